/*
 * Holds one list item with shop, title, icon, image, count and location fields plus a boolean
 * enjoy flag, each behind a plain getter and setter. The counts enjoycount, commentcount and
 * attentionCount are Strings, so arithmetic on them needs parsing, and a null or non-numeric value
 * fails at that parse rather than here. It is Serializable with serialVersionUID 1L.
 */
package com.pelnevia.gqm.model;

import java.io.Serializable;

public class IGuang implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String shopid;
	private String type;
	private String title;
	private String titleicon;
	private String cicon;
	private String status;
	private String createtime;
	private String reason;
	private String enjoycount;
	private String commentcount;
	/**
	 * attentionCount is camel-cased while enjoycount and commentcount are not; each accessor name
	 * follows its field exactly, so mapping code must match each one as spelled.
	 */
	private String attentionCount;
	/**
	 * Starts false. setEnjoyState does not touch enjoycount, so a caller that toggles the flag
	 * must also update the count, for example by parsing "12", adding one and storing "13".
	 */
	private boolean enjoyState;
	/**
	 * There are three fixed image slots rather than a list; any slot stays null when fewer images
	 * are set.
	 */
	private String img1;
	private String img2;
	private String img3;
	private String logo;
	private String name;
	private String circleid;
	private String cityid;
	public String getId() {
		return id;
	}
	public String getShopid() {
		return shopid;
	}
	public String getType() {
		return type;
	}
	public String getTitle() {
		return title;
	}
	public String getTitleicon() {
		return titleicon;
	}
	public String getCicon() {
		return cicon;
	}
	public String getStatus() {
		return status;
	}
	public String getCreatetime() {
		return createtime;
	}
	public String getReason() {
		return reason;
	}
	public String getEnjoycount() {
		return enjoycount;
	}
	public String getCommentcount() {
		return commentcount;
	}
	public boolean isEnjoyState() {
		return enjoyState;
	}
	public String getLogo() {
		return logo;
	}
	public String getName() {
		return name;
	}
	public String getImg1() {
		return img1;
	}
	public String getImg2() {
		return img2;
	}
	public String getImg3() {
		return img3;
	}
	public String getAttentionCount() {
		return attentionCount;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setShopid(String shopid) {
		this.shopid = shopid;
	}
	public void setType(String type) {
		this.type = type;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setTitleicon(String titleicon) {
		this.titleicon = titleicon;
	}
	public void setCicon(String cicon) {
		this.cicon = cicon;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}
	public void setReason(String reason) {
		this.reason = reason;
	}
	public void setEnjoycount(String enjoycount) {
		this.enjoycount = enjoycount;
	}
	public void setCommentcount(String commentcount) {
		this.commentcount = commentcount;
	}
	public void setEnjoyState(boolean enjoyState) {
		this.enjoyState = enjoyState;
	}
	public void setLogo(String logo) {
		this.logo = logo;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setImg1(String img1) {
		this.img1 = img1;
	}
	public void setImg2(String img2) {
		this.img2 = img2;
	}
	public void setImg3(String img3) {
		this.img3 = img3;
	}
	public void setAttentionCount(String attentionCount) {
		this.attentionCount = attentionCount;
	}
	/**
	 * circleid and cityid behave like the other fields: they are stored and returned unchanged and
	 * are null until set.
	 */
	public String getCircleid() {
		return circleid;
	}
	public String getCityid() {
		return cityid;
	}
	public void setCircleid(String circleid) {
		this.circleid = circleid;
	}
	public void setCityid(String cityid) {
		this.cityid = cityid;
	}
	
	
	
}
