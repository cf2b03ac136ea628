/*
 * Holds one reply object: ids, a time, the isdel flag, user names and the redetail text, each with
 * a plain getter and setter. It is Serializable with serialVersionUID 1L, which lets an
 * IGuangComment carrying a list of these be serialized as a whole.
 */
package com.pelnevia.gqm.model;

import java.io.Serializable;

public class IGuangCommentReply implements Serializable {

	private static final long serialVersionUID = 1L;
	private String id;
	private String fid;
	private String  evalTime;
	private String isdel;
	private String muname;
	private String mid;
	private String reuname;
	private String redetail;
	private String reid;
	/**
	 * This field is spelled istrolid in lower case, while IGuangComment spells it Istrolid; the
	 * accessor names are the same in both classes even though the fields behind them differ in
	 * case.
	 */
	private String istrolid;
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
		return istrolid;
	}
	public String getMid() {
		return mid;
	}
	public String getMuname() {
		return muname;
	}
	public String getRedetail() {
		return redetail;
	}
	public String getReid() {
		return reid;
	}
	public String getReuname() {
		return reuname;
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
		this.istrolid = istrolid;
	}
	public void setMid(String mid) {
		this.mid = mid;
	}
	public void setMuname(String muname) {
		this.muname = muname;
	}
	public void setRedetail(String redetail) {
		this.redetail = redetail;
	}
	public void setReid(String reid) {
		this.reid = reid;
	}
	public void setReuname(String reuname) {
		this.reuname = reuname;
	}

}
