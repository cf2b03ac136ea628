package com.pelnevia.gqm.model;

import java.io.Serializable;

/**
 * One row of the activity list (type 38). The full record is GQActivityDetail.
 */
public class GQActivity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;

	private String image;

	public String getId() {
		return id;
	}

	public String getImage() {
		return image;
	}
}
