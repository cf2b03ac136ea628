/*
 * Serializable bean for a city with its names, the province short name, a list of Market children
 * and flags for selection and for the current city.
 */
package com.pelnevia.gqm.model;

import java.io.Serializable;
import java.util.List;

public class CityMarket implements Serializable {

	private static final long serialVersionUID = 1L;
	private String cityid;

	private String cityname;

	private String cityshortname;

	private String provinceshortname;

	/**
	 * This flag and is_current are package-private, unlike the other fields, so same-package code
	 * can read or set them without the accessors.
	 */
	boolean is_selected;

	boolean is_current;

	/**
	 * Null until setChildren is called; the setter keeps the list reference it is given, so later
	 * changes to that list show through here.
	 */
	private List<Market> children;

	public List<Market> getChildren() {
		return children;
	}

	public String getCityid() {
		return cityid;
	}

	public String getCityname() {
		return cityname;
	}

	public String getCityshortname() {
		return cityshortname;
	}

	public String getProvinceshortname() {
		return provinceshortname;
	}

	public boolean isIs_current() {
		return is_current;
	}

	public boolean isIs_selected() {
		return is_selected;
	}

	public void setChildren(List<Market> children) {
		this.children = children;
	}

	public void setCityid(String cityid) {
		this.cityid = cityid;
	}

	public void setCityname(String cityname) {
		this.cityname = cityname;
	}

	public void setCityshortname(String cityshortname) {
		this.cityshortname = cityshortname;
	}

	public void setIs_current(boolean is_current) {
		this.is_current = is_current;
	}

	public void setIs_selected(boolean is_selected) {
		this.is_selected = is_selected;
	}

	public void setProvinceshortname(String provinceshortname) {
		this.provinceshortname = provinceshortname;
	}

}
