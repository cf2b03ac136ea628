/*
 * Shows a paged list of IGuang items for the city chosen in the "temp_data" preferences.
 * initExtras reads the city code and calls loadIGuangs. Each page arrives in onResult, which
 * appends it to guangList (the list GuangAdapter displays), switches between the list, the empty
 * hint and the retry layout, sets the pull mode and advances pageIndex. onResult then posts one
 * message to ListHandler. onFinish clears the list and reloads from page 1. loadData assigns the
 * view fields that bindListeners and onResult dereference, so it must run before them.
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
import com.pelnevia.gqm.api.NetResult;
import com.pelnevia.gqm.api.ResultCallback;
import com.pelnevia.gqm.api.ServerApi;
import com.pelnevia.gqm.callback.RefreshListener;
import com.pelnevia.gqm.model.IGuang;
import com.pelnevia.gqm.util.PrefsHelper;
import com.pelnevia.gqm.util.Utils;

import java.util.ArrayList;

public class IGuangListActivity extends BaseActivity implements View.OnClickListener,
		RefreshListener, ResultCallback {
	private TextView titleView;
	private ImageView backButton;
	PullToRefreshListView listView = null;
	/**
	 * Backing list shared with GuangAdapter: onResult appends to it and onFinish clears it, each
	 * time followed by notifyDataSetChanged so the adapter sees the change.
	 */
	ArrayList<IGuang> guangList = new ArrayList<IGuang>();
	GuangAdapter adapter = null;
	/**
	 * Next page to request: starts at 1, advances only after a full page of 10 in onResult, and is
	 * reset to 1 by onFinish.
	 */
	private int pageIndex = 1;
	private String cityCode = null;
	private TextView emptyText = null;
	private String circleCode = null;
	private RelativeLayout retryLayout = null;
	@SuppressLint("HandlerLeak")
	private Handler handler = new ListHandler(this);

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	final void loadIGuangs() {
		// Both calls pass the same page, city code, "0" and "". A guest sends empty strings where
		// a signed-in user sends its id and token.
		if (currentUser == null) {
			ServerApi.loadIstrolls(this, pageIndex, cityCode, "0", "", "",
					"", this);
		} else {
			ServerApi.loadIstrolls(this, pageIndex, cityCode, "0", "",
					currentUser.getId(), currentUser.getToken(), this);
		}
	}

	@Override
	public void initViews() {
		setContentView(R.layout.activity_nearby_shops_list);
	}

	@Override
	public void onResult(Object result, int action) {
		// Obtained before any branch so that each result sends exactly one message.
		Message msg = Message.obtain(handler);
		NetResult res = (NetResult) result;
		// A null result yields message 3 without touching any view. The earlier cast of null to
		// NetResult does not throw.
		if (result == null) {
			msg.what = 3;
		} else if (res.getCode() == 0) {
			// The message is sent here, and the return skips the final sendToTarget, so this path
			// still sends exactly one message.
			if (res.getData() == null) {
				// 加载失败
				msg.what = 3;
				msg.sendToTarget();
				return;
			}
			ArrayList<IGuang> list = (ArrayList<IGuang>) res.getData();
			listView.setVisibility(View.VISIBLE);
			retryLayout.setVisibility(View.GONE);
			if (list == null || list.size() == 0) {
				msg.what = 2;
				// An empty page shows the empty hint only when nothing was loaded before. After
				// earlier pages the list stays visible and message 2 alone reports the end.
				if (guangList == null || guangList.size() == 0) {
					emptyText.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
				}
			} else {
				emptyText.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
				guangList.addAll(list);
				msg.what = 1;
				adapter.notifyDataSetChanged();
				// A page below 10 turns pulling off. A full page of 10 enables pull-from-end and
				// moves pageIndex on.
				if (list.size() < 10) {
					listView.setMode(Mode.DISABLED);
				} else {
					listView.setMode(Mode.PULL_FROM_END);
					pageIndex++;
				}
			}
		} else {
			msg.what = 3;
			// 1111: network connection failed
			if (1111 == res.getCode()) {
				// The retry layout replaces the list only when nothing is shown yet. If a later
				// page fails to connect, the items already loaded stay on screen.
				if (guangList == null || guangList.size() == 0) {
					listView.setVisibility(View.GONE);
					retryLayout.setVisibility(View.VISIBLE);
					retryLayout.setOnClickListener(this);
				}
			} else {
				String msgWrong = res.getMessage();
				if (TextUtils.isEmpty(msgWrong)) {
					Utils.showToast(this, "获取爱逛列表失败");
				} else {
					Utils.showToast(this, msgWrong);
				}
			}
		}
		msg.sendToTarget();
	}

	@Override
	public void onFinish() {
		// The page and the list are reset before reloading. Otherwise the reload would append page
		// 1 again behind the old items.
		pageIndex = 1;
		guangList.clear();
		adapter.notifyDataSetChanged();
		initExtras();
	}

	@Override
	public void loadData() {
		emptyText = (TextView) findViewById(R.id.empty_hint);
		titleView = (TextView) findViewById(R.id.common_title);
		titleView.setVisibility(View.VISIBLE);
		titleView.setText("i逛");
		backButton = (ImageView) findViewById(R.id.common_back_image);
		backButton.setVisibility(View.VISIBLE);
		listView = (PullToRefreshListView) findViewById(R.id.shops_list);
		((ListView) listView.getRefreshableView())
				.setDividerHeight(Utils.dipToPx(this, 10));
		// Pulling starts disabled. Only a full first page in onResult turns on PULL_FROM_END.
		listView.setMode(Mode.DISABLED);
		adapter = new GuangAdapter(this, guangList);
		adapter.setListener(this);
		listView.setAdapter(adapter);
		retryLayout = (RelativeLayout) findViewById(R.id.screen_not_connected_fresh);
	}

	@Override
	public void bindListeners() {
		backButton.setOnClickListener(this);
		retryLayout.setOnClickListener(this);
		listView.setOnRefreshListener(new ListPullListener(this));
	}

	@Override
	public void initExtras() {
		cityCode = (String) PrefsHelper.getObject(this, "temp_data",
				"selected_city_code");
		circleCode = (String) PrefsHelper.getObject(this, "temp_data",
				"selected_circle_code");
		loadIGuangs();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_back_image:
			finish();
			break;
		case R.id.screen_not_connected_fresh:
			// Retry requests the same pageIndex again, because pageIndex moves only on a full
			// successful page.
			loadIGuangs();
			break;
		default:
			break;
		}
	}
}
