/*
 * Holds a name, a logo, a picture, cdesc and two attention fields, all as Strings with plain
 * accessors. It is Serializable with serialVersionUID 1L.
 */
package com.pelnevia.gqm.model;

import java.io.Serializable;

public class MarketOrDistrictDetail implements Serializable{

	private static final long serialVersionUID = 1L;
	private String name;
	private String logo;
	private String picture;
	private String attentioncounts;
	/**
	 * attentionstate is a String, not a boolean, so callers must compare its text, and nothing
	 * here limits which values it can take.
	 */
	private String attentionstate;
	private String cdesc;
	public String getName() {
		return name;
	}
	public String getLogo() {
		return logo;
	}
	public String getPicture() {
		return picture;
	}
	public String getAttentioncounts() {
		return attentioncounts;
	}

	public String getCdesc() {
		return cdesc;
	}
	public String getAttentionstate() {
		return attentionstate;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setLogo(String logo) {
		this.logo = logo;
	}
	public void setPicture(String picture) {
		this.picture = picture;
	}
	public void setAttentioncounts(String attentioncounts) {
		this.attentioncounts = attentioncounts;
	}
	public void setCdesc(String cdesc) {
		this.cdesc = cdesc;
	}
	public void setAttentionstate(String attentionstate) {
		this.attentionstate = attentionstate;
	}
	
	
	
	
}
