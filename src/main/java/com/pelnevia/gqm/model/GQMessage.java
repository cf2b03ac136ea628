/*
 * Carries one message as fourteen String fields plus a read flag, with accessors and one check,
 * isEmpty, that tells whether any String field was ever filled. It is Serializable with
 * serialVersionUID 1L, so instances can be written out and read back. The read flag is kept apart
 * from the text fields, and isEmpty ignores it.
 */
package com.pelnevia.gqm.model;

import java.io.Serializable;

public class GQMessage implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String mid;
	private String title;
	private String content;
	private String icon;
	private String type;
	private String linkid;
	private String status;
	private String shopmapid;
	private String sendid;
	private String sendtime;
	private String circleid;
	private String cityid;
	private String buildid;
	/**
	 * Defaults to false, so a message counts as unread until setRead(true) is called.
	 */
	private boolean isRead;
	
	
	/**
	 * Returns true only when all fourteen String fields are null, and isRead plays no part. An
	 * empty string counts as filled: with title set to "" and every other field null, the result
	 * is false. A new String field must be added to this condition as well, or a message holding
	 * only that field would still report empty.
	 */
	public boolean isEmpty(){
		if(id == null && mid == null && sendid == null && title == null
				&& content == null && icon == null && sendtime == null 
				&& status == null && type == null && linkid == null
				&& shopmapid == null && cityid == null && circleid == null
				&& buildid == null ){
			return true;
		}
		return false;
	}
	
	public String getId() {
		return id;
	}
	public String getMid() {
		return mid;
	}
	public String getTitle() {
		return title;
	}
	public String getContent() {
		return content;
	}
	public String getIcon() {
		return icon;
	}
	public String getType() {
		return type;
	}
	public String getLinkid() {
		return linkid;
	}
	public String getStatus() {
		return status;
	}
	public String getShopmapid() {
		return shopmapid;
	}
	public String getSendid() {
		return sendid;
	}
	public String getSendtime() {
		return sendtime;
	}
	public String getCircleid() {
		return circleid;
	}
	public String getCityid() {
		return cityid;
	}
	public String getBuildid() {
		return buildid;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setMid(String mid) {
		this.mid = mid;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public void setType(String type) {
		this.type = type;
	}
	public void setLinkid(String linkid) {
		this.linkid = linkid;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public void setShopmapid(String shopmapid) {
		this.shopmapid = shopmapid;
	}
	public void setSendid(String sendid) {
		this.sendid = sendid;
	}
	public void setSendtime(String sendtime) {
		this.sendtime = sendtime;
	}
	public void setCircleid(String circleid) {
		this.circleid = circleid;
	}
	public void setCityid(String cityid) {
		this.cityid = cityid;
	}
	public void setBuildid(String buildid) {
		this.buildid = buildid;
	}

	public boolean isRead() {
		return isRead;
	}

	public void setRead(boolean isRead) {
		this.isRead = isRead;
	}

}
