/*
 * Pairs one ShopDetail with a list of Coupon rows. Because it is Serializable, writing it out also
 * writes both, so ShopDetail, Coupon and the list type must also be serializable or the write
 * fails at runtime.
 */
package com.pelnevia.gqm.model;

import java.io.Serializable;
import java.util.List;

public class PaiyipaiCoupon implements Serializable {

	private static final long serialVersionUID = 1L;
	private ShopDetail shopdetails;
	private List<Coupon> rows;
	public List<Coupon> getRows() {
		return rows;
	}
	public ShopDetail getShopdetails() {
		return shopdetails;
	}

	public void setRows(List<Coupon> rows) {
		this.rows = rows;
	}
	public void setShopdetails(ShopDetail shopdetails) {
		this.shopdetails = shopdetails;
	}


}
