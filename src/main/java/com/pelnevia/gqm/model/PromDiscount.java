package com.pelnevia.gqm.model;

import java.io.Serializable;

/**
 * One row of the promotion list (type 80). type picks the row layout ("onepicright",
 * "onepicmiddle", "threepicmiddle", "nopictrue", other) and createtime is epoch milliseconds as
 * text. The full record is PromDiscountDetail.
 */
public class PromDiscount implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;

	private String promdiscountname;

	private String type;

	private String createtime;

	private String image1;

	private String image2;

	private String image3;

	public String getId() {
		return id;
	}

	public String getPromdiscountname() {
		return promdiscountname;
	}

	public String getType() {
		return type;
	}

	public String getCreatetime() {
		return createtime;
	}

	public String getImage1() {
		return image1;
	}

	public String getImage2() {
		return image2;
	}

	public String getImage3() {
		return image3;
	}
}
