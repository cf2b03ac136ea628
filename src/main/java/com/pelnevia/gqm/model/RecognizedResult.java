/*
 * Holds one recognition result: city, circle, floor and area ids, an x and y position and a score,
 * all as Strings with plain accessors. It is Serializable with serialVersionUID 1L.
 */
package com.pelnevia.gqm.model;

import java.io.Serializable;

public class RecognizedResult implements Serializable {
	private static final long serialVersionUID = 1L;
	private String cityid;
	private String circleid;
	private String floor;
	private String areaid;
	/**
	 * The positions and the score are text, so to place or rank results a caller must parse them
	 * first; compared as Strings, "9" sorts after "10".
	 */
	private String position_x;
	private String position_y;
	private String score;
	public String getCityid() {
		return cityid;
	}
	public String getCircleid() {
		return circleid;
	}
	public String getFloor() {
		return floor;
	}
	public String getAreaid() {
		return areaid;
	}
	public String getPosition_x() {
		return position_x;
	}
	public String getPosition_y() {
		return position_y;
	}
	public String getScore() {
		return score;
	}
	public void setCityid(String cityid) {
		this.cityid = cityid;
	}
	public void setCircleid(String circleid) {
		this.circleid = circleid;
	}
	public void setFloor(String floor) {
		this.floor = floor;
	}
	public void setAreaid(String areaid) {
		this.areaid = areaid;
	}
	public void setPosition_x(String position_x) {
		this.position_x = position_x;
	}
	public void setPosition_y(String position_y) {
		this.position_y = position_y;
	}
	public void setScore(String score) {
		this.score = score;
	}

}
