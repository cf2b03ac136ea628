/*
 * Lists the shops of one service class page by page, and narrows the list by class and by building
 * area through two drop-down popups. The overridden hooks inflate the views and wire the
 * listeners. In initExtras they also read the end_loc flag, the city and circle codes, the class
 * list and the building list from "temp_data" before the first load. initExtras uses views found
 * in loadData, so loadData has to run first. loadShops sends the request through ServerApi, and
 * the answer arrives in onResult under method key 29. There the page is appended to shops, paging
 * is switched on or off, and a status message goes to ShopListHandler. Result codes 100, 101 and
 * 102 from started activities are forwarded to this activity's own caller.
 */
package com.pelnevia.gqm.guangqi;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelnevia.gqm.BaseActivity;
import com.pelnevia.gqm.R;
import com.pelnevia.gqm.api.NetResult;
import com.pelnevia.gqm.api.ResultCallback;
import com.pelnevia.gqm.api.ServerApi;
import com.pelnevia.gqm.gqmap.state.RouteState;
import com.pelnevia.gqm.model.Building;
import com.pelnevia.gqm.model.Shop;
import com.pelnevia.gqm.model.ShopClass;
import com.pelnevia.gqm.util.PrefsHelper;
import com.pelnevia.gqm.util.Utils;

import java.util.ArrayList;

/**
 * Class Purpose: 获得服务类的商户列表
 */

@SuppressLint({"HandlerLeak", "UseSparseArrays"})
@SuppressWarnings("deprecation")
public class ShopListActivity extends BaseActivity implements View.OnClickListener,PopupWindow.OnDismissListener,ResultCallback{
	
	
	private ListView classListView;
	private RelativeLayout errorLayout;
	private ListView areaListView;
	private TextView searchBox, emptyText = null;
	// Starts with paging DISABLED. onResult switches it to PULL_FROM_END only after a page of at
	// least 10 shops arrives.
	PullToRefreshListView shopList = null;
	// Class filter sent with every load. It comes from the shop_class_id extra.
	String shopClassId = null;
	// Building-area filter sent with every load. initExtras sets it to the first building's id.
	String areaId = null;
	private String cityId = null;
	private String circleId = null;
	
	// Accumulates every loaded page and is handed to ShopAdapter. Only a reload clears it.
	ArrayList<Shop> shops = new ArrayList<Shop>();
	
	ShopAdapter shopAdapter;
	ArrayList<Building> buildings = new ArrayList<Building>();
	BuildingAdapter areaAdapter = null;
	ShopListClassAdapter classAdapter = null;
	LayoutInflater inflater;
	TextView classText, areaText;
	// Index of the selected building, which is always 0 after initExtras.
	int areaIndex = 0;
	// Index of the first class marked selected. It stays 0 when none is marked.
	int classIndex = 0;
	// Next page to request. It starts at 1, a reload resets it to 1, and onResult advances it only
	// after a full page.
	private int page = 1;
	
	Drawable arrowDownDrawable, arrowUpDrawable;
	
	// 排序方式:distance:按距离排序
	private String sortOrder = "distance";

	// Read from "temp_data" under "shop_class", where ShopClassClickListener saves it with the
	// tapped class selected.
	ArrayList<ShopClass> shopClasses = null;
	
	PopupWindow classPopup = null;
	PopupWindow areaPopup = null;
	
	// 用于异步通知主界面更改状态的handler
	private Handler handler = new ShopListHandler(this);
		
	//标记是否显示选择结束地点
	public boolean endLoc = false;

	@Override
	public void initViews() {
		setContentView(R.layout.shop_list);
	}

	@Override
	public void loadData() {

		findViewById(R.id.layout_back).setVisibility(View.VISIBLE);
		findViewById(R.id.backbtn).setVisibility(View.VISIBLE);
		findViewById(R.id.menu_btn).setVisibility(View.GONE);
		emptyText = (TextView) findViewById(R.id.empty);
		searchBox = (TextView) findViewById(R.id.search_box);
		shopList = (PullToRefreshListView) findViewById(R.id.shop_list);
		// Paging stays off until the first full page arrives.
		shopList.setMode(PullToRefreshBase.Mode.DISABLED);
		classText = (TextView) findViewById(R.id.shop_class_bt);
		areaText = (TextView) findViewById(R.id.building_bt);
		((ListView) shopList.getRefreshableView()).setDividerHeight(Utils.dipToPx(this, 10));

		LayoutInflater inflater = LayoutInflater.from(this);
		View shopClassPopLayout = inflater.inflate(R.layout.class_list, null);
		classListView = (ListView) shopClassPopLayout.findViewById(R.id.popup_list);
		classPopup = new PopupWindow(shopClassPopLayout, android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT, false);
		classPopup.setBackgroundDrawable(new BitmapDrawable());
		classPopup.setOutsideTouchable(true);
		// Outside touches dismiss the popup, and each dismissal reaches onDismiss through the
		// listener set in bindListeners.
		classPopup.setFocusable(true);

		// 楼层列表popup view
		View shopAreaPopLayout = inflater.inflate(R.layout.class_list, null);
		areaListView = (ListView) shopAreaPopLayout.findViewById(R.id.popup_list);
		areaPopup = new PopupWindow(shopAreaPopLayout, android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT, false);
		areaPopup.setBackgroundDrawable(new BitmapDrawable());
		areaPopup.setOutsideTouchable(true);
		areaPopup.setFocusable(true);

		errorLayout = (RelativeLayout) findViewById(R.id.list_error_layout);
	}

