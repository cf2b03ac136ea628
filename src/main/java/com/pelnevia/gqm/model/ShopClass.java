package com.pelnevia.gqm.model;

import java.io.Serializable;

/**
 * A shop or service class. type "service" marks a service class, anything else a shop class.
 * is_selected is a client flag, false until set.
 */
public class ShopClass implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;

	private String name;

	private String type;

	private boolean is_selected;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}

	public boolean isIs_selected() {
		return is_selected;
	}

	public void setIs_selected(boolean is_selected) {
		this.is_selected = is_selected;
	}
}
