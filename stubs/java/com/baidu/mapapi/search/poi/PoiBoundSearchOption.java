/*
 * Stand-in for the Baidu map SDK's PoiBoundSearchOption (com.baidu.mapapi.search.poi): a keyword
 * search inside a box.
 */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.model.LatLngBounds;

public class PoiBoundSearchOption {

	String keyword;
	LatLngBounds bound;

	public PoiBoundSearchOption keyword(String keyword) {
		this.keyword = keyword;
		return this;
	}

	public PoiBoundSearchOption bound(LatLngBounds bound) {
		this.bound = bound;
		return this;
	}
}
