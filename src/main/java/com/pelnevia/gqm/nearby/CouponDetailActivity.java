/*
 * Shows one coupon loaded from the server and lets the user claim it, share it, call the shop or
 * jump to the shop on the in-app map. start() passes the coupon id, source and listener through
 * static fields rather than intent extras. initExtras then picks the request by source, and
 * onResult keeps the returned CouponDetail, its shop and shop list before updateViews renders them
 * and sets up the claim button. The claim button is disabled while a claim is in flight and
 * restored from the claim result. Navigation writes shared preferences and static state on
 * RouteState, AppApplication and FragmentMain, so it changes state outside this activity. A local
 * broadcast receiver is registered in initViews and unregistered in onDestroy.
 */
package com.pelnevia.gqm.nearby;

import Android.Navi.INavi;
import Android.Navi.Public.JNINode;
import Android.Navi.Public.JNIPOIInfo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.WriterException;
import com.pelnevia.gqm.AppApplication;
import com.pelnevia.gqm.BaseActivity;
import com.pelnevia.gqm.ImageLoadHelper;
import com.pelnevia.gqm.R;
import com.pelnevia.gqm.api.NetResult;
import com.pelnevia.gqm.api.ResultCallback;
import com.pelnevia.gqm.api.ServerApi;
import com.pelnevia.gqm.callback.RefreshListener;
import com.pelnevia.gqm.gqmap.model.PlaceInfo;
import com.pelnevia.gqm.gqmap.state.RouteState;
import com.pelnevia.gqm.guangqi.FragmentGuangqi;
import com.pelnevia.gqm.guangqi.SharePopActivity;
import com.pelnevia.gqm.login.LoginActivity;
import com.pelnevia.gqm.main.FragmentMain;
import com.pelnevia.gqm.model.CouponDetail;
import com.pelnevia.gqm.model.GQMessage;
import com.pelnevia.gqm.model.ShopDetail;
import com.pelnevia.gqm.model.ShopLocation;
import com.pelnevia.gqm.model.User;
import com.pelnevia.gqm.util.AppConfig;
import com.pelnevia.gqm.util.PrefsHelper;
import com.pelnevia.gqm.util.Utils;
import com.pelnevia.gqm.widget.CouponOrderPopup;

import java.util.ArrayList;
import java.util.Date;

