/*
 * Extends a shop with detail data: header image, phone, opening hours, follower count, value
 * index, enjoy state and description. It adds no logic; each added field is a nullable String, and
 * the class is serializable through Shop.
 */
package com.pelnevia.gqm.model;

public class ShopDetail extends Shop {
	/**
	 * Each serializable class in a hierarchy is versioned on its own, so this UID is separate from
	 * Shop's.
	 */
	private static final long serialVersionUID = 1L;
	/*商铺头部背景图片*/
    private String homeimg;
    /*商铺电话*/
    private String tel;
    /*营业开始时间*/
    private String starttime;
    /*营业结束时间*/
    private String endtime;
    /*商铺关注数量*/
    private String attentioncounts;
    /*值得买指数*/
    private String eigenvalue;
    /*商铺是否被欣赏*/
    private String enjoystate;
    /*商铺介绍*/
    private String shopmemo;
	public String getAttentioncounts() {
		return attentioncounts;
	}
	public String getEigenvalue() {
		return eigenvalue;
	}
	public String getEndtime() {
		return endtime;
	}
	/**
	 * Unlike ShareProduct's primitive enjoyState, this flag is a String and may be null.
	 */
	public String getEnjoystate() {
		return enjoystate;
	}
	public String getHomeimg() {
		return homeimg;
	}
	public String getShopmemo() {
		return shopmemo;
	}
	public String getStarttime() {
		return starttime;
	}
	public String getTel() {
		return tel;
	}
	public void setAttentioncounts(String attentioncounts) {
		this.attentioncounts = attentioncounts;
	}
	public void setEigenvalue(String eigenvalue) {
		this.eigenvalue = eigenvalue;
	}
	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}
	public void setEnjoystate(String enjoystate) {
		this.enjoystate = enjoystate;
	}
	public void setHomeimg(String homeimg) {
		this.homeimg = homeimg;
	}
	public void setShopmemo(String shopmemo) {
		this.shopmemo = shopmemo;
	}
	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
    
}
