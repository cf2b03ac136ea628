/*
 * Shows a paged, pull-up list of activities for the city and circle codes stored in the
 * "temp_data" preferences. initExtras attaches an adapter over the activities list and requests
 * the first page. Each onResult appends the returned items, and a page of 10 or more advances page
 * and turns on pull-up loading of the next one. Requests carry the current user's token when
 * currentUser is set. Each result ends with a Message to the ActivityListHandler whose what value
 * encodes the outcome.
 */
package com.pelnevia.gqm.nearby;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelnevia.gqm.BaseActivity;
import com.pelnevia.gqm.R;
import com.pelnevia.gqm.model.GQActivity;
import com.pelnevia.gqm.api.NetResult;
import com.pelnevia.gqm.api.ResultCallback;
import com.pelnevia.gqm.api.ServerApi;
import com.pelnevia.gqm.util.PrefsHelper;
import com.pelnevia.gqm.util.Utils;

import java.util.ArrayList;

@SuppressLint("UseSparseArrays")
public class GQActivityListActivity extends BaseActivity implements View.OnClickListener,ResultCallback{
	private ImageView backButton;
	private RelativeLayout emptyLayout ;

	
	PullToRefreshListView listView = null;
	ArrayList<GQActivity> activities = new ArrayList<GQActivity>();
	
	ActivityListAdapter adapter = null;
	private TextView titleView;
	/**
	 * Next page to request; it is only ever incremented, so each load continues the sequence.
	 */
	private int page = 1;
	
	private String cityCode = null;
	private String circleCode = null;

	private TextView emptyText =null;

	/**
	 * Gets what=1 for appended items, 2 for an empty page and 3 for a null or error response.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new ActivityListHandler(this);
	
	/**
	 * Sends the user's token when currentUser is set and an empty token otherwise; the reply
	 * arrives in onResult.
	 */
	final void loadActivities() {
		if (currentUser!=null) {
			ServerApi.loadActivities(this, page, cityCode, circleCode, "", currentUser.getToken(), this);
		}else {
			ServerApi.loadActivities(this, page, cityCode, circleCode, "", "", this);
		}
	}

	@Override
	public void initViews() {
		
		setContentView(R.layout.activity_gqactivitylist);
	}

	@Override
	public void loadData() {
		emptyText = (TextView) findViewById(R.id.emptyText);
		
		titleView = (TextView) findViewById(R.id.loginCaption);
		titleView.setVisibility(View.VISIBLE);
		titleView.setText("活动");
		
		backButton = (ImageView)findViewById(R.id.loginBack);
		backButton.setVisibility(View.VISIBLE);
		
		listView = (PullToRefreshListView) findViewById(R.id.activity_list_view);
		((ListView) listView.getRefreshableView()).setDividerHeight(Utils.dipToPx(this, 10.0F));
		// Paging stays off until a load returns 10 or more items.
		listView.setMode(Mode.DISABLED);
		
		emptyLayout = (RelativeLayout) findViewById(R.id.emptyLayout);
		
		
	}

	@Override
	public void bindListeners() {
		backButton.setOnClickListener(this);
		emptyLayout.setOnClickListener(this);

		listView.setOnRefreshListener(new ActivityRefreshListener(this));

		listView.setOnItemClickListener(new ActivityItemClickListener(this));

		
	}

	/**
	 * Needs listView from loadData, because the adapter is attached here before the first request
	 * goes out.
	 */
	@Override
	public void initExtras() {
		cityCode = (String) PrefsHelper.getObject(this, "temp_data", "selected_city_code");
		circleCode = (String) PrefsHelper.getObject(this, "temp_data", "selected_circle_code");
		
		adapter = new ActivityListAdapter(this, this, activities);
		listView.setAdapter(adapter);
		loadActivities();
	}

	@Override
	public void onResult(Object result, int resultCode) {
		Message msg = Message.obtain(handler);
		
		NetResult rsp = (NetResult) result;
		// A null reply counts as an error and leaves the list unchanged.
		if (rsp == null) {
			msg.what = 3;
			Utils.showToast(this, "获取活动列表失败");
		}else {
			if (rsp.getCode() == 0) {
				ArrayList<GQActivity> activityList = (ArrayList<GQActivity>) rsp.getData();
				
				listView.setVisibility(View.VISIBLE);
				emptyLayout.setVisibility(View.GONE);
				// An empty page keeps any items already shown; the empty text replaces the list
				// only when nothing has been loaded.
				if (activityList == null || activityList.size() == 0) {
					// Empty
					msg.what = 2;
					if (activities == null || activities.size() == 0) {
						emptyText.setVisibility(View.VISIBLE);
						listView.setVisibility(View.GONE);
					}
				} else {
					
					// Refresh adapter
					emptyText.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);

					// Items are appended and never cleared: when page 1 returns 10 items, page
					// becomes 2 and the next pull-up requests page 2.
					activities.addAll(activityList);
					adapter.notifyDataSetChanged();

					msg.what = 1;
					
					// A page below 10 items means the list is complete. Otherwise page advances and
					// pull-up loads the next page.
					if (activityList.size() < 10) {
						listView.setMode(Mode.DISABLED);
					} else {
						page++;
						listView.setMode(Mode.PULL_FROM_END);
					}
				}
			}else {
				msg.what = 3;
				// Code 1111 with nothing loaded shows the empty layout, and tapping it calls
				// loadActivities again with the same page; other codes show the server message or
				// a fallback text as a toast.
				if (rsp.getCode() == 1111) {
					if (activities == null || activities.size() == 0) {
						listView.setVisibility(View.GONE);
						emptyLayout.setVisibility(View.VISIBLE);
						emptyLayout.setOnClickListener(this);
					}
				}else {
					String errMsg = rsp.getMessage();
					if (TextUtils.isEmpty(errMsg)) {
						Utils.showToast(this, "获取活动列表失败");
					}else {
						Utils.showToast(this, errMsg);
					}

				}
			}
		}
		msg.sendToTarget();
	}

	/**
	 * The back button closes the screen, and the empty layout retries the current page.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.loginBack:
			finish();
			break;
		case R.id.emptyLayout:
			loadActivities();
			break;
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	protected void onResume() {
		super.onResume();
		
	}

}
