/*
 * Holds four product values, an icon URL, a comment, a comment count and a favorite count, each a
 * String behind an underscore-named getter and setter. It does not implement Serializable.
 */
package com.pelnevia.gqm.model;

public class Product {
	private String _product_icon_url;
	private String _product_comment;
	/**
	 * Both counts are Strings, so a count such as "5" must be parsed before any arithmetic; a null
	 * or non-numeric value fails at that parse, not here.
	 */
	private String _product_comment_count;
	private String _product_favorite_count;
	/**
	 * @return 返回产品图标(URL)
	 */
	public String get_product_icon_url() {
		return _product_icon_url;
	}

	/**
	 * @param _product_icon_url
	 *            产品图标（URL）
	 */
	public void set_product_icon_url(String _product_icon_url) {
		this._product_icon_url = _product_icon_url;
	}

	/**
	 * @return 返回点评
	 */
	public String get_product_comment() {
		return _product_comment;
	}

	/**
	 * @param _product_comment
	 *            点评
	 */
	public void set_product_comment(String _product_comment) {
		this._product_comment = _product_comment;
	}

	/**
	 * @return 返回点评数
	 */
	public String get_product_comment_count() {
		return _product_comment_count;
	}

	/**
	 * @param _product_comment_count
	 *            点评数
	 */
	public void set_product_comment_count(String _product_comment_count) {
		this._product_comment_count = _product_comment_count;
	}

	/**
	 * @return 喜欢数
	 */
	public String get_product_favorite_count() {
		return _product_favorite_count;
	}

	/**
	 * @param _product_favorite_count
	 *            喜欢数
	 */
	public void set_product_favorite_count(String _product_favorite_count) {
		this._product_favorite_count = _product_favorite_count;
	}

}
