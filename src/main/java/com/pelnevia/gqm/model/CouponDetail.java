/*
 * Serializable bean for one coupon's full details, including its shop list and shop details. Most
 * String setters trim whitespace and keep null as null. discount, price, code, starttime, endtime,
 * fee, createtime, sendtime, mincost and otherUrl are stored as given. num, usenum and minimum are
 * Integer, so null stays possible.
 */
package com.pelnevia.gqm.model;

import java.io.Serializable;
import java.util.ArrayList;

public class CouponDetail implements Serializable{
	/**
	 * Fixed version id checked when serialized instances are read back. ShopLocation and
	 * ShopDetail must be Serializable too, or writing a filled instance throws
	 * NotSerializableException.
	 */
	private static final long serialVersionUID = 1L;

	private String id;

    private String cateid;

    private String catename;

    private String cityid;

    private String circleid;

    private String type;

    private String status;

    private String applydes;

    private String ctitle;

    private String iconurl;

    private String backgroundurl;

    private String cname;

    private String discount;

    private String price;

    private String code;

    private String starttime;

    private String endtime;

    private String utilitytime;

    private String des;

    private String remark;

    private String phone;

    private String fee;

    private String timenotin;

    private String scope;

    private String createtime;

    private String sendtime;

    private String applytype;

    private String applyid;

    private String longitude;

    private String latitude;

    private String starttype;

    private Integer num;

    private Integer usenum;

    private Integer minimum;

    private String mincost;

    private String otherUrl;

    private String isdis;

    private String iscanre;
    
    /**
     * Null until setShoplist is called.
     */
    private ArrayList<ShopLocation> shoplist;
    
    /**
     * Null until setShopdetails is called.
     */
    private ShopDetail shopdetails;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        // For example, "  42 " is stored as "42"; null stays null, and an all-blank string becomes
        // empty.
        this.id = id == null ? null : id.trim();
    }

    public String getCateid() {
        return cateid;
    }

    public void setCateid(String cateid) {
        this.cateid = cateid == null ? null : cateid.trim();
    }

    public String getCatename() {
        return catename;
    }

    public void setCatename(String catename) {
        this.catename = catename == null ? null : catename.trim();
    }

    public String getCityid() {
        return cityid;
    }

    public void setCityid(String cityid) {
        this.cityid = cityid == null ? null : cityid.trim();
    }

    public String getCircleid() {
        return circleid;
    }

    public void setCircleid(String circleid) {
        this.circleid = circleid == null ? null : circleid.trim();
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type == null ? null : type.trim();
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        // Status is trimmed, so comparisons against a status code see no padding.
        this.status = status == null ? null : status.trim();
    }

    public String getApplydes() {
        return applydes;
    }

    public void setApplydes(String applydes) {
        this.applydes = applydes == null ? null : applydes.trim();
    }

    public String getCtitle() {
        return ctitle;
    }

    public void setCtitle(String ctitle) {
        this.ctitle = ctitle == null ? null : ctitle.trim();
    }

    public String getIconurl() {
        return iconurl;
    }

    public void setIconurl(String iconurl) {
        this.iconurl = iconurl == null ? null : iconurl.trim();
    }

    public String getBackgroundurl() {
        return backgroundurl;
    }

    public void setBackgroundurl(String backgroundurl) {
        this.backgroundurl = backgroundurl == null ? null : backgroundurl.trim();
    }

    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname == null ? null : cname.trim();
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        // Stored as given, unlike most setters here, so leading or trailing spaces remain.
        this.discount = discount;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        // Code is not trimmed; a value with trailing spaces will not equal its trimmed form.
        this.code = code;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        // Start and end times are kept untrimmed, in the format they arrive in.
        this.starttime = starttime;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public String getUtilitytime() {
        return utilitytime;
    }

    public void setUtilitytime(String utilitytime) {
        // Trimmed like the other descriptive texts.
        this.utilitytime = utilitytime == null ? null : utilitytime.trim();
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des == null ? null : des.trim();
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark == null ? null : remark.trim();
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        // The phone number is trimmed, so a padded number is stored without its outer spaces.
        this.phone = phone == null ? null : phone.trim();
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        // Like price and discount, the fee is stored untrimmed as text.
        this.fee = fee;
    }

    public String getTimenotin() {
        return timenotin;
    }

    public void setTimenotin(String timenotin) {
        this.timenotin = timenotin == null ? null : timenotin.trim();
    }

    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope == null ? null : scope.trim();
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        // Creation and send times are stored as given.
        this.createtime = createtime;
    }

    public String getSendtime() {
        return sendtime;
    }

    public void setSendtime(String sendtime) {
        this.sendtime = sendtime;
    }

    public String getApplytype() {
        return applytype;
    }

    public void setApplytype(String applytype) {
        // applytype and applyid are both trimmed.
        this.applytype = applytype == null ? null : applytype.trim();
    }

    public String getApplyid() {
        return applyid;
    }

    public void setApplyid(String applyid) {
        this.applyid = applyid == null ? null : applyid.trim();
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        // Coordinates stay as trimmed text, and callers parse them to numbers.
        this.longitude = longitude == null ? null : longitude.trim();
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude == null ? null : latitude.trim();
    }

    public String getStarttype() {
        return starttype;
    }

    public void setStarttype(String starttype) {
        // starttype is trimmed text.
        this.starttype = starttype == null ? null : starttype.trim();
    }

    /**
     * Integer rather than int, so an absent count reads back as null, and unboxing that null
     * throws NullPointerException.
     */
    public Integer getNum() {
        return num;
    }

    public void setNum(Integer num) {
        this.num = num;
    }

    public Integer getUsenum() {
        return usenum;
    }

    public void setUsenum(Integer usenum) {
        this.usenum = usenum;
    }

    public Integer getMinimum() {
        return minimum;
    }

    public void setMinimum(Integer minimum) {
        // minimum is a nullable Integer, while mincost next to it is a String.
        this.minimum = minimum;
    }

    public String getMincost() {
        return mincost;
    }

    public void setMincost(String mincost) {
        // Stored as given, without trimming.
        this.mincost = mincost;
    }

    public String getOtherUrl() {
        return otherUrl;
    }

    public void setOtherUrl(String otherUrl) {
        // otherUrl is kept untrimmed.
        this.otherUrl = otherUrl;
    }

    public String getIsdis() {
        return isdis;
    }

    public void setIsdis(String isdis) {
        // isdis and iscanre are flags held as trimmed text, not as booleans.
        this.isdis = isdis == null ? null : isdis.trim();
    }

    public String getIscanre() {
        return iscanre;
    }

    public void setIscanre(String iscanre) {
        this.iscanre = iscanre == null ? null : iscanre.trim();
    }

	public ArrayList<ShopLocation> getShoplist() {
		return shoplist;
	}

	public void setShoplist(ArrayList<ShopLocation> shoplist) {
		// Keeps the list reference it is given, so later changes to that list are seen through
		// this bean; null is accepted.
		this.shoplist = shoplist;
	}

	public ShopDetail getShopdetails() {
		return shopdetails;
	}

	public void setShopdetails(ShopDetail shopdetails) {
		// Holds the ShopDetail reference as given.
		this.shopdetails = shopdetails;
	}
    
    
}
