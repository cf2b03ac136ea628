/*
 * Holds one comment with a shareid, author fields, its text in evaDetail, its time in evaTime and
 * a list of ShareCommentReply objects nested under it. It is Serializable with serialVersionUID
 * 1L, so writing it out also writes the reEvals list, which requires ShareCommentReply and the
 * list type to be serializable as well.
 */
package com.pelnevia.gqm.model;

import java.io.Serializable;
import java.util.List;

public class ShareComment implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String shareid;
	private String fid;
	/**
	 * This class names its fields evaDetail and evaTime, while IGuangComment uses redetail and
	 * evalTime, so mapping code must use each class's own names.
	 */
	private String evaDetail;
	private String evaTime;
	private String isdel;
	private String mid;
	private String muname;
	private String mimg;
	private List<ShareCommentReply> reEvals;
	public String getEvaDetail() {
		return evaDetail;
	}
	public String getEvaTime() {
		return evaTime;
	}
	public String getFid() {
		return fid;
	}
	public String getId() {
		return id;
	}
	public String getIsdel() {
		return isdel;
	}
	public String getMid() {
		return mid;
	}
	public String getMimg() {
		return mimg;
	}
	public String getMuname() {
		return muname;
	}
	/**
	 * Returns the stored list reference itself, null until setReEvals runs; a caller that adds to
	 * it changes this comment's replies.
	 */
	public List<ShareCommentReply> getReEvals() {
		return reEvals;
	}
	public String getShareid() {
		return shareid;
	}
	public void setEvaDetail(String evaDetail) {
		this.evaDetail = evaDetail;
	}
	public void setEvaTime(String evaTime) {
		this.evaTime = evaTime;
	}
	public void setFid(String fid) {
		this.fid = fid;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setIsdel(String isdel) {
		this.isdel = isdel;
	}
	public void setMid(String mid) {
		this.mid = mid;
	}
	public void setMimg(String mimg) {
		this.mimg = mimg;
	}
	public void setMuname(String muname) {
		this.muname = muname;
	}
	public void setReEvals(List<ShareCommentReply> reEvals) {
		this.reEvals = reEvals;
	}
	public void setShareid(String shareid) {
		this.shareid = shareid;
	}
	
	

}
