/*
 * Holds a member's profile and account state: identity, contact details, social counters, points
 * and currency, login data, device tokens, and flags such as merchant and deletion status. It is a
 * mutable serializable bean. Apart from the int sex and the Level memberlevel, every field is a
 * String, including counts and dates, and none is parsed or checked here. Serializing a User also
 * serializes its memberlevel, so a non-null Level must itself be serializable, or writing fails
 * with NotSerializableException.
 */
package com.pelnevia.gqm.model;

import java.io.Serializable;

/**
 * Fields default to null and sex to 0, so a newly built User has no ID until setId is called.
 */
public class User implements Serializable{
    private static final long serialVersionUID = 1L;
    /*用户ID*/
    private String id;
    /*会员账号*/
    private String account;
    /*昵称*/
    private String name;
    /*关注的商铺数*/
    private String carenum;
    /*分享数*/
    private String sharenum;
    /*关注会员数*/
    private String attentionnum;
    /*粉丝数*/
    private String fansnum;
    /*个人头像*/
    private String icon;
    /*用户等级*/
    private Level memberlevel;
    /*经验值*/
    private String exp;
    /*积分*/
    private String integral;
    /*圈X币*/
    private String circlemoney;
    /*心形图标使用记录*/
    private String attention;
    /*头像图片*/
    private String img1;
    /*性别 */
    private int sex;
    /*生日 */
    private String birthday;
    /*邮箱 */
    private String email;
    /*手机 */
    private String phone;
    /*微信 */
    private String wechat;
    /*qq */
    private String qq;
    /*签名*/
    private String about;
    /*最后登陆时间*/
    private String lasttime;
    /*登陆设备*/
    private String logindevice;
    /*登陆识别码*/
    private String token; 
    /*注册时间*/
    private String registtime;
    /*注册类型*/
    private String registtype;
    /*今日是否签到过*/
    private String today_exp;
    /*历史驿站价格*/
    private String price;
    /*完成任务数*/
    private String donetasknum ;
    
    /*状态状况*/
    private String status;
    /*唯一识别码*/
    private String androidtoken;
    /*唯一识别码*/
    private String iostoken;
    
    /*被封原因*/
    private String disable;
    /*失败次数*/
    private String failnum;
    /*是否是认证商家*/
    private String ismerchant;
    /*标识是否删除*/
    private String isdel;
    
	public String getAbout() {
		return about;
	}
	public String getAccount() {
		return account;
	}
	public String getAndroidtoken() {
		return androidtoken;
	}
	public String getAttention() {
		return attention;
	}
	public String getAttentionnum() {
		return attentionnum;
	}
	public String getBirthday() {
		return birthday;
	}
	public String getCarenum() {
		return carenum;
	}
	public String getCirclemoney() {
		return circlemoney;
	}
	public String getDisable() {
		return disable;
	}
	/**
	 * The count of finished tasks is text, and this class does not derive it from any Task
	 * objects.
	 */
	public String getDonetasknum() {
		return donetasknum;
	}
	public String getEmail() {
		return email;
	}
	/**
	 * exp, integral and circlemoney are separate text values; nothing here converts between them
	 * or keeps them non-negative.
	 */
	public String getExp() {
		return exp;
	}
	/**
	 * The failure count and the disable reason are stored independently; nothing in this class
	 * acts when the count grows.
	 */
	public String getFailnum() {
		return failnum;
	}
	public String getFansnum() {
		return fansnum;
	}
	public String getIcon() {
		return icon;
	}
	public String getId() {
		return id;
	}
	public String getImg1() {
		return img1;
	}
	public String getIntegral() {
		return integral;
	}
	public String getIostoken() {
		return iostoken;
	}
	/**
	 * isdel, status and ismerchant are all text flags, and no rule here links them.
	 */
	public String getIsdel() {
		return isdel;
	}
	public String getIsmerchant() {
		return ismerchant;
	}
	/**
	 * The last-login time is text, so ordering users by it is textual unless it is parsed first.
	 */
	public String getLasttime() {
		return lasttime;
	}
	public String getLogindevice() {
		return logindevice;
	}
	/**
	 * Returns the stored Level instance itself, not a copy.
	 */
	public Level getMemberlevel() {
		return memberlevel;
	}
	public String getName() {
		return name;
	}
	public String getPhone() {
		return phone;
	}
	public String getPrice() {
		return price;
	}
	public String getQq() {
		return qq;
	}
	/**
	 * Registration time and type are kept exactly as given, with no format check.
	 */
	public String getRegisttime() {
		return registtime;
	}
	public String getRegisttype() {
		return registtype;
	}
	/**
	 * sex is a primitive int, so an unset value reads as 0 and cannot be told apart from a stored
	 * 0.
	 */
	public int getSex() {
		return sex;
	}
	public String getSharenum() {
		return sharenum;
	}
	public String getStatus() {
		return status;
	}
	/**
	 * The daily sign-in marker is text, not a boolean, so it must be compared as a string.
	 */
	public String getToday_exp() {
		return today_exp;
	}
	/**
	 * token, androidtoken and iostoken are three independent fields; setting one leaves the others
	 * unchanged.
	 */
	public String getToken() {
		return token;
	}
	public String getWechat() {
		return wechat;
	}
	public void setAbout(String about) {
		this.about = about;
	}
	public void setAccount(String account) {
		this.account = account;
	}
	public void setAndroidtoken(String androidtoken) {
		this.androidtoken = androidtoken;
	}
	public void setAttention(String attention) {
		this.attention = attention;
	}
	public void setAttentionnum(String attentionnum) {
		this.attentionnum = attentionnum;
	}
	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}
	public void setCarenum(String carenum) {
		this.carenum = carenum;
	}
	public void setCirclemoney(String circlemoney) {
		this.circlemoney = circlemoney;
	}
	public void setDisable(String disable) {
		this.disable = disable;
	}
	public void setDonetasknum(String donetasknum) {
		this.donetasknum = donetasknum;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public void setExp(String exp) {
		this.exp = exp;
	}
	public void setFailnum(String failnum) {
		this.failnum = failnum;
	}
	public void setFansnum(String fansnum) {
		this.fansnum = fansnum;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setImg1(String img1) {
		this.img1 = img1;
	}
	public void setIntegral(String integral) {
		this.integral = integral;
	}
	public void setIostoken(String iostoken) {
		this.iostoken = iostoken;
	}
	public void setIsdel(String isdel) {
		this.isdel = isdel;
	}
	public void setIsmerchant(String ismerchant) {
		this.ismerchant = ismerchant;
	}
	public void setLasttime(String lasttime) {
		this.lasttime = lasttime;
	}
	public void setLogindevice(String logindevice) {
		this.logindevice = logindevice;
	}
	/**
	 * Stores the given Level reference directly; passing null clears the level.
	 */
	public void setMemberlevel(Level memberlevel) {
		this.memberlevel = memberlevel;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public void setQq(String qq) {
		this.qq = qq;
	}
	public void setRegisttime(String registtime) {
		this.registtime = registtime;
	}
	public void setRegisttype(String registtype) {
		this.registtype = registtype;
	}
	/**
	 * Accepts any int, since no range is enforced for sex.
	 */
	public void setSex(int sex) {
		this.sex = sex;
	}
	public void setSharenum(String sharenum) {
		this.sharenum = sharenum;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public void setToday_exp(String today_exp) {
		this.today_exp = today_exp;
	}
	public void setToken(String token) {
		this.token = token;
	}
	public void setWechat(String wechat) {
		this.wechat = wechat;
	}
	
	
}
