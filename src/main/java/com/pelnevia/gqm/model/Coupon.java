/*
 * Serializable bean for a coupon list entry. Every field, including amounts, counts and times, is
 * a String stored exactly as set, with no trimming or parsing.
 */
package com.pelnevia.gqm.model;

import java.io.Serializable;

public class Coupon implements Serializable{
	private static final long serialVersionUID = 1L;

	private String id;

    /**
     * num and usenum are counts held as text; they compare as strings unless callers parse them
     * first.
     */
    private String num;

    private String code;

    private String type;

    private String ctitle;

    private String backgroundurl;

    private String iconurl;

    /**
     * fee, price and discount are amounts held as text, so any rounding or number handling is left
     * to callers.
     */
    private String fee;

    private String price;

    private String discount;

    private String status;

    /**
     * End time is text in whatever format it was set with.
     */
    private String endtime;

    /**
     * Distance is text, stored unchanged.
     */
    private String distance;

    private String usenum;

    public String getId() {
        return id;
    }

    /**
     * Setters here assign the value as given, so surrounding whitespace and null are both kept,
     * unlike in CouponDetail.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCtitle() {
        return ctitle;
    }

    public void setCtitle(String ctitle) {
        this.ctitle = ctitle;
    }

    public String getBackgroundurl() {
        return backgroundurl;
    }

    public void setBackgroundurl(String backgroundurl) {
        this.backgroundurl = backgroundurl;
    }

    public String getIconurl() {
        return iconurl;
    }

    public void setIconurl(String iconurl) {
        this.iconurl = iconurl;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getUsenum() {
        return usenum;
    }

    public void setUsenum(String usenum) {
        this.usenum = usenum;
    }
}