	@Override
	public void bindListeners() {
		searchBox.setOnClickListener(this);
		findViewById(R.id.backbtn).setOnClickListener(this);
		classText.setOnClickListener(this);
		areaText.setOnClickListener(this);
		
		shopList.setOnRefreshListener(new ShopListRefreshListener(this));
		shopList.setOnItemClickListener(new ShopListItemClickListener(this));

	    // pop window dismiss listener
		classPopup.setOnDismissListener(this);
		areaPopup.setOnDismissListener(this);
	}

	@Override
	public void initExtras() {
		// The end_loc flag is forwarded to SearchResultActivity when the search box is tapped.
		endLoc = getIntent().getBooleanExtra("end_loc", false);
		cityId = (String)PrefsHelper.getObject(this, "temp_data", "selected_city_code");
		circleId = (String)PrefsHelper.getObject(this, "temp_data", "selected_circle_code");
		
		Intent intent = getIntent();
		if (intent != null) {
			shopClassId = intent.getStringExtra("shop_class_id");
		}

		arrowDownDrawable = getResources().getDrawable(R.drawable.arrow_down_icon);
		arrowUpDrawable = getResources().getDrawable(R.drawable.arrow_up_icon);

		inflater = LayoutInflater.from(this);

		// 处理服务类
		shopClasses = (ArrayList<ShopClass>)PrefsHelper.getObject(this, "temp_data", "shop_class");
		// shopClasses is used without a null check, so the "shop_class" entry must already be
		// saved, as ShopClassClickListener does before starting this page.
		classAdapter = new ShopListClassAdapter(this, this, shopClasses);
		classListView.setAdapter(classAdapter);
		// Only the first selected class sets the button label. If none is selected, the label is
		// unchanged.
		for (int i = 0; i < shopClasses.size(); i++) {
			ShopClass sc = shopClasses.get(i);
			if (sc.isIs_selected()) {
				classText.setText(sc.getName());
				classIndex = i;
				break;
			}
		}
		classListView.setOnItemClickListener(new ShopListClassClickListener(this));
		
		// 处理楼层数据
		buildings = (ArrayList<Building>)PrefsHelper.getObject(this, "temp_data", "building_list");
		// The first building is preselected, so building_list needs at least one entry. Its area
		// id becomes the initial filter.
		Building building = buildings.get(0);
		building.setIs_selected(true);
		areaIndex = 0;
		areaText.setText(building.getAreaname());
		areaId = building.getAreaid();
		areaAdapter = new BuildingAdapter(this, this, buildings);
		areaListView.setAdapter(areaAdapter);
		areaListView.setOnItemClickListener(new BuildingItemClickListener(this));

		
		shopAdapter = new ShopAdapter(this, shops, false );
		shopList.setAdapter(shopAdapter);

		// 查询商户列表
		loadShops(true, true);
	}

	// 供其他类调用的商铺列表加载入口
	static void loadShopList(ShopListActivity activity, boolean reload, boolean blockUi) {
		activity.loadShops(reload, blockUi);
	}

	/**
	 * 加載商鋪列表
	 * 
	 * @param reload
	 *            是否清空商鋪列表數據，重新加载
	 * @param blockUi
	 *            是否阻塞交互
	 */
	private void loadShops(boolean reload, boolean blockUi) {
		// A reload empties the list and restarts at page 1. It notifies the adapter right away so
		// stale rows disappear while the request runs.
		if (reload) {
			shops.clear();
			this.page = 1;
			shopAdapter.notifyDataSetChanged();
		}
		// With a known location, latitude and longitude are scaled by 3600*1024, truncated and
		// passed longitude first; for example, 31.25 is sent as "115200000". Without a location,
		// both values are sent as empty strings.
		if(RouteState.routeCache.getLocation() != null){
			int lat = (int)(RouteState.routeCache.getLocation().getLatitude() * 3600 * 1024);
			int lng = (int)(RouteState.routeCache.getLocation().getLongitude() * 3600 * 1024);
			ServerApi.loadShopsByClass(this, cityId, circleId,page,shopClassId, sortOrder,  areaId, String.valueOf(lng), String.valueOf(lat), this, blockUi);
		}else{
			ServerApi.loadShopsByClass(this, cityId, circleId,page,shopClassId, sortOrder,  areaId, "", "", this, blockUi);
		}
	}

	// 加载下一页商户列表
	final void loadNextPage() {
		// Appends the next page without clearing the list or blocking the UI. page already points
		// past the last loaded page.
		loadShops(false, false);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results 101, 100 and 102 are passed up unchanged with their data and this page closes.
		// Any other code is ignored.
		if (resultCode == 101) {
			setResult(101, data);
			finish();
		}else if(resultCode == 100){
			setResult(100, data);
			finish();
		}else if(resultCode == 102){
			setResult(102, data);
			finish();
		}
	}