public class CouponDetailActivity extends BaseActivity implements
		View.OnClickListener, ResultCallback {
	/**
	 * Assigned in loadData; bindListeners attaches listeners to backButton, shareButton,
	 * phoneText, navigateText and receiveButton, so it relies on these already being set.
	 */
	private TextView addressText, phoneText, navigateText, allShopsText,
			nameText, couponTitleText, descriptionText, couponCodeText,
			businessHoursText, shopNameText, validityText, titleText;
	private ImageView couponImage, backButton, shareButton, qrCodeImage;
	ImageView statusStamp;
	private Button receiveButton;
	private LinearLayout codeLayout;
	private ScrollView contentScroll;
	/**
	 * couponDetail, shopDetail and shopList stay null until a detail request returns code 0; the
	 * share, phone and navigate handlers check for null before using them.
	 */
	CouponDetail couponDetail = null;
	private ShopDetail shopDetail = null;
	private ArrayList<ShopLocation> shopList = null;
	GQMessage message = null;

	/**
	 * Static so that start() can hand these values to the instance before it exists; each call to
	 * start() overwrites them, so the most recent call wins.
	 */
	static RefreshListener pendingItem = null;
	static String couponId;
	private static String userSource;

	/**
	 * Stores the arguments in the static fields and launches the activity with an intent that
	 * carries no extras. A null or empty source makes initExtras load the public coupon detail;
	 * any other source loads the user's own coupon and reads the logged-in user's token.
	 */
	public static void start(Context context, String id, String source, RefreshListener item) {
		pendingItem = item;
		userSource = source;
		couponId = id;
		Intent i = new Intent(context, CouponDetailActivity.class);
		context.startActivity(i);
	}

	@Override
	public void initViews() {
		// The receiver object already exists here because it is created in its field initialiser;
		// onDestroy removes this same registration.
		setContentView(R.layout.coupon_detail);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.pelnevia.gqm.coupon_used_message");
		LocalBroadcastManager.getInstance(this).registerReceiver(usedReceiver,
				filter);
	}

	@Override
	public void loadData() {

		titleText = (TextView) findViewById(R.id.title_text);
		titleText.setVisibility(View.VISIBLE);
		titleText.setText("优惠详情");

		receiveButton = (Button) findViewById(R.id.coupon_detail_receive_btn);
		// Claiming stays blocked until updateViews enables the button after a successful load.
		receiveButton.setEnabled(false);

		backButton = (ImageView) findViewById(R.id.back_img);
		backButton.setVisibility(View.VISIBLE);

		shareButton = (ImageView) findViewById(R.id.rightbtn);

		shareButton.setVisibility(View.VISIBLE);
		couponImage = (ImageView) findViewById(R.id.coupon_detail_img);
		nameText = (TextView) findViewById(R.id.coupon_detail_title_ctitle_text);
		couponTitleText = (TextView) findViewById(R.id.coupon_detail_ctitle_value_text);
		validityText = (TextView) findViewById(R.id.coupon_detail_valid_value_text);
		statusStamp = (ImageView) findViewById(R.id.coupon_detail_status_stamp);
		couponCodeText = (TextView) findViewById(R.id.coupon_detail_couponcode_value_text);
		qrCodeImage = (ImageView) findViewById(R.id.coupon_detail_qrcode_img);
		addressText = (TextView) findViewById(R.id.coupon_detail_shop_address_text);
		businessHoursText = (TextView) findViewById(R.id.coupon_detail_shop_businesshours_text);
		phoneText = (TextView) findViewById(R.id.coupon_detail_shop_phone_text);
		navigateText = (TextView) findViewById(R.id.coupon_detail_shop_navigate_text);
		descriptionText = (TextView) findViewById(R.id.coupon_detail_describtion_text);
		codeLayout = (LinearLayout) findViewById(R.id.coupon_detail_couponcode_layout);
		shopNameText = (TextView) findViewById(R.id.coupon_detail_shop_name_text);
		allShopsText = (TextView) findViewById(R.id.coupon_detail_all_shops_text);

		contentScroll = (ScrollView) findViewById(R.id.coupon_detail_content_scroll);

	}

	@Override
	public void bindListeners() {
		backButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		phoneText.setOnClickListener(this);
		navigateText.setOnClickListener(this);
		receiveButton.setOnClickListener(this);
		// The whole all-shops row is clickable, not just the text inside it.
		findViewById(R.id.coupon_detail_all_shops_layout).setOnClickListener(this);

	}

	@Override
	public void initExtras() {
		if (getIntent() != null) {

			// With no source the request runs whether or not a user is logged in, sending an empty
			// token for a guest; with a source the token is read from currentUser directly.
			if (TextUtils.isEmpty(userSource)) {
				ServerApi.getCouponDetail(this, couponId, this,
						currentUser != null ? currentUser.getToken() : "");
			} else {
				ServerApi.loadMyCouponDetail(this, couponId,
						currentUser.getToken(), this);
			}
		}
	}

	@Override
	public void onClick(View view) {
		Intent intent;
		switch (view.getId()) {
		case R.id.back_img:
			finish();
			break;
		case R.id.coupon_detail_all_shops_layout:
			intent = new Intent(this, CouponShopListActivity.class);
			intent.putExtra("coupon_shoplist", shopList);
			startActivity(intent);
			break;
		case R.id.coupon_detail_receive_btn:
			// Resetting the label and disabling the button in grey before any request stops
			// repeated taps from sending the claim twice; the claim result later re-enables it on
			// failure.
			receiveButton.setText("免费领取");
			receiveButton.setEnabled(false);
			receiveButton.setBackgroundColor(getResources().getColor(
					R.color.head));
			if (currentUser == null) {
				// A guest is sent to login with a callback tied to this activity; onResume
				// re-enables the button if the user comes back still logged out.
				LoginActivity.startLoginWithCallback(this, true,
						"CouponDetailActivity", new CouponDetailLoginCallback(this));
			} else {

				// The fee string is parsed as a number, so "0" and "0.00" both count as free and
				// go straight to receiveCoupon; any other amount opens the order popup instead.
				if(Double.parseDouble(couponDetail.getFee())!=0){
				View decorView = getWindow().getDecorView();
				View content = decorView.findViewById(android.R.id.content);
				// The popup is anchored on the first child of the window's content frame, the root
				// view of the layout set in initViews.
				content = ((ViewGroup) content).getChildAt(0);
				Intent couponIntent=new Intent();
				couponIntent.putExtra("token", currentUser.getToken());
				couponIntent.putExtra("coupontype", couponDetail.getType());
				couponIntent.putExtra("couponid", couponDetail.getId());
				CouponOrderPopup couponOrderPopup = new CouponOrderPopup(this, content, couponIntent);
				couponOrderPopup.show();}else{
					ServerApi.receiveCoupon(this, couponId,
							currentUser.getToken(), this);
				}
			}

			break;
		case R.id.rightbtn:
			if (couponDetail != null) {
				intent = new Intent(this, SharePopActivity.class);
				// The share screen receives the coupon's background URL under the bitmap key, its
				// other URL as the content and its title.
				intent.putExtra("key_bitmap", couponDetail.getBackgroundurl());
				intent.putExtra("key_content", couponDetail.getOtherUrl());
				intent.putExtra("key_content_title", couponDetail.getCtitle());
				startActivity(intent);
			}
			break;
		case R.id.coupon_detail_shop_navigate_text:
			if (shopDetail == null) {
				break;
			}
			// These two preference entries hold the area and shop that the map screen is asked to
			// select.
			PrefsHelper.putObject(this, "temp_data",
					"selected_build_code", shopDetail.getAreaid());
			PrefsHelper.putObject(this, "temp_data",
					"selected_shop_code", shopDetail.getShopmapid());

			FragmentGuangqi fragmentNearby = new FragmentGuangqi();
			android.support.v4.app.FragmentTransaction ft = FragmentMain.fragmentManager.beginTransaction();
			Bundle bundle = new Bundle();
			bundle.putString("latitude", "1");
			bundle.putString("longitude", "1");
			fragmentNearby.setArguments(bundle);
			// On the map tab, a fresh FragmentGuangqi replaces any fragment tagged "map": the old
			// entry is popped and the new one added under back-stack name "2", after retryCount is
			// set to 2 and the route cache is cleared.
			if (FragmentMain.currentTabIndex == 0) {
				AppApplication.retryCount = 2;
				RouteState.clearRouteCache();
				if (FragmentMain.fragmentManager.findFragmentByTag("map") != null) {
					FragmentMain.fragmentManager.popBackStack();
				}
				ft.add(R.id.main_content, fragmentNearby, "map").addToBackStack("2");
				ft.commit();
			} else {
				// From another tab the main screen switches to tab 0 first; the map fragment is
				// rebuilt only when retryCount is not already 2.
				FragmentMain.currentTabIndex = 0;
				FragmentMain.switchTab(0);
				if (AppApplication.retryCount == 2) { // 已经在地图基础上了就只需要找点
					// The area id becomes the node type, and the shop map id is parsed as a long
					// and then cast to int, so a value above Integer.MAX_VALUE wraps around.
					navigateToNode(Integer.parseInt(shopDetail.getAreaid()),
							(int) Long.parseLong(shopDetail.getShopmapid()));
				} else {
					AppApplication.retryCount = 2;
					RouteState.clearRouteCache();
					if (FragmentMain.fragmentManager.findFragmentByTag("map") != null) {
						FragmentMain.fragmentManager.popBackStack();
					}
					ft.add(R.id.main_content, fragmentNearby, "map").addToBackStack("2");
					ft.commit();
				}
			}
			// Runs on every navigate path except a null shopDetail, after the map transaction is
			// committed or the node lookup is done.
			AppApplication.finishAllActivities(false);
			break;
		case R.id.coupon_detail_shop_phone_text:
			if (couponDetail != null) {
				String phone = couponDetail.getPhone();
				if (!TextUtils.isEmpty(phone)) {

					// ACTION_CALL places the call directly instead of opening the dialler, which
					// on Android requires the CALL_PHONE permission.
					intent = new Intent(Intent.ACTION_CALL,
							Uri.parse("tel:" + phone));
					startActivity(intent);
				} else {
					Utils.showToast(this, "此商家未留电话");
				}
			}
			break;
		}

	}

	@Override
	public void onResult(Object data, int reqCode) {
		NetResult result = (NetResult) data;
		// Codes 43 and 45 are both detail loads and are handled identically, while 44 is the
		// claim; a null result only shows a failure toast.
		switch (reqCode) {
		case 43:

			if (result == null) {
				Utils.showToast(this, "获取优惠券详情失败");
				return;
			}
			if (result.getCode() == 0) {
				// The all-shops label shows the shop count, e.g. 3 shops gives "查看全部3家店铺"; it
				// keeps its layout text when the list is null or empty.
				contentScroll.setVisibility(View.VISIBLE);
				couponDetail = (CouponDetail) result.getData();
				shopDetail = couponDetail.getShopdetails();
				shopList = couponDetail.getShoplist();
				if (shopList != null && shopList.size() > 0) {
					allShopsText.setText("查看全部" + shopList.size() + "家店铺");
				}
				updateViews();
			} else {
				// On any non-zero code the content is hidden, and the toast shows the server
				// message, or a generic failure text when that message is empty.
				contentScroll.setVisibility(View.GONE);
				String message =result.getMessage();
				if(TextUtils.isEmpty(message)){
					Utils.showToast(this, "获取优惠券详情失败");
				}else{
		            Utils.showToast(this, message);
				}

			}
			break;
		case 45:
			if (result == null) {
				Utils.showToast(this, "获取优惠券详情失败");
				return;
			}
			if (result.getCode() == 0) {
				contentScroll.setVisibility(View.VISIBLE);
				couponDetail = (CouponDetail) result.getData();
				shopDetail = couponDetail.getShopdetails();
				shopList = couponDetail.getShoplist();
				if (shopList != null && shopList.size() > 0) {
					allShopsText.setText("查看全部" + shopList.size() + "家店铺");
				}

				updateViews();
			} else {
				contentScroll.setVisibility(View.GONE);
				String message =result.getMessage();
				if(TextUtils.isEmpty(message)){
					Utils.showToast(this, "获取优惠券详情失败");
				}else{
		            Utils.showToast(this, message);
				}

			}
			break;
		case 44:
			if (result == null) {
				Utils.showToast(this, "领取优惠券失败");
				receiveButton.setText("免费领取");
				receiveButton.setEnabled(true);
				receiveButton.setBackgroundColor(getResources().getColor(
						R.color.orange));
				return;
			}
			if (result.getCode() == 0) {
				// A successful claim sets the "have_new_coupon" flag in the "coupon_tip"
				// preferences and locks the button in the grey received state.
				PrefsHelper.putObject(this, "coupon_tip",
						"have_new_coupon", true);
				Utils.showToast(this, "领取优惠券成功");
				receiveButton.setText("已领取");
				receiveButton.setEnabled(false);
				receiveButton.setBackgroundColor(getResources().getColor(
						R.color.head));

			} else {
				String resultData=(String)result.getData();
				// When the error data equals "1128", the button is locked as already received and
				// no toast appears. Every other error shows the server message and re-enables the
				// orange button for another try.
				if("1128".equals(resultData)){
					receiveButton.setText("已领取");
					receiveButton.setEnabled(false);
					receiveButton.setBackgroundColor(getResources().getColor(
							R.color.head));
				}else{
				Utils.showToast(this, result.getMessage());
				receiveButton.setText("免费领取");
				receiveButton.setEnabled(true);
				receiveButton.setBackgroundColor(getResources().getColor(
						R.color.orange));}

			}
			break;
		}
	}

	private void updateViews() {
		// The button is enabled up front; the source and status checks below may hide it or
		// disable it again.
		receiveButton.setEnabled(true);
		if (shopDetail != null) {
			shopNameText.setText("店铺：" + shopDetail.getName());
			addressText.setText("地址：" + shopDetail.getAddress());

			if (shopDetail.getStarttime() != null
					&& shopDetail.getEndtime() != null)
				businessHoursText.setText("营业时间："
						+ shopDetail.getStarttime() + "-"
						+ shopDetail.getEndtime());
			else {
				businessHoursText.setText("营业时间：");
			}
			nameText.setText(shopDetail.getName());

		}
		// Semicolons in the description become line breaks, e.g. "a;b" becomes "a\nb\n" with a
		// trailing newline.
		String desc[] = couponDetail.getDes().split(";");
		StringBuffer descStr = new StringBuffer();
		for (String str : desc) {
			descStr.append(str + "\n");
		}

		descriptionText.setText(descStr.toString());

		ImageLoadHelper.getInstance(this).displayImageWithListener(
				couponDetail.getIconurl(), couponImage,
				new CouponDetailImageListener(this));
		couponTitleText.setText(couponDetail.getCtitle());
		// The start and end times are strings of epoch milliseconds, parsed with Long.valueOf and
		// formatted with the shared AppConfig.dateFormat.
		String startTime = AppConfig.dateFormat.format(new Date(Long
				.valueOf(couponDetail.getStarttime())));
		String endTime = AppConfig.dateFormat.format(new Date(Long
				.valueOf(couponDetail.getEndtime())));
		validityText.setText("有效期：" + startTime + "至" + endTime);
		if (4 == Integer.valueOf(couponDetail.getStatus())) { // 已使用

			statusStamp.setVisibility(View.VISIBLE);
			statusStamp.setImageResource(R.drawable.coupon_used_stamp);
		}
		if (5 == Integer.valueOf(couponDetail.getStatus())) { // 已过期

			statusStamp.setVisibility(View.VISIBLE);
			statusStamp.setImageResource(R.drawable.coupon_expired_stamp);

		}

		// Only the "user_coupon" source shows the code and QR image and hides the claim button;
		// any other source shows the button, locked when the status is 3.
		if (!TextUtils.isEmpty(userSource)
				&& userSource.equals("user_coupon")) {
			codeLayout.setVisibility(View.VISIBLE);
			String code = couponDetail.getCode();

			// split the code into groups of four joined by "-"
			int maxCount = code == null ? 0 : (code.length() + 3) / 4;

			// Worked example: a 10-character code gives maxCount (10+3)/4 = 3. Pass 1 takes
			// characters 0-3 plus "-", pass 2 takes 4-7 plus "-", and pass 3 takes the rest,
			// giving "ABCD-EFGH-IJ". An 8-character code gives "ABCD-EFGH" with no trailing dash,
			// and a null or empty code leaves codeStr empty.
			String codeStr = "";
			int startIndex = 0;
			int endIndex = 4;

			for (int i = 1; i <= maxCount; i++) {

				if (i == maxCount) {

					codeStr += code.substring(startIndex);
				} else {

					if (1 == i) {
						codeStr = code.substring(startIndex, endIndex) + "-";
					} else {
						codeStr += code.substring(startIndex, endIndex) + "-";
					}

				}
				startIndex += 4;
				endIndex += 4;
			}
			couponCodeText.setText("优惠码:" + codeStr);

			if (code != null) {
				try {
					if (!code.equals("")) {

						Bitmap bitmap = null;

						// The QR payload joins the code, 2, the current time and the user id with
						// "&", and it is drawn at 200dp converted to pixels. A WriterException is
						// only printed, and the image then stays empty.
						bitmap = QrCodeUtil
								.createQrCode(code+"&"+2+"&"+Utils.getCurrentTime()+"&"+currentUser.getId(),
										Utils.dip2px(this, 200f));

						qrCodeImage.setImageBitmap(bitmap);

					}
				} catch (WriterException e) {
					e.printStackTrace();
				}
			}
			receiveButton.setVisibility(View.GONE);
		} else {
			receiveButton.setVisibility(View.VISIBLE);
			// Status 3 shows the received label in grey; any other status leaves the button
			// enabled.
			if (3 == Integer.valueOf(couponDetail.getStatus())) {
				receiveButton.setText("已领取");
				receiveButton.setEnabled(false);
				receiveButton.setBackgroundColor(getResources().getColor(
						R.color.head));

			} else {
				receiveButton.setEnabled(true);
			}

		}
	}

	private void navigateToNode(int type, int shopmapid) {
		// Looks up the node for this type and shop id in the current plan; a uiNodeID of -1 means
		// no match and leads to the "未找到该位置！" toast.
		JNIPOIInfo tempNode = INavi.QueryNodeByID(RouteState.planIndex,
				type, shopmapid);
		if (tempNode.uiNodeID != -1) {

			boolean startFlag = false;
			// The node counts as indoor only when both indoor coordinates differ from -1. Indoor
			// nodes set the start building, zoom level and plan type, and save the plan type as
			// the selected build code. Outdoor nodes store their outdoor coordinates, divided by
			// 3.6864e06, as the last position.
			if (tempNode.indoorCoord.nYLatitude != -1 && tempNode.indoorCoord.nXLongitude != -1) {
				startFlag = true;
			}

			RouteState.endPoint = new PlaceInfo();

			if (startFlag) {
				RouteState.startName = tempNode.strSqlite;
				RouteState.zoomLevel = tempNode.sLevel;
				RouteState.planType = INavi.GetBuildingInfo(RouteState.planIndex,
						RouteState.startName).uiID;
				PrefsHelper.putObject(this, "temp_data",
						"selected_build_code", RouteState.planType + "");
				RouteState.endPoint.setKind(0);
			} else {

				RouteState.lastLongitude = tempNode.outdoorCoord.nXLongitude / 3.6864e06;
				RouteState.lastLatitude = tempNode.outdoorCoord.nYLatitude / 3.6864e06;
				RouteState.endPoint.setKind(1);
			}


			// On both paths the end point takes the outdoor coordinates scaled by the same
			// divisor, plus the node id, name, address and shop type. It also gets a JNINode
			// copied from the query result.
			RouteState.endPoint.setLatitude(tempNode.outdoorCoord.nYLatitude / 3.6864e06);
			RouteState.endPoint.setLongitude(tempNode.outdoorCoord.nXLongitude / 3.6864e06);
			RouteState.endPoint.setNodeId(tempNode.uiNodeID);
			RouteState.endPoint.setName(tempNode.strName);
			RouteState.endPoint.setAddress(tempNode.strAddress);
			RouteState.endPoint.setTag("Test===========");
			RouteState.endPoint.setLevel(tempNode.uiShopType);
			JNINode node = new JNINode();
			node.coord = tempNode.indoorCoord;
			node.outdoorCoord = tempNode.outdoorCoord;
			node.nNodeID = tempNode.uiNodeID;
			node.sLevel = tempNode.sLevel;
			node.strSqlite = tempNode.strSqlite;
			RouteState.endPoint.setNode(node);

			// The message with what 8 and startFlag in obj is sent only when a fragment tagged
			// "map" is attached; otherwise the end point is set but no message goes out.
			FragmentGuangqi fragment1 = (FragmentGuangqi) FragmentMain.fragmentManager
					.findFragmentByTag("map");
			if (fragment1 != null) {
				Message msg = Message.obtain();
				msg.what = 8;
				msg.obj = startFlag;
				fragment1.getMapView().getMapHandle().sendMessage(msg);
			}

		} else {
			Toast.makeText(this, "未找到该位置！", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Created with the instance, so it exists before initViews registers it for the
	 * "com.pelnevia.gqm.coupon_used_message" action.
	 */
	private BroadcastReceiver usedReceiver= new CouponUsedReceiver(this);
	@Override
	protected void onDestroy() {
	  super.onDestroy();
	  // Matches the registration in initViews, so the local broadcast manager no longer keeps this
	  // receiver, which was built with this activity.
	  LocalBroadcastManager.getInstance(this).unregisterReceiver(usedReceiver);

	}



	@Override
	protected void onPause() {
		super.onPause();
	}
	 @Override
	    protected void onResume() {
	        super.onResume();

			// Reloads the user on every resume so a login made elsewhere takes effect. With no
			// user and loaded details, the button is re-enabled so a tap leads to login.
			currentUser = (User)PrefsHelper.getObject(this, "user_info", "user_info");
			if (currentUser == null) {
				receiveButton.setText("免费领取");
				receiveButton.setEnabled(couponDetail != null);

			}
	    }


}
