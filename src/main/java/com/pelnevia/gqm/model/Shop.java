/*
 * Base record for a shop: its identity, names, address, logo, the city, area and circle it sits
 * in, coordinates and a distance. ShopDetail and ShopLocation both extend it and inherit its
 * fields and its Serializable form. Only name and address start as empty strings; every other
 * field is null until set.
 */
package com.pelnevia.gqm.model;

import java.io.Serializable;

public class Shop implements Serializable{
    private static final long serialVersionUID = 1L;
    /*商铺ID*/ 
    private String id;
    /*品牌营地ID*/
    private String shopmapid;
    /*商铺名称*/
    private String name = "";
    /*商铺简称*/
    private String shortname;
    /*商铺地址*/
    private String address = "";
    /*商铺LOGO图片*/
    private String logo;
    /*商铺所在城市ID*/
    private String cityid;
    /*商铺所在区域ID*/
    private String areaid;
    /*商铺所在商圈ID*/
    private String circleid;
    /*是否是品牌营地*/
    private String isshop;
    /*纬度*/
    private String latitude;
    /*经度*/
    private String longitude;
    /*距离*/
    private String ditance;
	public String getAddress() {
		return address;
	}
	public String getAreaid() {
		return areaid;
	}
	public String getCircleid() {
		return circleid;
	}
	public String getCityid() {
		return cityid;
	}
	/**
	 * The distance is stored as given text; nothing here computes it from latitude and longitude.
	 */
	public String getDitance() {
		return ditance;
	}
	public String getId() {
		return id;
	}
	public String getIsshop() {
		return isshop;
	}
	/**
	 * Coordinates are Strings, so numeric use needs parsing, and null means the value is unset.
	 */
	public String getLatitude() {
		return latitude;
	}
	public String getLogo() {
		return logo;
	}
	public String getLongitude() {
		return longitude;
	}
	/**
	 * Returns "" rather than null when never set, but setName(null) still makes it null.
	 */
	public String getName() {
		return name;
	}
	public String getShopmapid() {
		return shopmapid;
	}
	public String getShortname() {
		return shortname;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public void setAreaid(String areaid) {
		this.areaid = areaid;
	}
	public void setCircleid(String circleid) {
		this.circleid = circleid;
	}
	public void setCityid(String cityid) {
		this.cityid = cityid;
	}
	public void setDitance(String ditance) {
		this.ditance = ditance;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setIsshop(String isshop) {
		this.isshop = isshop;
	}
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
	public void setLogo(String logo) {
		this.logo = logo;
	}
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setShopmapid(String shopmapid) {
		this.shopmapid = shopmapid;
	}
	public void setShortname(String shortname) {
		this.shortname = shortname;
	}
    
}
