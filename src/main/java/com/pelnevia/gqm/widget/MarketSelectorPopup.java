/*
 * Builds a full-screen popup with a city list and a market list. The lists are filled from a
 * cached "temp_data" list or from a server request, and the selection flags on CityMarket and
 * Market objects are kept in step with values saved to preferences. The constructor inflates the
 * layout and calls loadMarkets, onResult handles the server reply, and selectCity rebuilds the
 * market list for one city. The click listeners in this package read and write the package-private
 * fields directly, so those fields are shared state.
 */
package com.pelnevia.gqm.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.pelnevia.gqm.R;
import com.pelnevia.gqm.api.NetResult;
import com.pelnevia.gqm.api.ResultCallback;
import com.pelnevia.gqm.api.ServerApi;
import com.pelnevia.gqm.guangqi.CityMarketAdapter;
import com.pelnevia.gqm.guangqi.MarketAdapter;
import com.pelnevia.gqm.gqmap.state.RouteState;
import com.pelnevia.gqm.model.CityMarket;
import com.pelnevia.gqm.model.Market;
import com.pelnevia.gqm.util.PrefsHelper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class MarketSelectorPopup implements ResultCallback {

	Context context;
	PopupWindow popup = null;
	CityMarketAdapter cityAdapter = null;
	/**
	 * Refilled in place by selectCity, so the market adapter keeps the same list object.
	 */
	ArrayList<Market> markets = new ArrayList<Market>();
	MarketAdapter marketAdapter = null;
	ArrayList<CityMarket> cities = new ArrayList<CityMarket>();
	private ListView cityList;
	private ListView marketList;
	MarketSelectionCallback callback;
	boolean showAllOption = false;
	boolean cityMode = false;
	boolean showCheck = false;
	/**
	 * City whose children get their market flags cleared and set; it comes from the stored index
	 * or from clickedCityIndex.
	 */
	int selectedCityIndex = -1;
	/**
	 * Last flagged city index seen by clearCitySelection; -1 means none is recorded.
	 */
	int pendingCityIndex = -1;
	/**
	 * Last city tapped in city mode; -1 until a tap.
	 */
	int clickedCityIndex = -1;
	boolean restoreOnDismiss = true;

	public MarketSelectorPopup(Context context, boolean showAllOption,
			boolean cityMode, boolean showCheck) {
		this.context = context;
		this.showAllOption = showAllOption;
		this.cityMode = cityMode;
		this.showCheck = showCheck;

		LayoutInflater inflater = (LayoutInflater) LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.popup_district, null);
		view.setFocusable(true);
		view.setFocusableInTouchMode(true);
		cityList = (ListView) view.findViewById(R.id.cityList);
		marketList = (ListView) view.findViewById(R.id.marketList);
		popup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, false);
		popup.setFocusable(true);
		setTouchModal(popup, false);

		view.setOnKeyListener(new PopupKeyListener(this));
		popup.setOnDismissListener(new MarketPopupDismissListener(this));
		// Runs after both lists are found, because loading sets adapters and listeners on them.
		loadMarkets();
	}

	/**
	 * Fills markets with the children of city index, dropping the first entry unless showAllOption
	 * is set, and creates the market adapter on first use. selectedCityIndex comes from the stored
	 * index (0 if none), and in city mode it is overridden by the last tapped city.
	 */
	void selectCity(int index) {
		Object selected = PrefsHelper.getObject(context,
				"temp_data", "selected_city_index");
		if (null != selected)
			selectedCityIndex = (int) selected;
		else
			selectedCityIndex = 0;

		if (cityMode)
			if (-1 != clickedCityIndex)
				selectedCityIndex = clickedCityIndex;
		// Flags are cleared on the children of selectedCityIndex, which may be a different city
		// from index.
		if (0 != markets.size()) {
			markets.clear();
			clearMarketSelection(cities.get(selectedCityIndex).getChildren());
		}
		markets.addAll(cities.get(index).getChildren());
		if (!showAllOption) {
			// 移除 "全部"
			markets.remove(0);
		}
		if (null == marketAdapter) {
			marketAdapter = new MarketAdapter(context, markets, true, showCheck);
			marketList.setAdapter(marketAdapter);
			marketList.setOnItemClickListener(new MarketItemClickListener(this));

		} else {
			marketAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Calls PopupWindow's non-public setTouchModal through reflection; any failure is printed and
	 * the window is left as it was.
	 */
	public static void setTouchModal(PopupWindow popupWindow, boolean touchModal) {
		if (null != popupWindow) {
			try {
				Method clazz = PopupWindow.class.getDeclaredMethod(
						"setTouchModal", new Class[] { boolean.class });
				clazz.setAccessible(true);
				clazz.invoke(popupWindow, touchModal);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * If no entry is flagged, pendingCityIndex keeps its old value.
	 */
	void clearCitySelection(List<CityMarket> list) {
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).isIs_selected()) {
				pendingCityIndex = i;
			}
			list.get(i).setIs_selected(false);
		}
	}

	final void clearMarketSelection(List<Market> list) {
		for (Market m : list) {
			m.setIs_selected(false);
		}
	}

	/**
	 * Picks the city whose name contains the city of the cached location, then marks it current
	 * and selected together with its first child, and stores the result. If the list has 3 cities
	 * and only index 2 matches, index is 2. If nothing matches, the loop ends at 3 and index
	 * resets to 0. A missing location city, or a null city name, also gives 0.
	 */
	private void selectCurrentCity() {
		int index = 0;
		for (index = 0; index < cities.size(); index++) {
			if (null != RouteState.routeCache.getLocation()
					&& RouteState.routeCache.getLocation().getCity() != null) {
				if (cities.get(index).getCityname() == null) {
					index = 0;
					break;
				}
				if (cities.get(index).getCityname()
						.contains(RouteState.routeCache.getLocation().getCity())) {
					break;
				}
			} else {
				break;
			}
		}
		if (index == cities.size())
			index = 0;
		else if (null == RouteState.routeCache.getLocation()) {
			index = 0;
		}
		cities.get(index).setIs_current(true);
		cities.get(index).setIs_selected(true);
		cities.get(index).getChildren().get(0).setIs_selected(true);
		PrefsHelper.putObject(context, "temp_data",
				"all_market_list", cities);
		PrefsHelper.putObject(context, "temp_data",
				"selected_city_index", index);
		PrefsHelper.putObject(context, "temp_data",
				"selected_province_short_name", cities.get(index)
						.getProvinceshortname());
		PrefsHelper.putObject(context, "temp_data",
				"selected_city_short_name", cities.get(index)
						.getCityshortname());
		PrefsHelper.putObject(context, "temp_data",
				"selected_city_code",
				cities.get(index).getCityid());
		PrefsHelper.putObject(
				context,
				"temp_data",
				"selected_circle_code",
				cities.get(index).getChildren().get(0).getCircleid());
	}

	public void showAsDropDown(View component) {
		popup.showAsDropDown(component);
	}

	public void setCallback(MarketSelectionCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onResult(Object obj, int requestId) {
		// Only requestId 27 is handled. A zero code with a non-empty list picks the current city,
		// builds the city adapter on first load, shows city 0's markets and then calls
		// onDataLoaded.
		NetResult result = (NetResult) obj;
		switch (requestId) {
		case 27:
			if (result.getCode() == 0) {
				cities = (ArrayList<CityMarket>) result.getData();
				if (null == cities)
					return;
				if (0 == cities.size())
					return;
				selectCurrentCity();
				if (null == cityAdapter) {
					cityAdapter = new CityMarketAdapter(context, cities);
					cityList.setAdapter(cityAdapter);
					selectCity(0);
				}
				// setCallback must have been called before the reply arrives.
				callback.onDataLoaded();
			}
			break;
		default:
			break;
		}
	}

	public boolean isShowing() {
		return popup.isShowing();
	}

	public void dismiss() {
		if (popup.isShowing()) {
			popup.dismiss();
		}
	}

	/**
	 * Uses the cached list when present, selecting the first flagged city or 0. Otherwise it
	 * requests the list from the server, and the reply arrives in onResult.
	 */
	public void loadMarkets() {
		Object obj = PrefsHelper.getObject(context,
				"temp_data", "all_market_list");
		if (null == obj) {
			ServerApi.getCircleList(context, this, false);
		} else {
			cities = (ArrayList<CityMarket>) obj;
			if (null == cityAdapter) {
				cityAdapter = new CityMarketAdapter(context, cities);
				cityList.setAdapter(cityAdapter);
				int index = 0;
				for (index = 0; index < cities.size(); index++) {
					if (cities.get(index).isIs_selected()) {
						selectCity(index);
						break;
					}
				}
				// index equals the size only when no city is flagged.
				if (index == cities.size())
					selectCity(0);
			}
		}

		// Attached in both branches, so city taps work once the data is in.
		cityList.setOnItemClickListener(new CityItemClickListener(this));

	}
}
