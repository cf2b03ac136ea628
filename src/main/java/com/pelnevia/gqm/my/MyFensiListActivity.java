/*
 * Lists the user's followers in a pull-to-refresh list loaded page by page through
 * ServerApi.loadFollowers. initViews sets the layout, loadData finds the views with pulling off,
 * bindListeners attaches the back, item and refresh listeners, and initExtras builds the adapter
 * over fans and requests the first page, so they need that order. onResult appends each page,
 * decides whether load-more stays on, and posts the outcome to handler. page moves forward only
 * after a full page of 10 arrives, so a failed or short response leaves it on the same page.
 */
package com.pelnevia.gqm.my;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelnevia.gqm.BaseActivity;
import com.pelnevia.gqm.R;
import com.pelnevia.gqm.api.NetResult;
import com.pelnevia.gqm.api.ResultCallback;
import com.pelnevia.gqm.api.ServerApi;
import com.pelnevia.gqm.callback.RefreshListener;
import com.pelnevia.gqm.model.Attention;
import com.pelnevia.gqm.util.Utils;

import java.util.ArrayList;

public class MyFensiListActivity extends BaseActivity implements ResultCallback {
	/**
	 * Set by start before launching and passed to the adapter in initExtras; being static, it
	 * holds the most recently passed listener.
	 */
	private static RefreshListener currentUser3 = null;
	private TextView titleView;
	private TextView emptyText;
	private ImageView backButton;
	private RelativeLayout emptyLayout;
	PullToRefreshListView listView = null;
	
	/**
	 * Adapter backing list; pages are appended and nothing here clears it.
	 */
	ArrayList<Attention> fans = new ArrayList<Attention>();
	FansListAdapter adapter = null;
	private int page = 1;
	
	public static void start(Context context, RefreshListener listener) {
		currentUser3 = listener;
		context.startActivity(new Intent(context, MyFensiListActivity.class));
	}
	
	/**
	 * Gets one message per response, with what 1 for added fans, 2 for an empty page and 3 for a
	 * failure.
	 */
	@SuppressLint("HandlerLeak") private Handler handler = new FansListHandler(MyFensiListActivity.this);
	
	// Loads the current page of followers; the page advances after a full page arrives.
 final void loadFollowers() {	
		ServerApi.loadFollowers(this, page, currentUser.getId(), currentUser.getToken(), this);
	}
	
	@Override
	public void initViews() {
		setContentView(R.layout.activity_fans);
	}

	@Override
	public void onResult(Object obj, int userData) {
		Message message = Message.obtain(handler);
		NetResult netResult = (NetResult) obj;
		if(netResult == null) {
			message.what = 3;
			Utils.showToast(this, "获取粉丝列表失败");
		} else if (netResult.getCode() == 0) {
			ArrayList<Attention> nFans = (ArrayList<Attention>)netResult.getData();
			listView.setVisibility(View.VISIBLE);
			emptyLayout.setVisibility(View.GONE);
			// An empty page swaps in the empty text only when no fans were loaded before.
			if(nFans == null || nFans.size() == 0) {
				message.what = 2;
				if(fans == null || fans.size() == 0) {
					emptyText.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
				}
			} else {
				message.what = 1;
				emptyText.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
				fans.addAll(nFans);
				adapter.notifyDataSetChanged();
				// A page of fewer than 10 fans switches pulling off. A full page enables load-more
				// and moves to the next page. Example: a first page of 10 sets page to 2, and a
				// second page of 4 switches pulling off.
				if(nFans.size() < 10)
					listView.setMode(PullToRefreshBase.Mode.DISABLED);
				else {
					listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
					page++;
				}
			}
		} else {
			message.what = 3;
			// Code 1111 with nothing loaded shows the empty layout and gives it a fresh retry
			// click listener each time; other failure codes toast the server message or a default
			// text.
			if (1111 == netResult.getCode()) {
				if(fans == null || fans.size() == 0) {
					listView.setVisibility(View.GONE);
					emptyLayout.setVisibility(View.VISIBLE);
					emptyLayout.setOnClickListener(new FansListRetryClickListener(MyFensiListActivity.this));
				}
			}else {
				String message1 = netResult.getMessage();
				if (TextUtils.isEmpty(message1)) {
					Utils.showToast(this, "获取粉丝列表失败");
				} else {
					Utils.showToast(this, message1);
				}
			}
		}
		message.sendToTarget();
	}

	@Override
	public void loadData() {
		titleView = (TextView)findViewById(R.id.common_title_tv);
		titleView.setVisibility(View.VISIBLE);
		titleView.setText("粉丝");
		backButton = (ImageView)findViewById(R.id.common_back_iv);
		backButton.setVisibility(View.VISIBLE);
		listView = (PullToRefreshListView)findViewById(R.id.fans_list);
		listView.setMode(PullToRefreshBase.Mode.DISABLED);
		emptyText = (TextView)findViewById(R.id.common_empty_tv);
		emptyLayout = (RelativeLayout)findViewById(R.id.common_empty_layout);
	}

	@Override
	public void bindListeners() {
		backButton.setOnClickListener(new FansListBackClickListener(MyFensiListActivity.this));
		listView.setOnItemClickListener(new FansItemClickListener(this));
		listView.setOnRefreshListener(new FansListRefreshListener(this));
	}

	@Override
	public void initExtras() {
		adapter = new FansListAdapter(MyFensiListActivity.this, this, fans, currentUser3);
		listView.setAdapter(adapter);
		loadFollowers();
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
