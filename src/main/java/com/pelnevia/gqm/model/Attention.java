/*
 * Serializable bean holding a user id, name and image, area, circle and city ids, a status, a
 * mutual flag and a count, with a plain getter and setter for each field.
 */
package com.pelnevia.gqm.model;

import java.io.Serializable;

public class Attention implements Serializable {

	/**
	 * Fixed version id that Java serialization checks when instances are read back.
	 */
	private static final long serialVersionUID = 1L;

	private String mid;

	private String areaid;

	/**
	 * This is the only non-String field; its getter follows the boolean isX bean naming.
	 */
	private boolean mutualStatus;

	private String userid;

	private String circleid;

	private String cityid;

	private String uimg;

	private String uname;

	private String status;

	/**
	 * The count is kept as a String exactly as set, so callers must parse it before doing
	 * arithmetic.
	 */
	private String attentionCount;

	public String getAreaid() {
		return areaid;
	}

	public String getAttentionCount() {
		return attentionCount;
	}

	public String getCircleid() {
		return circleid;
	}

	public String getCityid() {
		return cityid;
	}

	public String getMid() {
		return mid;
	}

	public String getStatus() {
		return status;
	}

	public String getUimg() {
		return uimg;
	}

	public String getUname() {
		return uname;
	}

	public String getUserid() {
		return userid;
	}

	public boolean isMutualStatus() {
		return mutualStatus;
	}

	public void setAreaid(String areaid) {
		this.areaid = areaid;
	}

	public void setAttentionCount(String attentionCount) {
		this.attentionCount = attentionCount;
	}

	public void setCircleid(String circleid) {
		this.circleid = circleid;
	}

	public void setCityid(String cityid) {
		this.cityid = cityid;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}

	public void setMutualStatus(boolean mutualStatus) {
		this.mutualStatus = mutualStatus;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setUimg(String uimg) {
		this.uimg = uimg;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

}
