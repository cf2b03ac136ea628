/*
 * Shows the signed-in user's liked products in a pull-to-refresh grid, fetched page by page
 * through ServerApi.loadShareEnjoys. initViews sets the layout, loadData looks up the views and
 * starts the grid with pulling off, bindListeners attaches the listeners, and initExtras builds
 * the adapter over products and requests page 1, so they need that order. Each response reaches
 * onResult, which appends items, switches between the grid, the empty text and the retry layout,
 * and posts the outcome to handler. The page counter is shared by loadNextPage, onResult and the
 * retry tap in onClick.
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

public class MyFavoriteActivity extends BaseActivity implements View.OnClickListener, ResultCallback {

	private TextView titleView;
	private ImageView backButton;
	private RelativeLayout emptyLayout;
	
	private TextView emptyText = null;
	PullToRefreshGridView gridView;
	
	/**
	 * Receives one message per onResult call, with what set to 1 when items were added, 2 when a
	 * page came back empty and 3 on any failure.
	 */
	@SuppressLint("HandlerLeak") private Handler handler = new FavoriteListHandler(MyFavoriteActivity.this);
	ShareProductAdapter adapter = null;
	/**
	 * Backing list of the adapter; nothing here clears it, so pages accumulate, and the empty
	 * checks in onResult read it to tell a first load from a later one.
	 */
	ArrayList<ShareProduct> products = new ArrayList<ShareProduct>();
	private int page = 1;
	
	/**
	 * Stores the listener in a static field before launching, and initExtras hands it to the
	 * adapter, so this must run before the activity is created; being static, the last listener
	 * stored is the one any new instance sees.
	 */
	public static void start(Context context, RefreshListener listener) {
		currentUser2 = listener;
		context.startActivity(new Intent(context, MyFavoriteActivity.class));
	}

	private static RefreshListener currentUser2 = null;
	
	// Loads the next page of favorites.
	 final void loadNextPage() {	
		// Pre-increment: initExtras already fetched page 1, so the first load-more asks for page
		// 2. onResult rolls the counter back when a request fails, so the next load-more asks for
		// this same page again.
		ServerApi.loadShareEnjoys(MyFavoriteActivity.this, ++page, currentUser.getId(), currentUser.getToken(), MyFavoriteActivity.this);
	}
	
	@Override
	public void initViews() {
		setContentView(R.layout.activity_my_favorite);
	}

	@Override
	public void onResult(Object obj, int userData) {
		NetResult netResult = (NetResult) obj;
		Message message = Message.obtain(handler);
		if(netResult == null) {
			Utils.showToast(this, "获取我的喜欢列表失败");
			message.what = 3;
		} else if (netResult.getCode() == 0) {
			ArrayList<ShareProduct> nProducts = (ArrayList<ShareProduct>)netResult.getData();
			gridView.setVisibility(View.VISIBLE);
			emptyLayout.setVisibility(View.GONE);
			// An empty page hides the grid only when nothing was loaded before; after earlier
			// pages the grid stays on screen.
			if(nProducts == null || nProducts.size() == 0) {
				message.what = 2;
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
				// Load-more is switched on only once 10 or more items are held. With fewer than 10
				// the grid keeps the DISABLED mode set in loadData, and nothing here switches it
				// back.
				if(products.size() >= 10)
					gridView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
			}
		} else {
			message.what = 3;
			// Code 1111 with nothing loaded shows the empty layout, whose tap in onClick
			// re-requests the current page; other codes only toast the server message or a default
			// text.
			if (1111 == netResult.getCode()) {
				if(products == null || products.size() == 0) {
					gridView.setVisibility(View.GONE);
					emptyLayout.setVisibility(View.VISIBLE);
				}
			}else {
				String message1 = netResult.getMessage();
				if (TextUtils.isEmpty(message1)) {
					Utils.showToast(this, "获取我的喜欢列表失败");
				} else {
					Utils.showToast(this, message1);
				}
			}
		}
		// Undoes the pre-increment from loadNextPage on failure; page never drops below 1, so a
		// failed first load is retried as page 1 by the retry tap.
		if(message.what == 3 && page > 1)
			page--;
		message.sendToTarget();
	}

	@Override
	public void loadData() {
		emptyText = (TextView)findViewById(R.id.common_empty_tv);
		titleView = (TextView)findViewById(R.id.common_title_tv);
		titleView.setVisibility(View.VISIBLE);
		titleView.setText("喜欢");
		backButton = (ImageView)findViewById(R.id.common_back_iv);
		backButton.setVisibility(View.VISIBLE);
		
		gridView = (PullToRefreshGridView)findViewById(R.id.my_share_grid_view);
		gridView.setMode(PullToRefreshBase.Mode.DISABLED);
		
		emptyLayout = (RelativeLayout)findViewById(R.id.common_empty_layout);
	}

	@Override
	public void bindListeners() {
		emptyLayout.setOnClickListener(this);
		backButton.setOnClickListener(this);
		
		gridView.setOnRefreshListener(new FavoriteListRefreshListener(this));
		gridView.setOnItemClickListener(new FavoriteItemClickListener(this));
	}

	@Override
	public void initExtras() {
		adapter = new ShareProductAdapter(this, products);
		adapter.setListener(currentUser2);
		gridView.setAdapter(adapter);
		ServerApi.loadShareEnjoys(MyFavoriteActivity.this, page, currentUser.getId(), currentUser.getToken(), MyFavoriteActivity.this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.common_empty_layout:
			ServerApi.loadShareEnjoys(this, page, currentUser.getId(), currentUser.getToken(), this);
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
