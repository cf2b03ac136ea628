/*
 * Shows the signed-in user's message list, fetched page by page from ServerApi, and lets a message
 * be deleted or its location sent to the map. loadMessages sends the page number and the send time
 * of the last loaded message. onResult appends each page to the messages list that the adapter
 * shares, updates the paging mode and empty views, and posts a status to handler. Read flags live
 * in preferences keyed by message id: they are applied on load and removed on delete. A local
 * broadcast receiver is registered in initViews and unregistered in onDestroy.
 */
package com.pelnevia.gqm.my;

import Android.Navi.INavi;
import Android.Navi.Public.JNINode;
import Android.Navi.Public.JNIPOIInfo;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelnevia.gqm.AppApplication;
import com.pelnevia.gqm.BaseActivity;
import com.pelnevia.gqm.MessageReceiver;
import com.pelnevia.gqm.R;
import com.pelnevia.gqm.api.NetResult;
import com.pelnevia.gqm.api.ResultCallback;
import com.pelnevia.gqm.api.ServerApi;
import com.pelnevia.gqm.gqmap.model.PlaceInfo;
import com.pelnevia.gqm.gqmap.state.RouteState;
import com.pelnevia.gqm.guangqi.FragmentGuangqi;
import com.pelnevia.gqm.main.FragmentMain;
import com.pelnevia.gqm.model.GQMessage;
import com.pelnevia.gqm.model.User;
import com.pelnevia.gqm.util.PrefsHelper;
import com.pelnevia.gqm.util.Utils;

import java.util.ArrayList;

public class MessageListActivity extends BaseActivity implements View.OnClickListener, ResultCallback {
	
	private TextView titleView;
	private ImageView backButton;
	private RelativeLayout emptyLayout;
	
	PullToRefreshListView listView = null;
	TextView emptyText = null;
	
	/**
	 * Backs the adapter directly: initExtras hands this same list to MessageAdapter, so each
	 * change here must be followed by notifyDataSetChanged.
	 */
	ArrayList<GQMessage> messages = new ArrayList<GQMessage>();
	MessageAdapter adapter = null;
	/**
	 * Index of the message a delete refers to; the code 37 branch of onResult removes the entry at
	 * this index, so it must point at that message when the response arrives.
	 */
	int selectedPosition = -1;
	/**
	 * Next page to request; starts at 1 and advances only when a response brings a full page of 10
	 * messages.
	 */
	private int page = 1;
	
	Dialog dialog = null;

	@SuppressLint("HandlerLeak")
	private Handler handler = new MessageListHandler(this);
	
	/**
	 * Static, so it is shared by every instance; set true in onResume and false only in onDestroy,
	 * so it stays true while the activity is paused.
	 */
	public static boolean resumed = false;
	
	private BroadcastReceiver receiver = new MessageBroadcastReceiver(this);
	
	/* 定位POI点 */
	void locateNode(int nodeId, int planId) {
		// Looks the node up in the plan held in RouteState.planIndex; a uiNodeID of -1 means no
		// node was found, and then only a toast is shown.
		JNIPOIInfo poiInfo = INavi.QueryNodeByID(RouteState.planIndex, nodeId, planId);	// 根据ID来获取某个点的信息
		if (poiInfo.uiNodeID != -1) {
			boolean isIndoor = false;
			// A node counts as outdoor when either of its indoor coordinates is -1.
			if (poiInfo.indoorCoord.nYLatitude == -1 || poiInfo.indoorCoord.nXLongitude == -1) { // 表示这个点没有室内信息，即是室外点
				isIndoor = false;
			} else {	// 室内信息
				isIndoor = true;
			}
			// A new PlaceInfo replaces any previous destination before either branch fills it in.
			RouteState.endPoint = new PlaceInfo();
			if (isIndoor) {	// 室内信息
				RouteState.startName = poiInfo.strSqlite;
				RouteState.zoomLevel = poiInfo.sLevel;	// 目的地层级
				// The building id is looked up by the node's strSqlite name, then also saved as a
				// string under temp_data / selected_build_code.
				RouteState.planType = INavi.GetBuildingInfo(
						RouteState.planIndex, RouteState.startName).uiID;
				PrefsHelper.putObject(MessageListActivity.this, "temp_data", 
						"selected_build_code", RouteState.planType + "");
				RouteState.endPoint.setKind(0);
			} else {
				// Integer coordinates are divided by 3686400.0 to give the double values that
				// RouteState stores; only outdoor nodes update the last known position.
				RouteState.lastLongitude = poiInfo.outdoorCoord.nXLongitude / 3686400.0;
				RouteState.lastLatitude = poiInfo.outdoorCoord.nYLatitude / 3686400.0;
				RouteState.endPoint.setKind(1);
			}
	    	// The end point always takes the outdoor coordinates, indoor or not; the indoor ones
	    	// reach it only through the JNINode built below.
	    	RouteState.endPoint.setLatitude(poiInfo.outdoorCoord.nYLatitude / 3686400.0);
			RouteState.endPoint.setLongitude(poiInfo.outdoorCoord.nXLongitude / 3686400.0);
			RouteState.endPoint.setNodeId(poiInfo.uiNodeID);
			RouteState.endPoint.setName(poiInfo.strName);
			RouteState.endPoint.setAddress(poiInfo.strAddress);
			RouteState.endPoint.setTag("Test===========");
			RouteState.endPoint.setLevel(poiInfo.uiShopType);
			JNINode node = new JNINode();
			node.coord = poiInfo.indoorCoord;
			node.outdoorCoord = poiInfo.outdoorCoord;
			node.nNodeID = poiInfo.uiNodeID;
			node.sLevel = poiInfo.sLevel;
			node.strSqlite = poiInfo.strSqlite;
			RouteState.endPoint.setNode(node);
			// The map fragment is found by tag through FragmentMain's static fragmentManager; if
			// it is absent, RouteState is still updated but no message with what 8 and the indoor
			// flag is sent.
			FragmentGuangqi mapFragment = (FragmentGuangqi) FragmentMain.fragmentManager.findFragmentByTag("map");
			if (mapFragment != null) {
				Message msg = Message.obtain();
				msg.what = 8;
				msg.obj = isIndoor;
				mapFragment.getMapView().getMapHandle().sendMessage(msg);
			}
		} else {
			Toast.makeText(MessageListActivity.this, "未找到该位置！", Toast.LENGTH_SHORT).show();
		}
	}
	
