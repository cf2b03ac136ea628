/*
 * Shows the user's followed users, stores and malls in three tabs that share one pull-to-refresh
 * list. Each tab has its own list, adapter and page counter, indexed 0, 1 and 2. Switching tabs
 * swaps that tab's adapter into listView and fetches only when the tab's list is empty. onResult
 * matches a response to a tab by request code, appends the page, updates the paging mode and empty
 * views, and posts a status to handler. start stores a RefreshListener in a static field before
 * launching, and initExtras passes it to all three adapters.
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

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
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

public class MyAttentionListActivity extends BaseActivity implements
		View.OnClickListener, ResultCallback {

	private TextView userTabText;
	private TextView storeTabText;
	private TextView mallTabText;
	private RelativeLayout userTab;
	private RelativeLayout storeTab;
	private RelativeLayout mallTab;
	private RelativeLayout emptyLayout;
	private TextView titleView;
	private ImageView backButton;
	PullToRefreshListView listView = null;

	private TextView emptyText = null;

	ArrayList<Attention> allAttentions = new ArrayList<Attention>();
	ArrayList<Attention> userAttentions = new ArrayList<Attention>();
	ArrayList<Attention> storeAttentions = new ArrayList<Attention>();
	ArrayList<Attention> mallAttentions = new ArrayList<Attention>();

	/**
	 * One adapter per tab; only the adapter for currentTab is attached to listView at a time.
	 */
	AttentionListAdapter userAdapter = null;
	AttentionListAdapter storeAdapter = null;
	AttentionListAdapter mallAdapter = null;

	/**
	 * Index into tabTexts and tabIndicators and the argument to loadTab; 0 is users, 1 stores, 2
	 * malls.
	 */
	int currentTab = 0;
	/**
	 * Per-tab next page, starting at 1 and advanced only when that tab receives a full page of 10.
	 */
	private int userPage = 1;
	private int storePage = 1;
	private int mallPage = 1;

	/**
	 * Static, so the listener given to start is still there when initExtras builds the adapters;
	 * if the activity is launched without start, the adapters get the last value stored here, or
	 * null.
	 */
	private static RefreshListener filter = null;

	private ArrayList<ImageView> tabIndicators = new ArrayList<ImageView>();
	private ArrayList<TextView> tabTexts = new ArrayList<TextView>();

	@SuppressLint("HandlerLeak")
	private Handler handler = new AttentionListHandler(this);

	/**
	 * Stores filter before the intent is sent, so the new activity can read it in initExtras.
	 */
	public static void start(Context context, RefreshListener filter) {
		MyAttentionListActivity.filter = filter;
		Intent intent = new Intent(context, MyAttentionListActivity.class);
		context.startActivity(intent);
	}
	
	/**
	 * Sends the request for the given tab with that tab's page; currentUser must be set, and any
	 * index other than 0, 1 or 2 sends nothing.
	 */
	final void loadTab(int tabIndex) {
		switch (tabIndex) {
		case 0:
			ServerApi.loadUserAttentions(MyAttentionListActivity.this, userPage,
					currentUser.getId(), currentUser.getToken(), this);
			break;
		case 1:
			ServerApi.loadShopAttentions(MyAttentionListActivity.this, storePage,
					currentUser.getId(), currentUser.getToken(), this);
			break;
		case 2:
			ServerApi.loadAreaAttentions(MyAttentionListActivity.this, mallPage,
					currentUser.getId(), currentUser.getToken(), this);
			break;
		}
	}
	
	/**
	 * Restyles the old tab before currentTab changes, then the new one; this relies on loadData
	 * having filled tabTexts and tabIndicators in tab order.
	 */
	private void selectTab(int tab) {
		tabTexts.get(currentTab).setTextColor(getResources().getColor(R.color.txt_black_2));
		tabIndicators.get(currentTab).setVisibility(View.GONE);

		currentTab = tab;
		tabTexts.get(currentTab).setTextColor(getResources().getColor(R.color.txt_green));
		tabIndicators.get(currentTab).setVisibility(View.VISIBLE);
	}

	@Override
	public void initViews() {
		setContentView(R.layout.activity_my_attention);
	}

	@Override
	public void onResult(Object data, int requestCode) {
		// The message targets handler and is sent for every request code; what is 1 when items
		// were appended, 2 for an empty page and 3 on failure.
		Message msg = Message.obtain(handler);
		NetResult result = (NetResult) data;
		switch (requestCode) {
		// Each of the three branches writes to its own tab's list and page, but toggles the shared
		// listView and emptyText whichever tab is showing.
		case 23:	// 用户
			if (result == null) {
				msg.what = 3;
				Utils.showToast(MyAttentionListActivity.this, "获取关注列表失败");
			} else {
				if (result.getCode() == 0) {
					listView.setVisibility(View.VISIBLE);
					emptyLayout.setVisibility(View.GONE);
					@SuppressWarnings("unchecked")
					ArrayList<Attention> users = (ArrayList<Attention>) result
							.getData();
					// The empty text is shown only when nothing has been loaded for this tab; an
					// empty later page leaves the list as it is.
					if (users == null || users.size() == 0) {
						msg.what = 2;
						if (userAttentions == null
								|| userAttentions.size() == 0) {
							emptyText.setVisibility(View.VISIBLE);
							emptyText.setText("您还没有关注其他逛起用户");
							listView.setVisibility(View.GONE);
						}
					} else {
						msg.what = 1;
						emptyText.setVisibility(View.GONE);
						listView.setVisibility(View.VISIBLE);
						userAttentions.addAll(users);
						userAdapter.notifyDataSetChanged();
						// As in the other tabs, a full page of 10 enables pull-from-end and
						// advances that tab's page.
						if (users.size() < 10) {
							listView.setMode(Mode.DISABLED);
						} else {
							listView.setMode(Mode.PULL_FROM_END);
							userPage++;
						}
					}
				} else {
					msg.what = 3;
					// Code 1111 with nothing loaded shows the retry layout; its click calls
					// loadTab for the tab that is current at that moment.
					if (1111 == result.getCode()) {
						if (userAttentions == null
								|| userAttentions.size() == 0) {
							listView.setVisibility(View.GONE);
							emptyLayout.setVisibility(View.VISIBLE);
							emptyLayout.setOnClickListener(this);
						}
					} else {
						String message = result.getMessage();
						if (TextUtils.isEmpty(message)) {
							Utils.showToast(MyAttentionListActivity.this,
									"获取关注列表失败");
						} else {
							Utils.showToast(MyAttentionListActivity.this,
									message);
						}
					}
				}
			}
			break;
		// Same handling as the user tab, applied to storeAttentions, storeAdapter and storePage.
		case 41:	// 门店
			if (result == null) {
				msg.what = 3;
				Utils.showToast(MyAttentionListActivity.this, "获取关注列表失败");
			} else {
				if (result.getCode() == 0) {
					listView.setVisibility(View.VISIBLE);
					emptyLayout.setVisibility(View.GONE);
					@SuppressWarnings("unchecked")
					ArrayList<Attention> stores = (ArrayList<Attention>) result
							.getData();
					if (stores == null || stores.size() == 0) {
						msg.what = 2;
						if (storeAttentions == null
								|| storeAttentions.size() == 0) {
							emptyText.setVisibility(View.VISIBLE);
							emptyText.setText("您还没有关注的门店");
							listView.setVisibility(View.GONE);
						}
					} else {
						msg.what = 1;
						emptyText.setVisibility(View.GONE);
						listView.setVisibility(View.VISIBLE);
						storeAttentions.addAll(stores);
						storeAdapter.notifyDataSetChanged();
						if (stores.size() < 10) {
							listView.setMode(Mode.DISABLED);
						} else {
							listView.setMode(Mode.PULL_FROM_END);
							storePage++;
						}
					}
				} else {
					msg.what = 3;
					if (1111 == result.getCode()) {
						if (storeAttentions == null
								|| storeAttentions.size() == 0) {
							listView.setVisibility(View.GONE);
							emptyLayout.setVisibility(View.VISIBLE);
							emptyLayout.setOnClickListener(this);
						}
					} else {
						String message = result.getMessage();
						if (TextUtils.isEmpty(message)) {
							Utils.showToast(MyAttentionListActivity.this,
									"获取关注列表失败");
						} else {
							Utils.showToast(MyAttentionListActivity.this,
									message);
						}
					}
				}
			}
			break;
		// Same handling again, for mallAttentions, mallAdapter and mallPage.
		case 72:	// 商场
			if (result == null) {
				msg.what = 3;
				Utils.showToast(MyAttentionListActivity.this, "获取关注列表失败");
			} else {
				if (result.getCode() == 0) {
					listView.setVisibility(View.VISIBLE);
					emptyLayout.setVisibility(View.GONE);
					@SuppressWarnings("unchecked")
					ArrayList<Attention> malls = (ArrayList<Attention>) result
							.getData();
					if (malls == null || malls.size() == 0) {
						msg.what = 2;
						if (mallAttentions == null
								|| mallAttentions.size() == 0) {
							emptyText.setVisibility(View.VISIBLE);
							emptyText.setText("您还没有关注的商场");
							listView.setVisibility(View.GONE);
						}
					} else {
						msg.what = 1;
						emptyText.setVisibility(View.GONE);
						listView.setVisibility(View.VISIBLE);
						mallAttentions.addAll(malls);
						mallAdapter.notifyDataSetChanged();
						if (malls.size() < 10) {
							listView.setMode(Mode.DISABLED);
						} else {
							listView.setMode(Mode.PULL_FROM_END);
							mallPage++;
						}
					}
				} else {
					msg.what = 3;
					if (1111 == result.getCode()) {
						if (mallAttentions == null
								|| mallAttentions.size() == 0) {
							listView.setVisibility(View.GONE);
							emptyLayout.setVisibility(View.VISIBLE);
							emptyLayout.setOnClickListener(this);
						}
					} else {
						String message = result.getMessage();
						if (TextUtils.isEmpty(message)) {
							Utils.showToast(MyAttentionListActivity.this,
									"获取关注列表失败");
						} else {
							Utils.showToast(MyAttentionListActivity.this,
									message);
						}
					}
				}
			}
			break;
		}
		msg.sendToTarget();
	}

	@Override
	public void loadData() {
		emptyText = (TextView) findViewById(R.id.tv_empty);

		titleView = (TextView) findViewById(R.id.tv_title_top_left);
		titleView.setVisibility(View.VISIBLE);
		titleView.setText("关注");
		backButton = (ImageView) findViewById(R.id.iv_back);
		backButton.setVisibility(View.VISIBLE);
		listView = (PullToRefreshListView) findViewById(R.id.slv_attention);

		listView.getRefreshableView().setHeaderDividersEnabled(false);
		// Pulling starts disabled and is turned on only after a full page arrives.
		listView.setMode(Mode.DISABLED);

		userTab = (RelativeLayout) findViewById(R.id.tab_user);
		userTabText = (TextView) findViewById(R.id.user_text);
		// The add order user, store, mall fixes the tab indices that selectTab and currentTab use.
		tabTexts.add(userTabText);
		
		storeTab = (RelativeLayout) findViewById(R.id.tab_store);
		storeTabText = (TextView) findViewById(R.id.store_text);
		tabTexts.add(storeTabText);
		
		mallTab = (RelativeLayout) findViewById(R.id.tab_mall);
		mallTabText = (TextView) findViewById(R.id.mall_text);
		tabTexts.add(mallTabText);
		
		tabIndicators.add((ImageView) findViewById(R.id.indicator1));
		tabIndicators.add((ImageView) findViewById(R.id.indicator2));
		tabIndicators.add((ImageView) findViewById(R.id.indicator3));

		emptyLayout = (RelativeLayout) findViewById(R.id.rl_empty);
	}

	@Override
	public void bindListeners() {
		backButton.setOnClickListener(this);
		userTab.setOnClickListener(this);
		storeTab.setOnClickListener(this);
		mallTab.setOnClickListener(this);
		listView.setOnRefreshListener(new AttentionListRefreshListener(
				MyAttentionListActivity.this));
		listView.setOnItemClickListener(new AttentionItemClickListener(
				MyAttentionListActivity.this));
	}

	@Override
	public void initExtras() {
		userAdapter = new AttentionListAdapter(this, userAttentions, 0, filter);
		// The user adapter is attached first because currentTab starts at 0, and only that tab is
		// loaded now; the other tabs load on first selection.
		listView.setAdapter(userAdapter);
		storeAdapter = new AttentionListAdapter(this, storeAttentions, 1, filter);
		mallAdapter = new AttentionListAdapter(this, mallAttentions, 2, filter);
		loadTab(currentTab);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:// 返回
			finish();
			break;
		case R.id.tab_user:// 用户
			// Selecting the tab that is already current does nothing.
			if (currentTab != 0) {
				selectTab(0);
				listView.setAdapter(userAdapter);
				// A tab with no items fetches its current page; until the response arrives, the
				// empty views left by the previous tab stay as they were.
				if (userAttentions == null || userAttentions.size() == 0) {
					ServerApi.loadUserAttentions(MyAttentionListActivity.this,
							userPage, currentUser.getId(),
						currentUser.getToken(), this);
				} else {
					// With items already loaded, the mode follows the total count, not the size of
					// the last page: for example 10 plus 5 items gives 15, which is at least 10,
					// so pulling is turned on.
					if (userAttentions.size() >= 10) {
						listView.setMode(Mode.PULL_FROM_END);
					} else {
						listView.setMode(Mode.DISABLED);
					}
					emptyText.setVisibility(View.GONE);
					emptyLayout.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
				}
			}
			break;

		case R.id.tab_store:// 门店
			// Same switching logic as the user tab, for the store tab.
			if (1 != currentTab) {
				selectTab(1);
				listView.setAdapter(storeAdapter);
				if (storeAttentions == null || storeAttentions.size() == 0) {
					ServerApi.loadShopAttentions(MyAttentionListActivity.this,
							storePage, currentUser.getId(),
						currentUser.getToken(), this);
				} else {
					if (storeAttentions.size() >= 10) {
						listView.setMode(Mode.PULL_FROM_END);
					} else {
						listView.setMode(Mode.DISABLED);
					}
					emptyText.setVisibility(View.GONE);
					emptyLayout.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
				}
			}
			break;
		case R.id.tab_mall:// 商场
			// Same again for the mall tab.
			if (2 != currentTab) {
				selectTab(2);
				listView.setAdapter(mallAdapter);
				if (mallAttentions == null || mallAttentions.size() == 0) {
					ServerApi.loadAreaAttentions(MyAttentionListActivity.this,
							mallPage, currentUser.getId(),
						currentUser.getToken(), this);
				} else {
					if (mallAttentions.size() >= 10) {
						listView.setMode(Mode.PULL_FROM_END);
					} else {
						listView.setMode(Mode.DISABLED);
					}
					emptyText.setVisibility(View.GONE);
					emptyLayout.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
				}
			}
			break;
		// The retry layout reloads whichever tab is current, using that tab's page as it stands.
		case R.id.rl_empty:
			loadTab(currentTab);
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
