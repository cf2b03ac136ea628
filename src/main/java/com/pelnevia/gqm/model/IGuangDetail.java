/*
 * Holds a detail view of one item: title, icon, content, creation time, three counts and an enjoy
 * flag, through plain accessors. It repeats a subset of IGuang's fields under the same names, but
 * it is a separate class with no link to IGuang and it does not implement Serializable.
 */
package com.pelnevia.gqm.model;

public class IGuangDetail {
	
	private String id;
	private String title;
	private String titleicon;
	private String content;
	private String createtime;
	private String enjoycount;
	private String commentcount;
	private String attentionCount;
	/**
	 * Defaults to false and is independent of enjoycount; nothing here keeps the flag and the
	 * count consistent.
	 */
	private boolean enjoyState;

	
	public String getId() {
		return id;
	}
	public String getTitle() {
		return title;
	}
	public String getTitleicon() {
		return titleicon;
	}
	public String getContent() {
		return content;
	}
	public String getCreatetime() {
		return createtime;
	}
	public String getEnjoycount() {
		return enjoycount;
	}
	public String getCommentcount() {
		return commentcount;
	}
	public String getAttentionCount() {
		return attentionCount;
	}
	public boolean isEnjoyState() {
		return enjoyState;
	}
	
	public void setId(String id) {
		this.id = id;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setTitleicon(String titleicon) {
		this.titleicon = titleicon;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}
	public void setEnjoycount(String enjoycount) {
		this.enjoycount = enjoycount;
	}
	public void setCommentcount(String commentcount) {
		this.commentcount = commentcount;
	}
	public void setAttentionCount(String attentionCount) {
		this.attentionCount = attentionCount;
	}
	public void setEnjoyState(boolean enjoyState) {
		this.enjoyState = enjoyState;
	}
	

}