	@SuppressWarnings("unchecked")
	private void markReadStatus(ArrayList<GQMessage> messages) {
		// A stored value of 1 under the message id marks the message read; any other value, or
		// none, leaves its read flag unchanged.
		if (messages == null || messages.size() == 0) return;
		for (GQMessage message : messages) {
			Object object = PrefsHelper.getObject(MessageListActivity.this, "message_read_status", message.getId());
			if (object != null && ((Integer)object).intValue() == 1) {
				message.setRead(true);
			}
		}
	}
	
	final void loadMessages() {
		// The user is reread from preferences on each call; with no stored user no request is
		// sent, so no response arrives and the list stays as it is.
		currentUser = (User) PrefsHelper.getObject(MessageListActivity.this, "user_info", "user_info");
		String lastSendTime = null;
		if (messages != null && messages.size() > 0) {
			// For the first load the list is empty and lastSendTime stays null.
			lastSendTime = messages.get(messages.size() - 1).getSendtime();
		}
		if (currentUser != null) {
			ServerApi.loadMessages(MessageListActivity.this, page, lastSendTime, currentUser.getToken(), this);
		}
	}
	
	public Dialog createDialog(Context context, String userId) {
		// The dialog is shown before its window gets the layout and a width of the screen width
		// minus 30.
		Dialog dialog = new Dialog(context, R.style.dialog);
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.dialog_delete_good_confirm);
		window.setLayout(Utils.getScreenWidth(MessageListActivity.this) - 30, LayoutParams.WRAP_CONTENT);
		
