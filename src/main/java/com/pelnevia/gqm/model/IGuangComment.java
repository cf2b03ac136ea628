/*
 * Holds one comment with its author fields and a list of IGuangCommentReply objects nested under
 * it. It is Serializable with serialVersionUID 1L, and serializing it also writes the reEvals
 * list. That works because IGuangCommentReply is Serializable, as long as the runtime list type is
 * serializable too.
 */
package com.pelnevia.gqm.model;

import java.io.Serializable;
import java.util.List;

public class IGuangComment implements Serializable {

	private static final long serialVersionUID = 1L;
	private String id;
	private String fid;
	private String evalTime;
	private String isdel;
	private String muname;
	private String mimg;
	private String mid;
	private String Istrolid;
	private String redetail;
	private List<IGuangCommentReply> reEvals;
	public String getEvalTime() {
		return evalTime;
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
	public String getIstrolid() {
		return Istrolid;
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
	 * Returns the stored list itself, so changes a caller makes to it show up in this comment; it
	 * is null until setReEvals runs.
	 */
	public List<IGuangCommentReply> getReEvals() {
		return reEvals;
	}
	public String getRedetail() {
		return redetail;
	}
	public void setEvalTime(String evalTime) {
		this.evalTime = evalTime;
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
	public void setIstrolid(String istrolid) {
		// No this is needed here: the parameter istrolid differs in case from the field Istrolid,
		// and Java names are case sensitive.
		Istrolid = istrolid;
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
	public void setReEvals(List<IGuangCommentReply> reEvals) {
		this.reEvals = reEvals;
	}
	public void setRedetail(String redetail) {
		this.redetail = redetail;
	}

}
