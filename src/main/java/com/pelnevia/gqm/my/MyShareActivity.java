/*
 * Shows the user's own shared products in a pull-to-refresh grid, fetched page by page through
 * ServerApi.loadUserShares. initViews sets the layout, loadData finds the views and starts with
 * pulling off, bindListeners attaches the refresh, item, retry and back listeners, and initExtras
 * builds the adapter and requests page 1, in that order. Every response lands in onResult, which
 * appends to products, updates the grid, empty text and retry layout, and posts the outcome to
 * handler. page is shared by loadNextPage, onResult and the retry tap in onClick.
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
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.pelnevia.gqm.BaseActivity;
import com.pelnevia.gqm.R;
import com.pelnevia.gqm.api.NetResult;
import com.pelnevia.gqm.api.ResultCallback;
import com.pelnevia.gqm.api.ServerApi;
import com.pelnevia.gqm.callback.RefreshListener;
import com.pelnevia.gqm.model.ShareProduct;
import com.pelnevia.gqm.util.Utils;

import java.util.ArrayList;

public class MyShareActivity extends BaseActivity implements View.OnClickListener,ResultCallback {

	private TextView titleView;
	private ImageView backButton;
	private RelativeLayout emptyLayout;
	
	PullToRefreshGridView gridView;
	/**
	 * Gets one message per response: 1 for new items, 2 for an empty page, 3 for a failure.
	 */
	@SuppressLint("HandlerLeak") private Handler handler = new ShareListHandler(MyShareActivity.this);
	
	ShareProductAdapter adapter = null;
	ArrayList<ShareProduct> products = new ArrayList<ShareProduct>();
	private int page = 1;
	
	private TextView emptyText = null;
	/**
	 * Saves the listener statically before launching; initExtras gives it to the adapter, so the
	 * most recent call decides the listener for any later instance.
	 */
	public static void start(Context context, RefreshListener listener) {
		currentUser4 = listener;
		context.startActivity(new Intent(context, MyShareActivity.class));
	}

	private static RefreshListener currentUser4 = null;
	
	// Loads the next page.
	 final void loadNextPage() {	
		// Pre-increments, so the first load-more after initExtras asks for page 2; onResult rolls
		// page back on failure so the same page is asked for next time.
		ServerApi.loadUserShares(MyShareActivity.this, ++page, currentUser.getId(), currentUser.getToken(), MyShareActivity.this, true);
	}
	
	@Override
	public void initViews() {
		setContentView(R.layout.activity_my_share);
	}

	@Override
	public void onResult(Object data, int userData) {
		Message message = Message.obtain(handler);
		NetResult netResult = (NetResult) data;
		if(netResult == null) {
			Utils.showToast(this, "获取我的分享列表失败");
			message.what = 3;
			// A failed request undoes the pre-increment, never going below 1.
			if (page > 1) page--;
		}else if (netResult.getCode() == 0) {
			ArrayList<ShareProduct> nProducts = (ArrayList<ShareProduct>)netResult.getData();
			gridView.setVisibility(View.VISIBLE);
			emptyLayout.setVisibility(View.GONE);
			if(nProducts == null || nProducts.size() == 0) {
				message.what = 2;
				// The grid is swapped for the empty text only when nothing was loaded earlier.
				if(products == null || products.size() == 0) {
					emptyText.setVisibility(View.VISIBLE);
					gridView.setVisibility(View.GONE);
				}
			} else {
				emptyText.setVisibility(View.GONE);
				gridView.setVisibility(View.VISIBLE);
				products.addAll(nProducts);
				adapter.notifyDataSetChanged();
				message.what = 1;
				// Load-more is enabled only at 10 items or more, and nothing here disables it again.
				if(products.size() >= 10)
					gridView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
			}
		}else {
			message.what = 3;
			if (page > 1) page--;
			// Code 1111 with an empty list shows the empty layout, whose tap in onClick asks for
			// the current page again; other codes toast the server message or a default text.
			if (1111 == netResult.getCode()) {
				if(products == null || products.size() == 0) {
					gridView.setVisibility(View.GONE);
					emptyLayout.setVisibility(View.VISIBLE);
				}
			}else {
				String message1 = netResult.getMessage();
				if (TextUtils.isEmpty(message1)) {
					Utils.showToast(this, "获取我的分享列表失败");
				} else {
					Utils.showToast(this, message1);
				}
			}
		}
		message.sendToTarget();
	}

	@Override
	public void loadData() {
		emptyText = (TextView)findViewById(R.id.common_empty_tv);
		titleView = (TextView)findViewById(R.id.common_title_tv);
		titleView.setVisibility(View.VISIBLE);
		titleView.setText("我的分享");
		backButton = (ImageView)findViewById(R.id.common_back_iv);
		backButton.setVisibility(View.VISIBLE);
		
		gridView = (PullToRefreshGridView)findViewById(R.id.my_share_grid);
		gridView.setMode(PullToRefreshBase.Mode.DISABLED);
		
		emptyLayout = (RelativeLayout)findViewById(R.id.common_empty_layout);
	}

	@Override
	public void bindListeners() {
		gridView.setOnRefreshListener(new ShareListRefreshListener(MyShareActivity.this));
		gridView.setOnItemClickListener(new ShareListItemClickListener(this));
		emptyLayout.setOnClickListener(this);
		backButton.setOnClickListener(this);
	}

	@Override
	public void initExtras() {
		adapter = new ShareProductAdapter(this, products);
		adapter.setListener(currentUser4);
		gridView.setAdapter(adapter);
		ServerApi.loadUserShares(this, page, currentUser.getId(), currentUser.getToken(), this, true);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.common_empty_layout:
			ServerApi.loadUserShares(this, page, currentUser.getId(), currentUser.getToken(), this, true);
			break;
		case R.id.common_back_iv:
			finish();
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