	//************************************
	// interface impl,callBack
	//************************************
	
	@Override
	public void onResult(Object result, int methodKey) {
		// The message targets ShopListHandler. Every path ends in sendToTarget, so the handler
		// runs once per callback with what set to 1, 2 or 3, or left at 0 for other method keys.
		Message msg = Message.obtain(handler);
		NetResult r = null;
		if(result != null)
			r = (NetResult) result;
		switch (methodKey) {
		case 29:
			//更新店铺列表并刷新展示
			if(r == null) {
				msg.what = 3;
				break;
			}
			if(r.getCode() == 0){
				ArrayList<Shop> newShopList = (ArrayList<Shop>) r.getData();
				errorLayout.setVisibility(View.GONE);
				shopList.setVisibility(View.VISIBLE);
				// An empty page sends what 2. The empty text replaces the list only when nothing
				// was loaded before, so a later empty page keeps the earlier results visible.
				if(newShopList == null || newShopList.size() == 0) {
					msg.what = 2;
					
					//如果是第一页没有查询到数据。则设置一下状态并且显示默认的图标
					if(shops == null || shops.size() == 0) {
						emptyText.setVisibility(View.VISIBLE);
						shopList.setVisibility(View.GONE);
					}
					
				}else {
					emptyText.setVisibility(View.GONE);
					shopList.setVisibility(View.VISIBLE);
					shops.addAll(newShopList);
					shopAdapter.notifyDataSetChanged();
					msg.what = 1;
					// The test uses the page size. For example, a first page of 10 makes page 2
					// and enables pulling from the end; a page of 9 ends paging.
					if(newShopList.size() < 10){
						shopList.setMode(PullToRefreshBase.Mode.DISABLED);
					}else{
						shopList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
						page++;
					}
				}
			}else{
				//按服务类型搜索商铺列表服务器
				msg.what = 3;
				// Code 1111 skips the toast. It shows the tappable error layout only when no shops
				// are loaded yet, and tapping that layout runs a blocking reload through onClick.
				if(1111 == r.getCode()){
					if(shops == null || shops.size() == 0) {
						shopList.setVisibility(View.GONE);
						errorLayout.setVisibility(View.VISIBLE);
						errorLayout.setOnClickListener(this);
					}
					break;
				}
				// Any other failure code shows the server message as a toast when the message is
				// non-empty.
				String mess = r.getMessage();
				if(!TextUtils.isEmpty(mess)){
					Utils.showToast(this, mess);
				}
			}
			break;
		default:
			break;
		}
		msg.sendToTarget();
	}

	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.search_box:
			// Opens SearchResultActivity for a result. It passes on end_loc and this page's own
			// isIndoor extra, which is false if absent.
			Intent i = new Intent(this, SearchResultActivity.class);
			i.putExtra("end_loc", endLoc);
			i.putExtra("isIndoor",getIntent().getBooleanExtra("isIndoor", false));
			this.startActivityForResult(i, 0);
			break;
		case R.id.backbtn:
			finish();
			break;
		case R.id.shop_class_bt:
			// Each button toggles its popup. Showing it swaps in the up arrow and the highlight
			// color, and onDismiss restores the down arrow.
			if (classPopup.isShowing()) {
				classPopup.dismiss();
				classText.setTextColor(getResources().getColor(R.color.site_font_default));
			}else {
				classPopup.showAsDropDown(findViewById(R.id.titlebar));
				classText.setCompoundDrawablesWithIntrinsicBounds(null, null, arrowUpDrawable, null);
				classText.setTextColor(getResources().getColor(R.color.site_font_light_blue));
			}
			break;
		case R.id.building_bt:
			if (areaPopup.isShowing()) {
				areaPopup.dismiss();
				areaText.setTextColor(getResources().getColor(R.color.site_font_default));
			}
			else {
				areaPopup.showAsDropDown(findViewById(R.id.titlebar));
				areaText.setCompoundDrawablesWithIntrinsicBounds(null, null, arrowUpDrawable, null);
				areaText.setTextColor(getResources().getColor(R.color.site_font_light_blue));
			}
			break;
		case R.id.list_error_layout:
			// 重新加载商户列表
			loadShops(true, true);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onDismiss() {
		// One dismissal resets both buttons, because either popup may be the one that closed.
		areaText.setCompoundDrawablesWithIntrinsicBounds(null, null, arrowDownDrawable, null);
		areaText.setTextColor(getResources().getColor(R.color.site_font_default));
		classText.setCompoundDrawablesWithIntrinsicBounds(null, null, arrowDownDrawable, null);
		classText.setTextColor(getResources().getColor(R.color.site_font_default));
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Open popups are dismissed on pause, which also runs onDismiss and restores both buttons.
		if (classPopup != null) {
			if (classPopup.isShowing()) {
				classPopup.dismiss();
			}
		}
		if (areaPopup != null) {
			if (areaPopup.isShowing()) {
				areaPopup.dismiss();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
