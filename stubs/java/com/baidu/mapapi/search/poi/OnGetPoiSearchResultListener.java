/*
 * Stand-in for the Baidu map SDK's OnGetPoiSearchResultListener (com.baidu.mapapi.search.poi): the
 * answers of a PoiSearch. It holds exactly the methods the app implements.
 */
package com.baidu.mapapi.search.poi;

public interface OnGetPoiSearchResultListener {

	void onGetPoiResult(PoiResult result);

	void onGetPoiDetailResult(PoiDetailResult result);
}
