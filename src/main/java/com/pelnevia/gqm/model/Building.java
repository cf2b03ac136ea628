/*
 * Serializable bean for an area entry with an id, an area id, a name and a selection flag; it also
 * implements the BindingData interface.
 */
package com.pelnevia.gqm.model;

import com.pelnevia.gqm.autoscalescrollview.BindingData;

import java.io.Serializable;

public class Building implements BindingData, Serializable {

	private static final long serialVersionUID = 1L;

	private String id;

	private String areaid;

	private String areaname;

	/**
	 * Selection state, false until setIs_selected is called; the getter name isIs_selected comes
	 * from prefixing "is" to the field name.
	 */
	private boolean is_selected;

	public String getAreaid() {
		return areaid;
	}

	public String getAreaname() {
		return areaname;
	}

	public String getId() {
		return id;
	}

	public boolean isIs_selected() {
		return is_selected;
	}

	public void setAreaid(String areaid) {
		this.areaid = areaid;
	}

	public void setAreaname(String areaname) {
		this.areaname = areaname;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIs_selected(boolean is_selected) {
		this.is_selected = is_selected;
	}

}
