/*
 * Carries one discount offer's image, current price, original price, remaining time and validity
 * period, all as text.
 */
package com.pelnevia.gqm.model;

/**
 * Not Serializable, unlike the other shop models, so it cannot be written with Java object
 * serialization, either on its own or nested inside a serialized object.
 */
public class ShopDisountMessage {
	
	/*图片url*/
   private String _discount_img_url;
   /*现价*/
   private String _discount_dicount_price;
   /*原价*/
   private String _discount_price;
   /*剩余时间*/
   private String _discount_left;
   /*有效期时间*/
   private String _discount_valid_time;
   
   
public String get_discount_dicount_price() {
	return _discount_dicount_price;
}
public void set_discount_dicount_price(String _discount_dicount_price) {
	this._discount_dicount_price = _discount_dicount_price;
}
public String get_discount_img_url() {
	return _discount_img_url;
}
public void set_discount_img_url(String _discount_img_url) {
	this._discount_img_url = _discount_img_url;
}
public String get_discount_left() {
	return _discount_left;
}
public void set_discount_left(String _discount_left) {
	this._discount_left = _discount_left;
}
/**
 * Prices are Strings; working out a saving means parsing both this price and the discounted price
 * first.
 */
public String get_discount_price() {
	return _discount_price;
}
public void set_discount_price(String _discount_price) {
	this._discount_price = _discount_price;
}
public String get_discount_valid_time() {
	return _discount_valid_time;
}
public void set_discount_valid_time(String _discount_valid_time) {
	this._discount_valid_time = _discount_valid_time;
}
   
   
}
