/*
 * Stand-in for the Baidu map SDK's PoiInfo (com.baidu.mapapi.search.core): one place found by a
 * PoiSearch, named by its uid.
 */
package com.baidu.mapapi.search.core;

public class PoiInfo {

	public String uid;
}
