/*
 * Pairs a user ID with that user's avatar image for one entry in a share's enjoyer list; both
 * values are nullable Strings.
 */
package com.pelnevia.gqm.model;

import java.io.Serializable;

public class ShareEnjoy implements Serializable {
    private static final long serialVersionUID = 1L;
    /*欣赏人ID*/
    private String userid;
    /*欣赏人头像*/
    private String mimg;
    public String getMimg() {
        return mimg;
    }
    public String getUserid() {
        return userid;
    }
    public void setMimg(String mimg) {
        this.mimg = mimg;
    }
    public void setUserid(String userid) {
        this.userid = userid;
    }

}
