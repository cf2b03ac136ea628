/*
 * Stand-in for the Baidu map SDK's PoiDetailSearchOption (com.baidu.mapapi.search.poi): asks for
 * the details of one place by uid.
 */
package com.baidu.mapapi.search.poi;

public class PoiDetailSearchOption {

	String uid;

	public PoiDetailSearchOption poiUid(String uid) {
		this.uid = uid;
		return this;
	}
}
