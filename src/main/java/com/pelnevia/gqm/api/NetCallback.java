/*
 * Adapts the HTTP layer's ResponseListener to a NetOperator: each outcome first closes the loading
 * dialog, then posts a Runnable to the operator's handler so decoding, parsing and callbacks run
 * on that handler's thread.
 */
package com.pelnevia.gqm.api;

import java.io.InputStream;

import org.apache.http.HttpResponse;

import com.pelnevia.gqm.http.ResponseListener;
import com.pelnevia.gqm.util.Logger;

/**
 * 回调监听
 */
class NetCallback implements ResponseListener {
	/**
	 * 直接使用对象
	 */
	final NetOperator operator;

	/**
	 * 内部类用到的参数配置
	 * @param operator
	 */
	NetCallback(NetOperator operator) {
		this.operator = operator;
	}
	
	/**
	 * 实现监听成功接口
	 * @param stream
	 * @param complete
	 */
	@Override
	public void onSuccess(InputStream stream, boolean complete) {
		operator.dismissDialog();
		// A null stream only closes the dialog; the operator then gets neither onSuccess nor
		// onFailure.
		if (stream != null && operator.handler != null) {
			operator.handler.post(new StreamRunnable(this, stream));
		}
	}

	/**
	 * 实现监听失败接口 
	 * @param response
	 * @param stream
	 */
	@Override
	public void onFailure(HttpResponse response, InputStream stream) {
		operator.dismissDialog();
		String error = (response == null) ? "respone is null " : response.toString();
		Logger.debug("Net operator", error);
		if (operator.handler != null) {
			operator.handler.post(new FailureRunnable(this));
		}
	}
}