		TextView deleteView = (TextView) window.findViewById(R.id.tv_confirm);
		deleteView.setText(userId);
		deleteView.setOnClickListener(new MessageDeleteClickListener(MessageListActivity.this));
		dialog.setOnKeyListener(new MessageDialogKeyListener(MessageListActivity.this));
		// Not cancelable, so the back key does not dismiss it by itself; key events go to
		// MessageDialogKeyListener.
		dialog.setCancelable(false);
		return dialog;
	}

	@Override
	public void initViews() {
		setContentView(R.layout.activity_my_message_list);
		
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.pelnevia.gqm.my.messagelist.receiver");
		// Registers with the local broadcast manager only; onDestroy unregisters this same
		// receiver, so the two must stay paired.
		LocalBroadcastManager.getInstance(MessageListActivity.this).registerReceiver(receiver, filter);
	}

	@Override
	public void onResult(Object data, int requestCode) {
		// The message targets handler and is sent at the end for every request code; what is 1
		// when items were appended, 2 when a page came back empty, 3 on failure, and stays 0 after
		// a delete.
		Message msg = Message.obtain(handler);
		NetResult result = (NetResult) data;
		switch (requestCode) {
		case 33:	// 消息列表
			if (result == null) {
				msg.what = 3;
				if (messages == null || messages.size() == 0) {
					listView.setVisibility(View.GONE);
					emptyText.setVisibility(View.VISIBLE);
				}
			} else {
				if (result.getCode() == 0) {
					@SuppressWarnings("unchecked")
					ArrayList<GQMessage> messages = (ArrayList<GQMessage>) result.getData();
					listView.setVisibility(View.VISIBLE);
					emptyLayout.setVisibility(View.GONE);
					if (messages == null || messages.size() == 0) {
						msg.what = 2;
						if (this.messages == null || this.messages.size() == 0) {
							listView.setVisibility(View.GONE);
							emptyText.setVisibility(View.VISIBLE);
						}
					} else {
						markReadStatus(messages);
						
						// The threshold uses this page's count. For example, a first page of 10
						// enables pull-from-end and sets page to 2, while a page of 9 disables
						// pulling.
						this.messages.addAll(messages);
						adapter.notifyDataSetChanged();
						listView.setVisibility(View.VISIBLE);
						emptyText.setVisibility(View.GONE);
						msg.what = 1;
						if (messages.size() < 10) {
							listView.setMode(Mode.DISABLED);
						} else {
							listView.setMode(Mode.PULL_FROM_END);
							page++;
						}
					}
				} else {
					msg.what = 3;
					// Code 1111 with nothing loaded shows the retry layout; tapping it calls
					// loadMessages again.
					if (1111 == result.getCode()) {
						if (messages == null || messages.size() == 0) {
							listView.setVisibility(View.GONE);
							emptyLayout.setVisibility(View.VISIBLE);
							emptyLayout.setOnClickListener(this);
						}
					} else {
						// Other error codes only toast the server message, or a default text when
						// it is empty, and leave the views as they were.
						String message = result.getMessage();
						if (TextUtils.isEmpty(message)) {
							Utils.showToast(MessageListActivity.this, "获取消息列表失败");
						} else {
							Utils.showToast(MessageListActivity.this, message);
						}
					}
				}
			}
			break;
		case 37:	// 删除消息
			if (result == null) {
				Utils.showToast(MessageListActivity.this, "删除消息失败");
			} else {
				if (result.getCode() == 0) {
					// The read-status entry is removed before the item, while the id can still be
					// read from the list.
					PrefsHelper.removePref(MessageListActivity.this, "message_read_status", messages.get(selectedPosition).getId());
					messages.remove(selectedPosition);
					adapter.notifyDataSetChanged();
					Utils.showToast(MessageListActivity.this, "删除消息成功");
					if (messages == null || messages.size() == 0) {
						listView.setVisibility(View.GONE);
						emptyText.setVisibility(View.VISIBLE);
					}
				} else {
					String message = result.getMessage();
					if (TextUtils.isEmpty(message)) {
						Utils.showToast(MessageListActivity.this, "删除消息失败");
					} else {
						Utils.showToast(MessageListActivity.this, message);
					}
				}
			}
			break;
		}
		msg.sendToTarget();
	}

	@Override
	public void loadData() {
		titleView = (TextView) findViewById(R.id.tv_title_top_left);	// 标题
		titleView.setVisibility(View.VISIBLE);
		titleView.setText("消息");
		backButton = (ImageView) findViewById(R.id.iv_back);			// 返回按钮
		backButton.setVisibility(View.VISIBLE);
		
		listView = (PullToRefreshListView) findViewById(R.id.lv_message);
		listView.setMode(Mode.DISABLED);
		
		emptyText = (TextView) findViewById(R.id.tv_empty);
		
		emptyLayout = (RelativeLayout) findViewById(R.id.rl_empty);
	}

	@Override
	public void bindListeners() {
		backButton.setOnClickListener(this);
		listView.setOnRefreshListener(new MessageListRefreshListener(MessageListActivity.this));
		listView.setOnItemClickListener(new MessageItemClickListener(MessageListActivity.this));
		((ListView) listView.getRefreshableView()).setOnItemLongClickListener(new MessageItemLongClickListener(MessageListActivity.this));
	}

	@Override
	public void initExtras() {
		adapter = new MessageAdapter(MessageListActivity.this, messages);
		listView.setAdapter(adapter);
		// listView must already have been found by loadData, since the adapter is attached to it
		// here before the first load.
		loadMessages();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:	// 返回按钮
			finish();
			break;
		case R.id.rl_empty:
			loadMessages();
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		resumed = false;
		LocalBroadcastManager.getInstance(MessageListActivity.this).unregisterReceiver(receiver);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Opening the screen clears the new-message flag; when a notification manager exists, it
		// also cancels all notifications and resets the message count.
		AppApplication.hasNewMessage = false;
		resumed = true;
		if (MessageReceiver.notificationManager != null) {
			MessageReceiver.notificationManager.cancelAll();
			MessageReceiver.messageCount = 0;
		}
	}

}
