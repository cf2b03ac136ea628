/*
 * Shows the markets of one city and, when the location fix falls inside a market's bounds, opens
 * the in-market map directly. Loading is a chain of ServerApi replies into onResult: the update
 * check (request 75) leads to the city list (27), which picks a city and asks for its markets
 * (26). A city list cached under temp_data/all_market_list skips straight to the market request.
 * Selection is kept in PrefsHelper temp_data keys and in the is_selected flags of cityMarkets,
 * which is written back after each change.
 */
package com.pelnevia.gqm.guangqi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnevia.gqm.AppApplication;
import com.pelnevia.gqm.R;
import com.pelnevia.gqm.api.NetOperator;
import com.pelnevia.gqm.api.NetResult;
import com.pelnevia.gqm.api.ResultCallback;
import com.pelnevia.gqm.api.ServerApi;
import com.pelnevia.gqm.autoscalescrollview.AutoScaleScrollView;
import com.pelnevia.gqm.autoscalescrollview.MarketPresenter;
import com.pelnevia.gqm.gqmap.state.RouteState;
import com.pelnevia.gqm.model.CityMarket;
import com.pelnevia.gqm.model.Market;
import com.pelnevia.gqm.model.UpdateVersion;
import com.pelnevia.gqm.nearby.PaiyipaiActivity;
import com.pelnevia.gqm.update.UpdateManager;
import com.pelnevia.gqm.util.PrefsHelper;
import com.pelnevia.gqm.util.Utils;
import com.pelnevia.gqm.widget.MarketSelectionCallback;
import com.pelnevia.gqm.widget.MarketSelectorPopup;

import java.util.ArrayList;
import java.util.List;

