/*
 * Holds one activity record as twenty String fields, each with a plain getter and setter and no
 * logic between them. Every value stays text exactly as set, including the times, the ids, the
 * sort key and the isdel flag, so parsing, defaults and validation fall to whoever fills or reads
 * the object. Every field is null until its setter runs. Unlike most classes in this package it
 * does not implement Serializable, so it cannot be written out with Java object serialization as
 * it stands.
 */
package com.pelnevia.gqm.model;

public class GQActivityDetail {
	private  String acpid;
	private  String actdetail;
	private  String activityname;
	private  String circleid;
	private  String cityid;
	private  String createtime;
	private  String createuid;
	private  String createuname;
	private  String detail;
	/**
	 * starttime and endtime are independent Strings; no setter checks that the start comes before
	 * the end or that either one parses as a time.
	 */
	private  String endtime;
	private  String id;
	private  String image;
	private  String isdel;
	/**
	 * sort is a String, so ordering by it compares text: "10" sorts before "9" unless the caller
	 * parses it to a number first.
	 */
	private  String sort;
	private  String starttime;
	private  String status;
	private  String type;
	/**
	 * The verify fields are set apart from the create fields, and nothing keeps each uid in step
	 * with its uname.
	 */
	private  String verifytime;
	private  String verifyuid;
	private  String verifyuname;
	public String getAcpid() {
		return acpid;
	}
	public String getActdetail() {
		return actdetail;
	}
	public String getActivityname() {
		return activityname;
	}
	public String getCircleid() {
		return circleid;
	}
	public String getCityid() {
		return cityid;
	}
	public String getCreatetime() {
		return createtime;
	}
	public String getCreateuid() {
		return createuid;
	}
	public String getCreateuname() {
		return createuname;
	}
	public String getDetail() {
		return detail;
	}
	public String getEndtime() {
		return endtime;
	}
	public String getId() {
		return id;
	}
	public String getImage() {
		return image;
	}
	public String getIsdel() {
		return isdel;
	}
	public String getSort() {
		return sort;
	}
	public String getStarttime() {
		return starttime;
	}
	public String getStatus() {
		return status;
	}
	public String getType() {
		return type;
	}
	public String getVerifytime() {
		return verifytime;
	}
	public String getVerifyuid() {
		return verifyuid;
	}
	public String getVerifyuname() {
		return verifyuname;
	}
	public void setAcpid(String acpid) {
		this.acpid = acpid;
	}
	public void setActdetail(String actdetail) {
		this.actdetail = actdetail;
	}
	public void setActivityname(String activityname) {
		this.activityname = activityname;
	}
	public void setCircleid(String circleid) {
		this.circleid = circleid;
	}
	public void setCityid(String cityid) {
		this.cityid = cityid;
	}
	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}
	public void setCreateuid(String createuid) {
		this.createuid = createuid;
	}
	public void setCreateuname(String createuname) {
		this.createuname = createuname;
	}
	public void setDetail(String detail) {
		this.detail = detail;
	}
	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setImage(String image) {
		this.image = image;
	}
	public void setIsdel(String isdel) {
		this.isdel = isdel;
	}
	public void setSort(String sort) {
		this.sort = sort;
	}
	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public void setType(String type) {
		this.type = type;
	}
	public void setVerifytime(String verifytime) {
		this.verifytime = verifytime;
	}
	public void setVerifyuid(String verifyuid) {
		this.verifyuid = verifyuid;
	}
	public void setVerifyuname(String verifyuname) {
		this.verifyuname = verifyuname;
	}
	
	
}
