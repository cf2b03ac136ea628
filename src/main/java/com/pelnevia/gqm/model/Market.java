/*
 * Holds one market entry: circle and city ids, a name, a logo and a picture, four latitude and
 * longitude bounds, a distance and a selection flag. It implements BindingData from the
 * autoscalescrollview package as well as Serializable, so the same object can be handed to that
 * package's code and also be serialized. Every value except the selection flag is a String that is
 * set and returned unchanged.
 */
package com.pelnevia.gqm.model;

import com.pelnevia.gqm.autoscalescrollview.BindingData;

import java.io.Serializable;

public class Market implements BindingData,Serializable{

	private static final long serialVersionUID = 1L;
	private String circleid;
	private String circlename;
	private String logo;
	private String cityid;
	/**
	 * The four bounds are independent Strings; nothing checks that they parse as numbers or that
	 * top lies above bottom and left lies below right.
	 */
	private String latitude_top;
	private String latitude_bottom;
	private String longitude_left;
	private String longitude_right;
	private String picture;
	private String distance;
	/**
	 * This field has no access modifier, so classes in this package can read and write it directly
	 * as well as through the accessors; it starts false.
	 */
	boolean is_selected;
	
	public String getCircleid() {
		return circleid;
	}

	public String getCirclename() {
		return circlename;
	}

	public String getLogo() {
		return logo;
	}

	public String getCityid() {
		return cityid;
	}

	public String getLatitude_top() {
		return latitude_top;
	}

	public String getLatitude_bottom() {
		return latitude_bottom;
	}

	public String getLongitude_left() {
		return longitude_left;
	}

	public String getLongitude_right() {
		return longitude_right;
	}

	public String getPicture() {
		return picture;
	}

	

	public String getDistance() {
		return distance;
	}

	

	public void setCircleid(String circleid) {
		this.circleid = circleid;
	}

	public void setCirclename(String circlename) {
		this.circlename = circlename;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public void setCityid(String cityid) {
		this.cityid = cityid;
	}

	public void setLatitude_top(String latitude_top) {
		this.latitude_top = latitude_top;
	}

	public void setLatitude_bottom(String latitude_bottom) {
		this.latitude_bottom = latitude_bottom;
	}

	public void setLongitude_left(String longitude_left) {
		this.longitude_left = longitude_left;
	}

	public void setLongitude_right(String longitude_right) {
		this.longitude_right = longitude_right;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	

	public void setIs_selected(boolean is_selected) {
		this.is_selected = is_selected;
	}

	public boolean isIs_selected() {
		return is_selected;
	}

}
