package com.pelnevia.gqm.api;

/**
 * 网络返回结果类
 */
public class NetResult {
	
	/**
	 * 返回码
	 */
	private int code;
	
	/**
	 * 返回消息
	 */
	private String message;
	
	/**
	 * 返回数据
	 */
	private Object data;
	
	/**
	 * 总数
	 */
	private int total;
	
	/**
	 * 不使用
	 */
	private String extra;
	
	/**
	 * 查找名称
	 */
	private String searchName;

	/**
	 * 获取返回码
	 * @return
	 */
	public int getCode() {
		// 0 means success, -1 a server-reported failure and 1111 a network failure, as set by
		// JsonNetOperator.
		return this.code;
	}

	/**
	 * 设置返回码
	 * @param code
	 */
	public void setCode(int code) {
		this.code = code;
	}

	/**
	 * 设置返回数据对象
	 * @param data
	 */
	public void setData(Object data) {
		this.data = data;
	}

	/**
	 * 设置返回消息
	 * @param message
	 */
	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * 获取返回数据对象
	 * @return
	 */
	public Object getData() {
		// The type depends on the request type. It is null when nothing was returned.
		return data;
	}

	/**
	 * 设置返回总数
	 * @param total
	 */
	public void setTotal(int total) {
		this.total = total;
	}

	/**
	 * 设置查询名称
	 * @param searchName
	 */
	public void setSearchName(String searchName) {
		this.searchName = searchName;
	}

	/**
	 * 获取消息
	 * @return
	 */
	public String getMessage() {
		return message;
	}

	/**
	 * 获取不使用
	 * @return
	 */
	public String getExtra() {
		// Nothing here sets extra, so this returns null.
		return extra;
	}

	/**
	 * 获取查询名称
	 * @return
	 */
	public String getSearchName() {
		return searchName;
	}

	/**
	 * String
	 */
	@Override
	public String toString() {
		// message, total and searchName are left out.
		return "[" + code + " " + data + "]";
	}
}
