/*
 * Shows a popup over an anchor view, with a search box and a paged pull-to-refresh shop list
 * filled by ServerApi.getShopList. The constructor may start the first search, SearchTextWatcher
 * restarts from page 1 on each edit, and ShopRefreshListener asks for the next page, all passing
 * this object as the callback. onResult merges each response into the shared shops list, updates
 * page, firstLoad and the list, then posts one message to ShopSearchHandler.
 */
package com.pelnevia.gqm.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelnevia.gqm.R;
import com.pelnevia.gqm.api.NetResult;
import com.pelnevia.gqm.api.ResultCallback;
import com.pelnevia.gqm.api.ServerApi;
import com.pelnevia.gqm.gqmap.state.RouteState;
import com.pelnevia.gqm.model.Shop;
import com.pelnevia.gqm.util.PrefsHelper;

import java.util.ArrayList;

public class ShopSearchPopup implements ResultCallback{
	private PopupWindow popupWindow = null;
	private int width;
	String cityCode;
	String buildCode;
	String circleCode;
	/**
	 * The next page to request: reset to 1 for each new search and advanced by onResult.
	 */
	int page = 1;
	ArrayList<Shop> shops = new ArrayList<Shop>();
	/**
	 * While set, the next data response replaces the list instead of extending it.
	 */
	boolean firstLoad = true;
	Context context;
	ShopListAdapter adapter;
	ShopSelectionListener listener;
	private Handler handler = new ShopSearchHandler(this); 
	View anchorView;
	PullToRefreshListView listView;
	EditText searchEdit;

	public void setListener(ShopSelectionListener listener) {
		this.listener = listener;
	}
	
	public ShopSearchPopup(Context context, boolean focusable, View anchorView) {
		this.context = context;
		this.anchorView = anchorView;
		// getWidth is 0 until the anchor has been laid out, so the anchor should be measured
		// before the popup is built.
		this.width = this.anchorView.getWidth();
		View view = LayoutInflater.from(context).inflate(R.layout.search_shop, null);
		popupWindow = new PopupWindow(view, width, ViewGroup.LayoutParams.WRAP_CONTENT, false);
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setOnDismissListener(new PopupDismissListener(this));
		searchEdit = (EditText)view.findViewById(R.id.search_edit);
		
		// The text is copied before the watcher is attached, so filling the box in does not start
		// a search.
		searchEdit.setText(((TextView)this.anchorView.findViewById(R.id.shop_name)).getText());
		searchEdit.requestFocus();
		
		InputMethodManager imm = (InputMethodManager) this.context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

		searchEdit.addTextChangedListener(new SearchTextWatcher(this));
		
		listView = (PullToRefreshListView) view.findViewById(R.id.shop_list); 
		listView.setOnRefreshListener(new ShopRefreshListener(this));
		listView.setOnItemClickListener(new ShopItemClickListener(this));
		listView.setVisibility(View.GONE);
		// The codes are read and a search runs only when the box starts empty. With text already
		// in it, the codes stay null for later requests.
		if(searchEdit.getText().length() == 0 ) {
			cityCode = (String)PrefsHelper.getObject(this.context, "temp_data", "selected_city_code");
			circleCode = (String)PrefsHelper.getObject(this.context, "temp_data", "selected_circle_code");
			buildCode = (String)PrefsHelper.getObject(this.context, "temp_data", "selected_build_code");
			// A one-character build code gets a leading zero, so "5" becomes "05".
			if(buildCode!=null && buildCode.length() < 2) {
				buildCode = "0" + buildCode;
			}
			if(RouteState.routeCache.getLocation()!=null) {
				double lng = RouteState.routeCache.getLocation().getLongitude()*3.6864E06;
				double lat = RouteState.routeCache.getLocation().getLatitude()*3.6864E06;
				ServerApi.getShopList(false, this.context, cityCode, circleCode, buildCode, 1, "distance", null, String.valueOf(lng), String.valueOf(lat), this, false);
			} else {
				ServerApi.getShopList(false, this.context, cityCode, circleCode, buildCode, 1, "distance", null, "", "", this, false);
			}
		}
	}

	@Override
	public void onResult(Object result, int nextCode) {
		// A null result leaves the list as it is, and firstLoad stays set. Only code 0 is treated as data.
		NetResult resultData = (NetResult)result;
		// Every path below sends this message exactly once; if it goes out with code 0, the
		// handler only ends the refresh.
		Message msg = Message.obtain(handler);
		if(resultData != null) {
			if(resultData.getCode() == 0) {
				@SuppressWarnings("unchecked")
				ArrayList<Shop> datas = (ArrayList<Shop>)resultData.getData();
				// An empty page sends message 2 only once an adapter exists, and on a first load
				// it clears the list too.
				if(datas == null || datas.size() == 0) {
					if(adapter !=null ) {
						if(firstLoad) {
							shops.clear();
						} 
						msg.what = 2;
					}
				} else {
					// With exactly 101 entries and an empty search box, the new data is not added
					// and message 2 is posted.
					if(shops.size() == 101 && searchEdit.getText().toString().equals("")) {
						msg.what = 2;
						msg.sendToTarget();
						firstLoad = false;
						return;
					}
					// A response for an older search text is dropped, and the list is cleared and
					// hidden. Message 0 is posted, and firstLoad is left as it was.
					if(!resultData.getSearchName().equals(searchEdit.getText().toString())) {
						shops.clear();
						if(adapter != null) {
							adapter.notifyDataSetChanged();
						}
						listView.setVisibility(View.GONE);
						msg.sendToTarget();
						return;
					}
					// On a first load the list is replaced, and an empty Shop is put at index 0
					// ahead of the results.
					if(firstLoad) {
						shops.clear();
					}
					shops.addAll(datas);
					if(firstLoad) {
						Shop shop = new Shop();
						shops.add(0, shop);
					}
					if(adapter == null) {
						adapter = new ShopListAdapter(this, context, shops);
						listView.setAdapter(adapter);
					} else {
						adapter.notifyDataSetChanged();
					}
					listView.setVisibility(View.VISIBLE);
					listener.onSearchResultsShown();
					msg.what = 1;
					// More than 10 entries turns on pull-from-end paging and advances page: a
					// first load of 10 shops plus the empty Shop gives 11 entries, so page becomes
					// 2.
					if(shops.size() > 10) {
						listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
						page++;
					} else {
						listView.setMode(PullToRefreshBase.Mode.DISABLED);
					}
				}
				// Height is (int)(41 × density) × (entries − 1) + 1 px, and is set only at 11
				// entries or fewer: at density 2 with 5 entries that is 82 × 4 + 1 = 329. Larger
				// lists keep the last height set.
				if(shops.size() <= 11) {
					LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)listView.getLayoutParams();   
					layoutParams.height = (int) (41 * context.getResources().getDisplayMetrics().density)*(shops.size() - 1) + 1;
					listView.setLayoutParams(layoutParams); 
				}

				msg.sendToTarget();
			} else {
				if(adapter != null) {
					shops.clear();
					adapter.notifyDataSetChanged();
					listView.setVisibility(View.GONE);
				}
				msg.sendToTarget();
			}
			firstLoad = false;
		} else {
			msg.sendToTarget();
		}
	}
	
	public boolean isShowing() {
		return popupWindow.isShowing();
	}
	
	/**
	 * Puts the popup's top-left corner at the anchor's screen position, so at the anchor's width
	 * it lies over the anchor.
	 */
	public void show() {
		int[] location = new  int[2] ;
		anchorView.getLocationOnScreen(location);
		popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, location[0], location[1]);
	}
	
	public void dismiss() {
		if(popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}
}
