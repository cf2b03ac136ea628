/*
 * Holds one reply in a share's comment thread as a mutable serializable bean. Each field is a
 * nullable String that is set and read through its matching accessor, with no checks or
 * conversion. The IDs and display names of both the replier and the user being replied to are kept
 * side by side in the same record.
 */
package com.pelnevia.gqm.model;

import java.io.Serializable;

public class ShareCommentReply implements Serializable {
    /**
     * Fixed at 1, so serialized replies still read back after fields are added or removed;
     * changing a field's type still breaks reading of older streams.
     */
    private static final long serialVersionUID = 1L;
    /*回复ID*/
    private String id;
    /*分享ID*/
    private String shareid;
    /*父评论ID*/
    private String fid;
    /*回复人ID*/
    private String mid;
    /*回复人名称*/
    private String muname;
    /*回复人头像*/
    private String mimg;
    /*被回复人ID*/
    private String reid;
    /*被回复人名字*/
    private String reuname;
    /*回复内容*/
    private String evaDetail;
    /*回复时间*/
    private String evaTime;
    /*是否删除*/
    private String isdel;

    public String getEvaDetail() {
        return evaDetail;
    }

    /**
     * The time is kept as text, so any ordering of replies by this value is textual unless it is
     * parsed first.
     */
    public String getEvaTime() {
        return evaTime;
    }

    public String getFid() {
        return fid;
    }

    public String getId() {
        return id;
    }

    /**
     * The deletion flag is a String, not a boolean, so it must be compared as text; a reply that
     * never had it set returns null.
     */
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

    public String getReid() {
        return reid;
    }

    public String getReuname() {
        return reuname;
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

    public void setReid(String reid) {
        this.reid = reid;
    }

    public void setReuname(String reuname) {
        this.reuname = reuname;
    }

    public void setShareid(String shareid) {
        this.shareid = shareid;
    }

}
