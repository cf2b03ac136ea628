/*
 * Describes one shared post: who posted it, the shop and business circle it concerns, its text,
 * time, images, counters and flags, plus location IDs. It is a mutable serializable bean whose
 * fields, apart from the boolean enjoy flag, are nullable Strings read and written through
 * matching accessors without validation. ShareDetail extends it, so any field added here also
 * appears in the detail form.
 */
package com.pelnevia.gqm.model;

import java.io.Serializable;

/**
 * Both id and shareid are stored and set separately; nothing in this class ties one to the other.
 */
public class ShareProduct implements Serializable {
    private static final long serialVersionUID = 1L;

    /*分享ID*/
    private String id;

    /*标识*/
    private String shareid;
    /*会员ID*/
    private String mid;
    /*会员名称*/
    private String nickName;
    /*会员头像*/
    private String mimg;

    /*商圈ID*/
    private String circleshopid;
    /*商户名称*/
    private String shopName;

    /*分享内容*/
    private String detail;
    /*分享时间*/
    private String time;
    /*分享图片部分*/
    private String imgs;

    /*评论数*/
    private String evacount;
    /*欣赏人数*/
    private String enjoycount;
    /*是否删除*/
    private String isdel;

    /*状态*/
    private String state;

    /*商品信息ID*/
    private String proId;

    /*是否欣赏过*/
    private boolean enjoyState;

    /**
     * Declared ahead of its field, which Java allows; it returns areaid just like the other
     * location getters.
     */
    public String getAreaid() {
        return areaid;
    }

    /*区域id*/
    private String areaid;
    /*商圈id*/
    private String circleid;
    /*城市id*/
    private String cityid;
    /*商圈名称*/
    private String circleName;

    public String getCircleName() {
        return circleName;
    }

    public String getCircleid() {
        return circleid;
    }

    public String getCityid() {
        return cityid;
    }

    public void setAreaid(String areaid) {
        this.areaid = areaid;
    }

    public void setCircleName(String circleName) {
        this.circleName = circleName;
    }

    public void setCircleid(String circleid) {
        this.circleid = circleid;
    }

    public void setCityid(String cityid) {
        this.cityid = cityid;
    }

    public String getCircleshopid() {
        return circleshopid;
    }

    public String getDetail() {
        return detail;
    }

    /**
     * enjoyState is a primitive boolean, so a share never marked reads as false rather than null.
     */
    public boolean getEnjoyState() {
        return enjoyState;
    }

    /**
     * Counts come in and go out as text; to add to one it must be parsed first, and a null or
     * non-numeric value makes that parse fail.
     */
    public String getEnjoycount() {
        return enjoycount;
    }

    public String getEvacount() {
        return evacount;
    }

    public String getId() {
        return id;
    }

    /**
     * All images are held in a single String, so any split into separate images happens outside
     * this class.
     */
    public String getImgs() {
        return imgs;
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

    public String getNickName() {
        return nickName;
    }

    public String getProId() {
        return proId;
    }

    public String getShareid() {
        return shareid;
    }

    public String getShopName() {
        return shopName;
    }

    /**
     * state and isdel are separate text flags, and no rule here links them.
     */
    public String getState() {
        return state;
    }

    public String getTime() {
        return time;
    }

    public void setCircleshopid(String circleshopid) {
        this.circleshopid = circleshopid;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setEnjoyState(boolean enjoyState) {
        this.enjoyState = enjoyState;
    }

    public void setEnjoycount(String enjoycount) {
        this.enjoycount = enjoycount;
    }

    public void setEvacount(String evacount) {
        this.evacount = evacount;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImgs(String imgs) {
        this.imgs = imgs;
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

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setProId(String proId) {
        this.proId = proId;
    }

    public void setShareid(String shareid) {
        this.shareid = shareid;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