public class FragmentGuangqiDistrictList extends Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener, ResultCallback, MarketSelectionCallback {
	private View rootView = null;
	Context context = null;
	/**
	 * Markets of the current city from request 26, with the reply's first entry removed, so
	 * position i here is matched to child i + 1 of the selected CityMarket.
	 */
	private ArrayList<Market> markets = new ArrayList<Market>();
	private MarketPresenter scaleHelper;
	private AutoScaleScrollView scrollView;
	private TextView cityNameView = null;
	MarketSelectorPopup loadingPopup = null;
	/**
	 * Cities with their child markets; their is_selected and is_current flags are the selection
	 * state saved as all_market_list.
	 */
	ArrayList<CityMarket> cityMarkets = new ArrayList<CityMarket>();
	/**
	 * City sent with each market request: restored from the cache, picked by selectDefaultCity or
	 * the popup, or set to the fixed fallback when there is no location fix.
	 */
	public String cityCode = null;
	private ImageView paiyipaiIcon, searchIcon; // 搜索
	private RelativeLayout errorLayout;
	/**
	 * Index into cityMarkets, reloaded from temp_data/selected_city_index before each market
	 * selection, 0 when nothing is stored.
	 */
	int selectedCityIndex = 0;
	/**
	 * Offline prompt from onCreateView; connectivityReceiver dismisses it once the network is
	 * back.
	 */
	Dialog networkDialog = null;
	/** 获取城市的广场列表信息是否有返回值 */
	boolean cityListLoaded = false, marketListLoaded = false;
	/** 是不是刷新广场列表的请求（此时不自动选择广场） */
	private boolean pendingMarketLoad = false;
	/**
	 * Set only when the fragment starts offline and registers for system connectivity broadcasts,
	 * so onDestroy undoes that registration only in that case.
	 */
	private boolean connectivityRegistered = false;
	/**
	 * Handles both system connectivity broadcasts and the local refresh_district_list action;
	 * while offline it does nothing, otherwise it repeats the pending step: the city list if it
	 * never arrived, else the market list with a spinner.
	 */
	private BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (!cityListLoaded) {
				if (Utils.isNetworkAvailable(context)) {
					ServerApi.getCircleList(context, FragmentGuangqiDistrictList.this, false);
					if (networkDialog != null) {
						networkDialog.dismiss();
					}
				}
			} else {
				if (Utils.isNetworkAvailable(context)) {
					// The popup may have been discarded by onPause or openMapFragment, so it is
					// rebuilt before the reload.
					if (loadingPopup == null) {
						loadingPopup = new MarketSelectorPopup(context, false, false, true);
						loadingPopup.setCallback(FragmentGuangqiDistrictList.this);
					}
					showLoadingDialog(FragmentGuangqiDistrictList.this.context);
					requestMarketList();
					if (networkDialog != null) {
						networkDialog.dismiss();
					}
				}
			}
		}
	};
	/**
	 * Message 1 is posted only by locationObserver and reloads the market list behind a spinner.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;
			switch (what) {
			case 1:
				showLoadingDialog(context);
				requestMarketList();
				break;
			}
		}
	};
	LocationManager locationManager;
	/**
	 * Created with no Handler, so onChange is not tied to the main thread; the reload goes through
	 * handler 1500 ms later whenever the allowed-providers setting contains "gps".
	 */
	private final ContentObserver locationObserver = new ContentObserver(null) {
		@Override
		public void onChange(boolean selfChange) {
			String providers = Settings.Secure.getString(
					FragmentGuangqiDistrictList.this.context.getContentResolver(),
					"location_providers_allowed");
			if (providers != null && providers.contains("gps")) {
				handler.sendEmptyMessageDelayed(1, 1500);
			}
		}
	};

	/**
	 * Builds a spinner dialog only when none is showing; context must be an Activity because of
	 * the cast, and nothing is shown while it is finishing. Back on key release or a cancel
	 * dismisses it without clearing progressDialog, which the isShowing check covers next time.
	 */
	@SuppressLint("NewApi")
	private void showLoadingDialog(Context context) {
		DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK
						&& event.getAction() == KeyEvent.ACTION_UP) {
					dialog.dismiss();
					return true;
				}
				return false;
			}
		};
		if (progressDialog == null || !progressDialog.isShowing()) {
			if (context != null && !((Activity) context).isFinishing()) {
				progressDialog = new AlertDialog.Builder(context,
						R.style.Theme_Light).create();
				progressDialog.setOnKeyListener(keyListener);

				// The progress_bar layout with its rotating image is set as content after show().
				progressDialog.show();
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.setCancelable(true);
				View vw = LayoutInflater.from(context).inflate(
						R.layout.progress_bar, null);
				ImageView ivLoading = (ImageView) vw.findViewById(R.id.img_loading);
				Animation rotate = AnimationUtils.loadAnimation(context,
						R.anim.loading_animation);
				ivLoading.startAnimation(rotate);
				progressDialog
						.setOnCancelListener(new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialog) {
								progressDialog.dismiss();
							}
						});
				progressDialog.setContentView(vw);
			}
		}
	}

	/**
	 * 清除广场的选中状态
	 * 
	 * @param list
	 *            广场列表
	 */
	void resetMarketSelection(List<Market> list){
		// Callers clear all flags first and then mark one child, so only the new choice stays
		// selected.
		for (Market market : list) {
			market.setIs_selected(false);
		}
	}
	/**
	 * 检查版本更新，无更新时再加载城市列表
	 */
	private void loadCityList() {
		// The reply arrives as request 75: code 0 shows the update dialog and loading stops there;
		// any other code goes on to the city list.
		ServerApi.checkForcedUpdate(context, UpdateManager.getVersionName(), this);
	}

	/**
	 * 根据当前定位位置，自动选择所在的广场并打开地图
	 */
	private void selectMarketByLocation() {
		// Needs a location fix and a non-empty market list; otherwise it returns without opening
		// the map.
		if (RouteState.routeCache.getLocation() == null || markets == null || markets.size() == 0) {
			return;
		}
		String pic_loc = "", pic_roc = "", pic_sc = "", pic_lc = "";
		// 经纬度换算为整数坐标的倍数
		final int preserveFollow = 3686400;
		int latitute, longitude;
		// Example: latitude 30.5 becomes 30.5 × 3686400 = 112435200; the cast truncates toward
		// zero, and even 180 degrees (663552000) fits in an int.
		latitute = (int) (RouteState.routeCache.getLocation().getLatitude() * preserveFollow);
		longitude = (int) (RouteState.routeCache.getLocation().getLongitude() * preserveFollow);
		for (int i = 0; i < markets.size(); i++) {
			Market market = markets.get(i);
			pic_loc = market.getLongitude_left();
			pic_roc = market.getLongitude_right();
			pic_sc = market.getLatitude_top();
			pic_lc = market.getLatitude_bottom();
			if (pic_loc == null || pic_roc == null || pic_sc == null || pic_lc == null) {
				// A market missing any bound is skipped, and later markets are still tried.
				continue;
			}
			// Bounds are strings in the same scaled units and edges count as inside; the first
			// match wins because of the break. A bound that is not an integer string makes
			// Integer.valueOf throw NumberFormatException.
			if (latitute >= Integer.valueOf(pic_lc) && latitute <= Integer.valueOf(pic_sc)
					&& longitude <= Integer.valueOf(pic_roc) && longitude >= Integer.valueOf(pic_loc)) {
				PrefsHelper.putObject(context, "temp_data", "selected_city_code", markets.get(i).getCityid());
				PrefsHelper.putObject(context, "temp_data", "selected_circle_name", markets.get(i).getCirclename());
				PrefsHelper.putObject(context, "temp_data", "selected_circle_code", markets.get(i).getCircleid());
				Object indexObj = PrefsHelper.getObject(context, "temp_data", "selected_city_index");
				if (indexObj != null) {
					this.selectedCityIndex = (Integer) indexObj;
				} else {
					this.selectedCityIndex = 0;
				}
				if (cityMarkets != null && selectedCityIndex < cityMarkets.size()) {
					resetMarketSelection(cityMarkets.get(this.selectedCityIndex).getChildren());
					// Example: with 3 children and i = 2, i + 1 = 3 is past the end, so child 0 is
					// marked instead.
					if (i + 1 >= cityMarkets.get(this.selectedCityIndex).getChildren().size()) {
						cityMarkets.get(this.selectedCityIndex).getChildren().get(0).setIs_selected(true);
					} else {
						cityMarkets.get(this.selectedCityIndex).getChildren().get(i + 1).setIs_selected(true);
					}
					// 纠正全局数据
					PrefsHelper.putObject(context, "temp_data", "selected_city_short_name", cityMarkets.get(this.selectedCityIndex).getCityshortname());
					PrefsHelper.putObject(context, "temp_data", "selected_province_short_name", cityMarkets.get(this.selectedCityIndex).getProvinceshortname());
				}
				// The list is saved even when the index check fails, right before the map opens.
				PrefsHelper.putObject(context, "temp_data", "all_market_list", cityMarkets);
				openMapFragment();
				break;
			}
		}
	}

	/**
	 * Chooses the first city whose name contains the located city name; index 0 is used with no
	 * fix, no located city name, or when a city without a name is reached first. The chosen city
	 * is marked current and selected with its first child, and its codes are saved; it must have
	 * at least two children because of get(1).
	 */
	private void selectDefaultCity() {
		int selectedIndex = 0;
		for (int i = 0; i < cityMarkets.size(); i++) {
			if (RouteState.routeCache.getLocation() == null || RouteState.routeCache.getLocation().getCity() == null) {
				selectedIndex = 0;
				break;
			} else {
				if (cityMarkets.get(i).getCityname() == null) {
					selectedIndex = 0;
					break;
				} else if (cityMarkets.get(i).getCityname().contains(RouteState.routeCache.getLocation().getCity())) {
					selectedIndex = i;
					break;
				}
			}
		}
		if (selectedIndex == cityMarkets.size()) {
			selectedIndex = 0;
		}
		if (RouteState.routeCache.getLocation() == null) {
			selectedIndex = 0;
		}
		
		PrefsHelper.putObject(context, "temp_data", "selected_city_index", selectedIndex);
		cityNameView.setText(cityMarkets.get(selectedIndex).getCityname());
		cityMarkets.get(selectedIndex).setIs_current(true);
		cityMarkets.get(selectedIndex).setIs_selected(true);
		cityMarkets.get(selectedIndex).getChildren().get(0).setIs_selected(true);
		cityCode = cityMarkets.get(selectedIndex).getCityid();
		/* 纠正全局数据 */
		PrefsHelper.putObject(context, "temp_data", "all_market_list", cityMarkets);
		PrefsHelper.putObject(context, "temp_data", "selected_city_code", cityCode);
		PrefsHelper.putObject(context, "temp_data", "selected_province_short_name", cityMarkets.get(selectedIndex).getProvinceshortname());
		PrefsHelper.putObject(context, "temp_data", "selected_city_short_name", cityMarkets.get(selectedIndex).getCityshortname());
		PrefsHelper.putObject(context, "temp_data", "selected_city_index", selectedIndex);
		PrefsHelper.putObject(context, "temp_data", "selected_circle_code", cityMarkets.get(selectedIndex).getChildren().get(0).getCircleid());
		PrefsHelper.putObject(context, "temp_data", "default_circle_code", cityMarkets.get(selectedIndex).getChildren().get(1).getCircleid());
	}

	/**
	 * retryCount 2 makes FragmentGuangqiParent build the map on its next view and turns
	 * refreshMarkets into a no-op. An existing "map" entry is popped first so one map stays on the
	 * back stack. Needs an attached Activity, and the popup is dropped to be rebuilt on demand.
	 */
	final void openMapFragment() {
		// 从广场列表直接跳到广圻内地图界面
		AppApplication.retryCount = 2;
		RouteState.clearRouteCache();
		android.support.v4.app.FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
		android.support.v4.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		FragmentGuangqi mapFragment = new FragmentGuangqi();
		if (fragmentManager.findFragmentByTag("map") != null) {
			fragmentManager.popBackStack();
		}
		fragmentTransaction.add(R.id.guangqi_content, mapFragment, "map").addToBackStack("2");
		fragmentTransaction.commit();
		loadingPopup = null;
	}

	/**
	 * Sends scaled longitude then latitude when a fix exists; the reply comes back in onResult as
	 * request 26.
	 */
	final void requestMarketList() {
		if (RouteState.routeCache.getLocation() != null) {
			int preserveFollow = 3686400;
			int latitudeValue = (int) (RouteState.routeCache.getLocation().getLatitude() * preserveFollow);
			int longitudeValue = (int) (RouteState.routeCache.getLocation().getLongitude() * preserveFollow);
			ServerApi.getCircleListByCity(context, cityCode, String.valueOf(longitudeValue), String.valueOf(latitudeValue), this, false);
		} else {
			// With no location fix, the fixed default is used only when no city is chosen, and the
			// coordinates are sent empty.
			if (cityCode == null) { cityCode = "420100"; }// 定位失败时使用默认城市
			ServerApi.getCircleListByCity(context, cityCode, "", "", this, false);
		}
	}
	
	/**
	 * Clearing progressDialog lets the next showLoadingDialog build a new one; nothing happens
	 * when context is not an Activity.
	 */
	final void dismissLoadingDialog() {
		if (context != null) {
			if (context instanceof Activity) {
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
			}
		}
	}

	/**
	 * Shows a two-button dialog sized to screen width minus 30 px. The confirm button opens
	 * wireless or location settings depending on the title's prefix and leaves the dialog open;
	 * the cancel button only dismisses it.
	 */
	public Dialog createNetworkDialog(final Context context, final String message1,
			String message2, String message3) {
		final android.app.Dialog dialog = new android.app.Dialog(context,
				R.style.dialogstyle);
		dialog.show();
		android.view.Window vm = dialog.getWindow();
		vm.setContentView(R.layout.dialog_ensure);
		vm.setLayout(Utils.getScreenWidth(this.context) - 30,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		TextView notice_type_title = (TextView) vm
				.findViewById(R.id.notice_type_title);
		TextView mTextView1 = (TextView) vm.findViewById(R.id.txt_cancel);
		TextView mTextView2 = (TextView) vm.findViewById(R.id.txt_ensure);
		notice_type_title.setText(message1);
		mTextView1.setText(message2);
		mTextView2.setText(message3);
		mTextView1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		mTextView2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (message1.startsWith("打开网络连接")) {
					Intent intent = new Intent(
							android.provider.Settings.ACTION_WIRELESS_SETTINGS);
					startActivity(intent);
				} else if (message1.startsWith("打开GPS定位")) {
					Intent intent = new Intent(
							Settings.ACTION_LOCATION_SOURCE_SETTINGS);
					startActivityForResult(intent, 0);
				}
			}

		});
		return dialog;
	}

	/**
	 * With a cached all_market_list, the city marked selected is restored and its markets
	 * requested directly, then the popup is built; with no cache the update check starts the full
	 * chain. If no cached city is marked selected, no market request is sent.
	 */
	public void initViews() {
		// 清空缓冲的市场列表
		if (this.markets != null) {
			this.markets.clear();
		}
		scrollView = (AutoScaleScrollView) rootView.findViewById(R.id.autoview);
		scrollView.setVisibility(View.VISIBLE);
		scaleHelper = new MarketPresenter();
		scaleHelper.bind(scrollView, null);
		scaleHelper.setListener(new MarketSelectListener(this));

		cityNameView = (TextView) rootView.findViewById(R.id.city_name);
		cityNameView.setVisibility(View.VISIBLE);

		// Unchecked cast of what was stored under all_market_list; it replaces the field's initial
		// empty list.
		cityMarkets = (ArrayList<CityMarket>) PrefsHelper.getObject(context, "temp_data", "all_market_list");
		if (cityMarkets == null || cityMarkets.size() == 0) {
			// do request
			loadCityList();
		} else {
			for (CityMarket market : cityMarkets) {
				if (market.isIs_selected()) {
					cityNameView.setText(market.getCityname());
					cityCode = market.getCityid();
					if (RouteState.routeCache.getLocation() != null) {
						int preserveFollow = 3686400;
						int latitudeValue = (int) (RouteState.routeCache.getLocation().getLatitude() * preserveFollow);
						int longitudeValue = (int) (RouteState.routeCache.getLocation().getLongitude() * preserveFollow);
						ServerApi.getCircleListByCity(context, cityCode, String.valueOf(longitudeValue), String.valueOf(latitudeValue), this, false);
					} else {
						if (cityCode == null) { cityCode = "420100"; }// 定位失败时使用默认城市
						ServerApi.getCircleListByCity(context, cityCode, "", "", this, false);
					}
					break;
				}
			}
			loadingPopup = new MarketSelectorPopup(context, false, false, true);
			loadingPopup.setCallback(FragmentGuangqiDistrictList.this);
		}
		cityNameView.setOnClickListener(this);

		// 拍一拍
		paiyipaiIcon = (ImageView) rootView.findViewById(R.id.paiyipai); // 拍一拍
		paiyipaiIcon.setOnClickListener(this);

		// 设置搜索
		searchIcon = (ImageView) rootView.findViewById(R.id.searchBtn);
		searchIcon.setVisibility(View.VISIBLE);
		searchIcon.setOnClickListener(this);

		errorLayout = (RelativeLayout) rootView.findViewById(R.id.error_view);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.searchBtn:
			startActivity(new Intent(context, SearchActivity.class));
			break;
		case R.id.paiyipai:
			startActivity(new Intent(context, PaiyipaiActivity.class));
			break;
		case R.id.city_name:
			// Tapping the city name toggles the popup. Showing it hides the 拍一拍 and search icons;
			// onDismiss restores both icons and the down arrow.
			if (loadingPopup != null) {
				if (loadingPopup.isShowing()) {
					loadingPopup.dismiss();
				} else {
					paiyipaiIcon.setVisibility(View.GONE);
					searchIcon.setVisibility(View.GONE);
					loadingPopup.showAsDropDown(rootView
							.findViewById(R.id.header_layout));
					cityNameView.setCompoundDrawablesWithIntrinsicBounds(null,
							null, getResources().getDrawable(
									R.drawable.uparrow), null);
				}
			} else {
				// No popup exists after onPause or openMapFragment, so one is created, shown and
				// given this as callback.
				paiyipaiIcon.setVisibility(View.GONE);
				searchIcon.setVisibility(View.GONE);
				loadingPopup = new MarketSelectorPopup(context, false, false, true);
				loadingPopup.showAsDropDown(rootView.findViewById(R.id.header_layout));
				cityNameView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.uparrow), null);
				loadingPopup.setCallback(FragmentGuangqiDistrictList.this);
			}
			break;
		// The error view gets this listener only after a 1111 reply; a tap retries the failed
		// step: markets if the city list arrived, else the city list.
		case R.id.error_view:
			if (cityListLoaded) {
				showLoadingDialog(context);
				requestMarketList();
			} else {
				showLoadingDialog(context);
				ServerApi.getCircleList(context, this, false);
			}
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_guangqi_districtlist,
				container, false);
		// Every dialog and Activity cast in this class uses this context.
		context = getActivity();
		
		locationManager = (LocationManager) this.context.getSystemService(
				Context.LOCATION_SERVICE);
		this.context.getContentResolver().registerContentObserver(
				Settings.Secure.getUriFor("location_providers_allowed"),
				false, locationObserver);

		// Starting offline shows the prompt and listens for connectivity changes, while initViews
		// still runs right after.
		if (!Utils.isNetworkAvailable(this.context)) {
			networkDialog = createNetworkDialog(this.context, "打开网络连接",
					"取消", "确定");
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
			context.registerReceiver(connectivityReceiver, intentFilter);
			connectivityRegistered = true;

		}
		initViews();

		// The same receiver also serves local refresh requests for this list.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.pelnevia.gqm.refresh.district_list");
		LocalBroadcastManager.getInstance(this.context)
				.registerReceiver(connectivityReceiver, intentFilter);

		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (context != null) {
			context.getContentResolver().unregisterContentObserver(
					locationObserver);
		}
		LocalBroadcastManager.getInstance(context)
				.unregisterReceiver(connectivityReceiver);
		// Only the system registration made while offline needs undoing here.
		if (connectivityRegistered) {
			context.unregisterReceiver(connectivityReceiver);
			connectivityRegistered = false;
		}
	}

	/**
	 * Saves the tapped market, re-marks it in cityMarkets with the same i + 1 offset as
	 * selectMarketByLocation, then opens the map.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 将选中的CIRCLEID保存在SP中，以供地图模块调用
		PrefsHelper.putObject(context, "temp_data", "selected_city_code", markets.get(position).getCityid());
		PrefsHelper.putObject(context, "temp_data", "selected_circle_name", markets.get(position).getCirclename());
		PrefsHelper.putObject(context, "temp_data", "selected_circle_code", markets.get(position).getCircleid());
		Object indexObj = PrefsHelper.getObject(context, "temp_data", "selected_city_index");
		if (indexObj != null) {
			selectedCityIndex = (Integer) indexObj;
		} else {
			selectedCityIndex = 0;
		}
		if (cityMarkets != null && selectedCityIndex < cityMarkets.size()) {
			resetMarketSelection(cityMarkets.get(selectedCityIndex).getChildren());
			if (position + 1 >= cityMarkets.get(selectedCityIndex).getChildren().size()) {
				cityMarkets.get(selectedCityIndex).getChildren().get(0).setIs_selected(true);
			} else {
				cityMarkets.get(selectedCityIndex).getChildren().get(position + 1).setIs_selected(true);
			}
			//纠正全局数据
			PrefsHelper.putObject(context, "temp_data", "selected_city_short_name", cityMarkets.get(selectedCityIndex).getCityshortname());
			PrefsHelper.putObject(context, "temp_data", "selected_province_short_name", cityMarkets.get(selectedCityIndex).getProvinceshortname());
		}
		PrefsHelper.putObject(context, "temp_data", "all_market_list", cityMarkets);
		openMapFragment();
	}

	@Override
	public void onPause() {
		super.onPause();
		if (loadingPopup != null && loadingPopup.isShowing()) {
			loadingPopup.dismiss();
		}
		// Code that uses loadingPopup rebuilds it when null.
		loadingPopup = null;
	}

	@Override
	public void onResume() {
		super.onResume();
		refreshMarkets();
	}
	
	/**
	 * 刷新广场列表
	 */
	public void refreshMarkets(){
		// Runs only after one market list has arrived and while the list is active (retryCount 1);
		// pendingMarketLoad keeps the reply from auto-opening the map.
		if(marketListLoaded && 1 == AppApplication.retryCount){
			pendingMarketLoad = true;
			requestMarketList();
		}
	}


	/**
	 * 选择城市后的回调
	 * 
	 * @param cityId
	 *            城市行政代码
	 * @param cityName
	 *            城市名称
	 */
	@Override
	public void onCitySelected(String cityId, String cityName) {
		// With no location, the coordinates are sent empty and there is no default-city fallback.
		cityCode = cityId;
		// Old markets go at once; the new ones come back as request 26 without a spinner, and
		// since pendingMarketLoad is false a market containing the fix opens the map.
		markets.clear();
		cityNameView.setText(cityName);
		
		if (RouteState.routeCache.getLocation() != null) {
			int preserveFollow = 3686400;
			int latitudeValue = (int) (RouteState.routeCache.getLocation().getLatitude() * preserveFollow);
			int longitudeValue = (int) (RouteState.routeCache.getLocation().getLongitude() * preserveFollow);
			ServerApi.getCircleListByCity(context, cityId, String.valueOf(longitudeValue), String.valueOf(latitudeValue), this, false);
		} else {
			ServerApi.getCircleListByCity(context, cityId, "", "", this, false);
		}
	}

	/**
	 * 选择市场后的回调
	 * 
	 * @param position
	 *            选中的位置
	 * @param marketId
	 *            商圈ID
	 * @param marketName
	 *            商圈名称
	 */
	@Override
	public void onMarketSelected(int position, String marketId, String marketName) {
		// The position and ids are not used; the map opens and the popup closes.
		openMapFragment();
		if (loadingPopup != null) {
			loadingPopup.dismiss();
		}
	}

	@Override
	public void onDataLoaded() {
		// do nothing
	}

	/**
	 * Rebuilt by showLoadingDialog when null or not showing; only dismissLoadingDialog resets it
	 * to null.
	 */
	private AlertDialog progressDialog = null;
	NetOperator primaryOperator = null, secondaryOperator = null;

	@Override
	public void onResult(Object object, int requestCode) {
		// Replies are dispatched by request code, and each data payload is cast to the type that
		// request returns.
		NetResult result = (NetResult) object;
		int resultCode = result.getCode();
		switch (requestCode) {
		case 26:
			dismissLoadingDialog();
			if (resultCode == 0) {
				errorLayout.setVisibility(View.GONE);
				scrollView.setVisibility(View.VISIBLE);
				ArrayList<Market> list = (ArrayList<Market>) result.getData();
				// A null or empty list leaves the previous markets and marketListLoaded unchanged.
				if (list != null && list.size() != 0) {
					if(markets == null){
						markets = new ArrayList<Market>();
					}
					if(markets.size() > 0){
						markets.clear();
					}
					marketListLoaded = true;
					// The first entry is dropped before storing; the i + 1 offsets in the
					// selection code depend on it.
					list.remove(0);
					markets.addAll(list);
					if(!pendingMarketLoad){
						selectMarketByLocation();
					}
					scaleHelper.bindMarkets(markets);
				}
			} else if (1111 == result.getCode()) {
				// Only code 1111 switches to the tappable error view; other failures leave the
				// screen as it was.
				errorLayout.setVisibility(View.VISIBLE);
				scrollView.setVisibility(View.GONE);
				errorLayout.setOnClickListener(this);
			}
			// Cleared after every reply, so only the request started by refreshMarkets skips
			// auto-selection.
			pendingMarketLoad = false;
			break;
		case 27:
			if (resultCode == 0) {
				cityMarkets = (ArrayList<CityMarket>) result.getData();
				// A non-empty city list selects the default city and requests its markets; the
				// spinner from the update step stays up until request 26 answers.
				if (cityMarkets != null && cityMarkets.size() != 0) {
					cityListLoaded = true;
					// 选择默认城市
					selectDefaultCity();
					// 请求市场列表
					requestMarketList();
					if (loadingPopup == null) {
						loadingPopup = new MarketSelectorPopup(context, false, false, true);
						loadingPopup.setCallback(FragmentGuangqiDistrictList.this);
					}
				}
			} else {
				dismissLoadingDialog();
				if (1111 == result.getCode()) {
					errorLayout.setVisibility(View.VISIBLE);
					scrollView.setVisibility(View.GONE);
					errorLayout.setOnClickListener(this);
				}
			}
			break;
		case 75:
			if (resultCode == 0) {
				// The update path is the stored pic_path_suffix value followed by the version's
				// path.
				String serverBgUrl = (String) PrefsHelper.getObject(context, "pic_path_suffix", "pic_path_suffix");
				UpdateVersion uv = (UpdateVersion) result.getData();
				UpdateManager.init(context, true);
				UpdateManager
						.getInstance()
						.showUpdateDialog(
								uv.getVerdesc(),
								(new StringBuilder(String.valueOf(serverBgUrl)))
										.append(uv.getVerpath()).toString(),
								true);
			} else {
				showLoadingDialog(context);
				ServerApi.getCircleList(context, this, false);
			}
			break;
		}
	}

	/**
	 * Runs when the popup closes and restores the icons and down arrow hidden when it opened.
	 */
	@Override
	public void onDismiss() {
		paiyipaiIcon.setVisibility(View.VISIBLE);
		searchIcon.setVisibility(View.VISIBLE);
		cityNameView.setCompoundDrawablesWithIntrinsicBounds(null, null,
				getResources().getDrawable(R.drawable.downarrow), null);
	}

}
