/*
 * Extends a shop with where and when to find it: phone, floor, opening hours and the names of its
 * circle, area and store.
 */
package com.pelnevia.gqm.model;

import java.io.Serializable;

/**
 * Repeats the Serializable it already inherits from Shop. Its tel and hour fields are its own and
 * separate from ShopDetail's fields of the same names.
 */
public class ShopLocation extends Shop implements Serializable {
	private static final long serialVersionUID = 1L;

	/*电话*/
	private String tel;
	/*楼号层数*/
	private String floor;
	/*营业开始时间*/
	private String starttime;
	/*营业结束时间*/
	private String endtime;
	/*商圈名称*/
	private String circlename;
	/*区域名称*/
	private String areaname;
	/*门店名称*/
	private String circleShopName;

	public String getAreaname() {
		return areaname;
	}

	public String getCircleShopName() {
		return circleShopName;
	}

	/**
	 * Holds the circle name as text, apart from the circleid inherited from Shop; nothing keeps
	 * the two in step.
	 */
	public String getCirclename() {
		return circlename;
	}

	public String getEndtime() {
		return endtime;
	}

	public String getFloor() {
		return floor;
	}

	public String getStarttime() {
		return starttime;
	}

	public String getTel() {
		return tel;
	}

	public void setAreaname(String areaname) {
		this.areaname = areaname;
	}

	public void setCircleShopName(String circleShopName) {
		this.circleShopName = circleShopName;
	}

	public void setCirclename(String circlename) {
		this.circlename = circlename;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public void setFloor(String floor) {
		this.floor = floor;
	}

	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

}
