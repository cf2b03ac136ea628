/*
 * Stand-in for the Baidu map SDK's PoiSearch (com.baidu.mapapi.search.poi), an online place
 * search. There is no search service here: it answers from the places a tester adds with
 * addPlace (none at first). A bound search finds the places inside the box whose name holds the
 * keyword; a detail search finds a place by uid; no match answers RESULT_NOT_FOUND. Answers
 * reach the listener later, on the main looper. clearPlaces() empties the list.
 */
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {

	private static final List<Place> places = new ArrayList<Place>();

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetPoiSearchResultListener listener;

	/** Tester's setting: a place the search can find. */
	public static void addPlace(String uid, String name, String address, String detailUrl, LatLng position) {
		Place place = new Place();
		place.uid = uid;
		place.name = name;
		place.address = address;
		place.detailUrl = detailUrl;
		place.position = position;
		places.add(place);
	}

	public static void clearPlaces() {
		places.clear();
	}

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
		this.listener = listener;
	}

	public boolean searchInBound(PoiBoundSearchOption option) {
		final PoiResult result = new PoiResult();
		for (Place place : places) {
			if (option.bound.contains(place.position)
					&& (option.keyword == null || (place.name != null && place.name.contains(option.keyword)))) {
				PoiInfo info = new PoiInfo();
				info.uid = place.uid;
				result.pois.add(info);
			}
		}
		if (result.pois.isEmpty()) {
			result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
		}
		return handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetPoiResult(result);
				}
			}
		});
	}

	public boolean searchPoiDetail(PoiDetailSearchOption option) {
		final PoiDetailResult result = new PoiDetailResult();
		result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
		for (Place place : places) {
			if (place.uid.equals(option.uid)) {
				result.error = SearchResult.ERRORNO.NO_ERROR;
				result.name = place.name;
				result.address = place.address;
				result.detailUrl = place.detailUrl;
				break;
			}
		}
		return handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetPoiDetailResult(result);
				}
			}
		});
	}

	public void destroy() {
		listener = null;
	}

	private static class Place {
		String uid;
		String name;
		String address;
		String detailUrl;
		LatLng position;
	}
}
