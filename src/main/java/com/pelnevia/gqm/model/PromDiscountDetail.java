/*
 * Holds four Strings, detail, otherLogoUrl, otherUrl and type, each with a plain getter and setter
 * and no checks. It does not implement Serializable.
 */
package com.pelnevia.gqm.model;

public class PromDiscountDetail {
	private String detail;
	private String otherLogoUrl;
	private String otherUrl;
	/**
	 * type is free text; nothing here limits which values it can hold.
	 */
	private String type;
	public String getDetail() {
		return detail;
	}
	public String getOtherLogoUrl() {
		return otherLogoUrl;
	}
	public String getOtherUrl() {
		return otherUrl;
	}
	public String getType() {
		return type;
	}
	public void setDetail(String detail) {
		this.detail = detail;
	}
	public void setOtherLogoUrl(String otherLogoUrl) {
		this.otherLogoUrl = otherLogoUrl;
	}
	public void setOtherUrl(String otherUrl) {
		this.otherUrl = otherUrl;
	}
	public void setType(String type) {
		this.type = type;
	}
	
	
	
}
