/*
 * Shows one shop's home page: the header details, a paged coupon list, a paged grid of shared
 * products, a follow toggle and two buttons that hand the shop's map node to the navigation
 * screens. loadData builds the header views, and initExtras reads the intent and requests the shop
 * detail. Every server reply comes back through onResult, keyed by request code. A successful
 * detail reply stores shopDetail, fills the header and then asks for the first coupon and share
 * pages, since those requests need the detail's ids. The navigation paths write the chosen node
 * into the shared static RouteState, and then either return a result to the calling screen or
 * message the map fragment.
 */
package com.pelnevia.gqm.guangqi;

import Android.Navi.INavi;
import Android.Navi.Public.JNINode;
import Android.Navi.Public.JNIPOIInfo;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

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
import com.pelnevia.gqm.login.LoginActivity;
import com.pelnevia.gqm.main.FragmentMain;
import com.pelnevia.gqm.model.Coupon;
import com.pelnevia.gqm.model.PaiyipaiCoupon;
import com.pelnevia.gqm.model.ShareProduct;
import com.pelnevia.gqm.model.ShopDetail;
import com.pelnevia.gqm.model.User;
import com.pelnevia.gqm.my.ShareProductAdapter;
import com.pelnevia.gqm.nearby.CouponAdapter;
import com.pelnevia.gqm.util.Logger;
import com.pelnevia.gqm.util.PrefsHelper;
import com.pelnevia.gqm.util.Utils;
import com.pelnevia.gqm.widget.MyGridView;
import com.pelnevia.gqm.widget.PullToZoomListView;
import com.pelnevia.gqm.widget.RoundImageView;

import java.util.ArrayList;

public class ShopHomeActivity_Zoom extends BaseActivity implements View.OnClickListener, ResultCallback {

	/**
	 * Raw ids read from the launching intent; areaId may be zero-padded in initExtras before it is
	 * sent with the detail request.
	 */
	String shopmapId, areaId;
	private String shopName, cityId, circleId;

	/**
	 * Stores a single listener in a static field shared by every instance; finish calls it only
	 * when the follow state ended up changed.
	 */
	public static void setFinishListener(RefreshListener finishListener) {
		sFinishListener = finishListener;
	}

	private static RefreshListener sFinishListener = null;
	private Drawable unfollowedIcon, followedIcon;
	private PullToZoomListView pullToZoomListView;
	private TextView titleText, shopNameText, followButton, indoorNavButton, outdoorNavButton;
	private ImageView headerImage, shareButton, backButton;
	private RoundImageView logoImage = null;
	LinearLayout couponContainer, shareContainer;
	private ListView couponListView = null;
	private MyGridView shareGridView = null;
	private View headerView;
	private TextView shareLoadMoreText, shareRefreshText, addressText, telText, businessHoursText;
	private boolean fromEndLoc = false;
	/**
	 * Holds every coupon page received so far; the adapter is built over this same list, so later
	 * pages only need a data-change notification.
	 */
	ArrayList<Coupon> coupons = new ArrayList<Coupon>();
	/**
	 * Last coupon page requested; 0 means none yet, and onResult uses that to start the first page
	 * only once.
	 */
	private int couponPage = 0;
	private CouponAdapter couponAdapter = null;
	ShareProductAdapter shareAdapter = null;
	/**
	 * Last share page requested; reset to 0 when the grid is refreshed, so the next request asks
	 * for page 1.
	 */
	private int sharePage = 0;
	ArrayList<ShareProduct> shareProducts = new ArrayList<ShareProduct>();
	private ShopDetail shopDetail = null;
	/**
	 * Flips on each successful follow or unfollow, so following and then unfollowing leaves it
	 * false and no change is reported on finish.
	 */
	private boolean attentionChanged = false;

	/**
	 * Pre-increments the page, so the first call asks for page 1. shopDetail must already be set,
	 * which is why it is only called from the detail reply.
	 */
	private void loadCoupons(boolean on) {
		ServerApi.loadShopCoupons(this, ++couponPage, cityId, circleId, shopDetail.getShopmapid(),
				shopDetail.getAreaid(), this, false);
	}

	/**
	 * shouldClear starts over from page 1 with an empty list; otherwise the next page is appended.
	 * cancelable is passed straight through to the request.
	 */
	void loadShareProducts(boolean shouldClear, boolean cancelable) {
		if (shouldClear) {
			sharePage = 0;
			shareProducts.clear();
		}

		// Reads the stored user again on each call, so a login made while this screen is open is
		// used for later pages.
		currentUser = (User) PrefsHelper.getObject(this, "user_info", "user_info");
		if (currentUser != null) {
			ServerApi.loadCircleShops(this, ++sharePage, cityId, circleId, shopDetail.getShopmapid(),
					shopDetail.getAreaid(), currentUser.getId(), currentUser.getToken(), this, cancelable);
		} else {
			// With no stored user, the request is sent with an empty user id and token.
			ServerApi
					.loadCircleShops(this, ++sharePage, cityId, circleId, shopDetail.getShopmapid(),
							shopDetail.getAreaid(), "", "", this, cancelable);
		}
	}


	/**
	 * Looks up the shop's node and stores it as the route end point. It then either returns result
	 * code 101 to the caller, or sends message 8 with the indoor flag to the map fragment's
	 * handler.
	 */
	private void showNodeOnMap(int areaidLong, int slongValue) {

		JNIPOIInfo findPOIInfo0 = INavi.QueryNodeByID(RouteState.planIndex, areaidLong, slongValue);

		// A uiNodeID of -1 means the lookup found nothing, so the end point is left untouched.
		if (findPOIInfo0.uiNodeID == -1) {
			Toast.makeText(this, "未找到该位置！", Toast.LENGTH_SHORT).show();
			return;
		}

		// The node counts as indoor only when both indoor coordinates differ from -1; if either is
		// -1 it is treated as outdoor.
		boolean isIndoor = findPOIInfo0.indoorCoord.nYLatitude != -1 && findPOIInfo0.indoorCoord.nXLongitude != -1;

		RouteState.endPoint = new PlaceInfo();

		// An indoor node also sets the current building name, level and building id, and saves
		// that id as a string under the selected-building preference.
		if (isIndoor) {

			RouteState.startName = findPOIInfo0.strSqlite;

			RouteState.zoomLevel = findPOIInfo0.sLevel;

			RouteState.planType = INavi.GetBuildingInfo(RouteState.planIndex, RouteState.startName).uiID;

			PrefsHelper.putObject(this, "temp_data", "selected_build_code", RouteState.planType + "");

			RouteState.endPoint.setKind(0);
		} else {

			// An outdoor node updates the last map position, using the same divisor that the end
			// point's coordinates use below.
			RouteState.lastLongitude = findPOIInfo0.outdoorCoord.nXLongitude / 3686400.0;
			RouteState.lastLatitude = findPOIInfo0.outdoorCoord.nYLatitude / 3686400.0;

			RouteState.endPoint.setKind(1);
		}

		// The outdoor coordinates are stored for both kinds, so an indoor end point still carries
		// its outdoor position.
		RouteState.endPoint.setLatitude(findPOIInfo0.outdoorCoord.nYLatitude / 3686400.0);
		RouteState.endPoint.setLongitude(findPOIInfo0.outdoorCoord.nXLongitude / 3686400.0);

		RouteState.endPoint.setNodeId(findPOIInfo0.uiNodeID);
		RouteState.endPoint.setName(findPOIInfo0.strName);
		RouteState.endPoint.setAddress(findPOIInfo0.strAddress);

		RouteState.endPoint.setTag("Test===========");
		RouteState.endPoint.setLevel(findPOIInfo0.uiShopType);

		// Copies the node's indoor and outdoor coordinates, id, level and building name into a
		// JNINode attached to the end point.
		JNINode node = new JNINode();

		node.coord = findPOIInfo0.indoorCoord;
		node.outdoorCoord = findPOIInfo0.outdoorCoord;
		node.nNodeID = findPOIInfo0.uiNodeID;
		node.sLevel = findPOIInfo0.sLevel;
		node.strSqlite = findPOIInfo0.strSqlite;

		RouteState.endPoint.setNode(node);

		// When opened from the location chooser, the indoor flag goes back as a result and the
		// screen closes. Otherwise the map fragment is looked up by its "map" tag, and nothing is
		// sent if it is absent.
		if (fromEndLoc) {
			Intent resultData = new Intent();
			resultData.putExtra("isIndoor", isIndoor);
			this.setResult(101, resultData);
			finish();
		} else {
			FragmentGuangqi mapFrag = (FragmentGuangqi) FragmentMain.fragmentManager.findFragmentByTag("map");

			if (mapFrag != null) {
				Message msg = Message.obtain();
				msg.what = 8;
				msg.obj = isIndoor;
				mapFrag.getMapView().getMapHandle().sendMessage(msg);
			}
		}
	}

	/**
	 * Mirrors showNodeOnMap but fills RouteState.startPoint and records the area id in the start
	 * history. It returns result code 100, or sends message 7 to the map handler.
	 */
	private void showNodeForStart(int areaidLong, int slongValue) {

		JNIPOIInfo findPOIInfo = INavi.QueryNodeByID(RouteState.planIndex, areaidLong, slongValue);

		if (findPOIInfo.uiNodeID == -1) {
			Toast.makeText(this, "未找到该位置！", Toast.LENGTH_SHORT).show();
			return;
		}

		boolean isIndoor = findPOIInfo.indoorCoord.nYLatitude != -1 && findPOIInfo.indoorCoord.nXLongitude != -1;

		RouteState.startPoint = new PlaceInfo();

		if (isIndoor) {

			RouteState.startName = findPOIInfo.strSqlite;

			RouteState.zoomLevel = findPOIInfo.sLevel;

			RouteState.planType = INavi.GetBuildingInfo(RouteState.planIndex, RouteState.startName).uiID;

			PrefsHelper.putObject(this, "temp_data", "selected_build_code", RouteState.planType + "");

			RouteState.startPoint.setKind(0);
		} else {

			// Outdoor start points move the last map position the same way the end-point path
			// does.
			RouteState.lastLongitude = findPOIInfo.outdoorCoord.nXLongitude / 3686400.0;
			RouteState.lastLatitude = findPOIInfo.outdoorCoord.nYLatitude / 3686400.0;

			RouteState.startPoint.setKind(1);
		}

		RouteState.startPoint.setLatitude(findPOIInfo.outdoorCoord.nYLatitude / 3686400.0);
		RouteState.startPoint.setLongitude(findPOIInfo.outdoorCoord.nXLongitude / 3686400.0);

		RouteState.startPoint.setNodeId(findPOIInfo.uiNodeID);
		RouteState.startPoint.setName(findPOIInfo.strName);
		RouteState.startPoint.setAddress(findPOIInfo.strAddress);

		RouteState.startPoint.setTag("Test===========");
		RouteState.startPoint.setLevel(findPOIInfo.uiShopType);

		JNINode node = new JNINode();

		node.coord = findPOIInfo.indoorCoord;
		node.outdoorCoord = findPOIInfo.outdoorCoord;
		node.nNodeID = findPOIInfo.uiNodeID;
		node.sLevel = findPOIInfo.sLevel;
		node.strSqlite = findPOIInfo.strSqlite;

		RouteState.startPoint.setNode(node);

		// Saves the area id to the start-location history before the screen may close below.
		ChooseStartLocActivity.saveStartHistory(this, areaidLong);

		if (fromEndLoc) {
			Intent resultData = new Intent();
			resultData.putExtra("isIndoor", isIndoor);
			this.setResult(100, resultData);
			finish();
		} else {
			FragmentGuangqi mapFrag = (FragmentGuangqi) FragmentMain.fragmentManager.findFragmentByTag("map");
			if (mapFrag != null) {
				Message msg = Message.obtain();
				msg.what = 7;
				msg.obj = isIndoor;
				mapFrag.getMapView().getMapHandle().sendMessage(msg);
			}
		}
	}

	@Override
	public void initViews() {
		setContentView(R.layout.activity_shop_home_obj);
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public void onResult(Object result, int requestCode) {
		NetResult netResult = (NetResult) result;
		switch (requestCode) {
		case 30: // shop details

			// A null detail reply does nothing and leaves the list hidden. A non-zero code shows
			// the server message, or a default text, and closes the screen.
			if (netResult != null) {
				if (netResult.getCode() == 0) {

					pullToZoomListView.setVisibility(View.VISIBLE);

					shopDetail = (ShopDetail) netResult.getData();
					ImageLoadHelper.getInstance(this).displayImageWithListener(shopDetail.getHomeimg(), headerImage,
							new ShopHomeZoomImageListener(this));
					Logger.debug("ShopHomeActivity", "home_img:" + shopDetail.getHomeimg());
					ImageLoadHelper.getInstance(this).displayImageWithListener(shopDetail.getLogo(), logoImage,
							new ShopHomeZoomRoundImageListener(this));

					shopNameText.setText(shopDetail.getName());
					String atts = shopDetail.getAttentioncounts();
					if (atts == null) {
						atts = "0";
					}
					followButton.setVisibility(View.VISIBLE);
					indoorNavButton.setVisibility(View.VISIBLE);
					outdoorNavButton.setVisibility(View.VISIBLE);
					// Only the value "Y" shows the followed icon and label; any other value keeps
					// the unfollowed text.
					if (shopDetail.getEnjoystate().equals("Y")) {
						followButton.setCompoundDrawablesWithIntrinsicBounds(null, followedIcon, null, null);
						followButton.setText("已关注");
					} else {
						followButton.setText("关注");
					}
					addressText.setText("地址：" + shopDetail.getAddress());
					// An empty or null phone number leaves just the label prefix.
					if (!TextUtils.isEmpty(shopDetail.getTel())) {
						telText.setText("电话：" + shopDetail.getTel());
					}else{
						telText.setText("电话：");
					}
					String starttime = shopDetail.getStarttime();
					String endtime = shopDetail.getEndtime();
					// Business hours appear only when both times are present; otherwise just the
					// label is shown.
					if (starttime == null || endtime == null) {
						businessHoursText.setText("营业时间：");
					} else {
						businessHoursText.setText("营业时间：" + starttime + "-" + endtime);
					}
					// The first pages of coupons and shares need the detail's ids; their buttons
					// only sit in the hidden sections.
					if (couponPage == 0) {
						loadCoupons(false);
					}
					loadShareProducts(true, false);
				} else {
					String msg = netResult.getMessage();
					if (TextUtils.isEmpty(msg)) {
						Utils.showToast(this, "获取商家详情失败");
					} else {
						Utils.showToast(this, msg);
					}
					finish();
				}
			}
			break;
		case 57: // shop coupons

			if (netResult == null) {
				break;
			}
			// Non-empty pages are appended to coupons and reveal the coupon section. An empty page
			// shows the no-more message only when coupons were already shown, so a shop with none
			// stays silent and hidden.
			if (netResult.getCode() == 0) {
				PaiyipaiCoupon couponInfo = (PaiyipaiCoupon) netResult.getData();
				if (couponInfo != null) {
					ArrayList<Coupon> couponList = (ArrayList<Coupon>) couponInfo.getRows();
					if (couponList != null && couponList.size() != 0) {
						couponContainer.setVisibility(View.VISIBLE);
						coupons.addAll(couponList);

						if (couponAdapter == null) {
							couponAdapter = new CouponAdapter(this, coupons);
							couponListView.setAdapter(couponAdapter);
                            // The coupon list sits inside the header of another list, so its
                            // height is set from its children once, when the adapter is created.
                            Utils.setListViewHeightBasedOnChildren(couponListView);
						} else {
							couponAdapter.notifyDataSetChanged();
						}
					} else {
						if (coupons.size() != 0) {
							Utils.showToast(this, "没有更多的优惠了");
						}
					}
				}

			} else {
				String msg = netResult.getMessage();
				if (!TextUtils.isEmpty(msg)) {
					Utils.showToast(this, msg);
				}
			}

			break;
		case 14: // shared products

			if (netResult == null) {
				break;
			}
			// Shares follow the same append pattern as coupons. The early return on an empty page
			// has the same effect as break, because nothing follows the switch.
			if (netResult.getCode() == 0) {
				ArrayList<ShareProduct> shareList = (ArrayList<ShareProduct>) netResult.getData();
				if (shareList == null || shareList.size() == 0) {
					if (shareProducts.size() != 0) {
						Utils.showToast(this, "没有更多分享了");
					}
					return;
				}

				shareContainer.setVisibility(View.VISIBLE);

				shareLoadMoreText.setVisibility(View.VISIBLE);
				shareProducts.addAll(shareList);

				if (shareAdapter == null) {
					shareAdapter = new ShareProductAdapter(this, shareProducts);
					shareGridView.setAdapter(shareAdapter);
					// The refresh callback is attached only when the adapter is first created.
					shareAdapter.setListener(new ShopHomeZoomRefreshCallback(this));
				} else {
					shareAdapter.notifyDataSetChanged();
				}
			} else {
				String msg = netResult.getMessage();
				if (!TextUtils.isEmpty(msg)) {
					Utils.showToast(this, msg);
				}
			}

			break;
		// The follow reply is read against the state before the toggle: "Y" means this was an
		// unfollow request.
		case 40: // follow / unfollow
			// A null reply is a failure, and the message picks unfollow or follow wording from the
			// unchanged state.
			if (netResult == null) {
				if (shopDetail.getEnjoystate().equals("Y")) {
					Utils.showToast(this, "取消关注失败");
				} else {
					Utils.showToast(this, "关注失败");
				}
				return;
			}

			if (netResult.getCode() == 0) {
				if (shopDetail.getEnjoystate().equals("Y")) {
					Utils.showToast(this, "取消关注成功");
					shopDetail.setEnjoystate("N");
					followButton.setCompoundDrawablesWithIntrinsicBounds(null, unfollowedIcon, null, null);
					String attsStr = shopDetail.getAttentioncounts();
					// A missing count is treated as "0", as in the follow branch below.
					if (attsStr == null) {
						attsStr = "0";
					}
					// The count is stored as a string and adjusted by one, for example "12"
					// becomes 11 and is saved back as "11".
					int atts = Integer.valueOf(attsStr) - 1;
					followButton.setText("关注");
					shopDetail.setAttentioncounts(atts + "");
					attentionChanged = attentionChanged ? false : true;
				} else {
					Utils.showToast(this, "关注成功");
					shopDetail.setEnjoystate("Y");
					followButton.setCompoundDrawablesWithIntrinsicBounds(null, followedIcon, null, null);
					String attsStr = shopDetail.getAttentioncounts();
					if (attsStr == null) {
						attsStr = "0";
					}
					// Following raises the count by one, so a missing count "0" becomes "1".
					int atts = Integer.valueOf(attsStr) + 1;
					followButton.setText("已关注");
					shopDetail.setAttentioncounts(atts + "");
					attentionChanged = attentionChanged ? false : true;
				}
			} else {
				String msg = netResult.getMessage();
				if (TextUtils.isEmpty(msg)) {
					if (shopDetail.getEnjoystate().equals("Y")) {
						Utils.showToast(this, "取消关注失败");
					} else {
						Utils.showToast(this, "关注失败");
					}
				} else {
					Utils.showToast(this, msg);
				}
			}

			break;
		default:
			break;
		}

	}

	@Override
	public void loadData() {

		// All page content lives in this inflated header, which is added to the zoom list's header
		// container further down.
		headerView = LayoutInflater.from(this).inflate(R.layout.list_item_shop_header_obj, null);
		findViewById(R.id.back_button).setVisibility(View.VISIBLE);
		shareButton = (ImageView) findViewById(R.id.share);
		shareButton.setVisibility(View.VISIBLE);
		titleText = (TextView) findViewById(R.id.title);
		titleText.setVisibility(View.VISIBLE);
		backButton = (ImageView) findViewById(R.id.back_button);
		backButton.setVisibility(View.VISIBLE);
		headerImage = (ImageView) headerView.findViewById(R.id.top_image);
		indoorNavButton = (TextView) headerView.findViewById(R.id.indoor_nav);
		outdoorNavButton = (TextView) headerView.findViewById(R.id.outdoor_nav);
		logoImage = (RoundImageView) headerView.findViewById(R.id.logo_image);
		shopNameText = (TextView) headerView.findViewById(R.id.shop_name);
		addressText = (TextView) headerView.findViewById(R.id.address);
		telText = (TextView) headerView.findViewById(R.id.tel);
		businessHoursText = (TextView) headerView.findViewById(R.id.business_hours);
		couponListView = (ListView) headerView.findViewById(R.id.coupon_list);
		shareGridView = (MyGridView) headerView.findViewById(R.id.share_grid);
		shareRefreshText = (TextView) headerView.findViewById(R.id.share_refresh);
		shareLoadMoreText = (TextView) headerView.findViewById(R.id.share_load_more);
		followButton = (TextView) headerView.findViewById(R.id.follow);
		couponContainer = (LinearLayout) headerView.findViewById(R.id.coupon_container);
		shareContainer = (LinearLayout) headerView.findViewById(R.id.share_container);
		pullToZoomListView = (PullToZoomListView) findViewById(R.id.list);
		pullToZoomListView.getmHeaderContainer().addView(headerView);

		// An empty adapter gives the zoom list no rows, so only the header is shown.
		String[] sArr = new String[0];
		pullToZoomListView.setAdapter(new ArrayAdapter(this, android.R.layout.simple_list_item_1, sArr));
		// Registers the top image as the view that the list enlarges when pulled.
		pullToZoomListView.setmHeaderImage(headerImage);
	}

	@Override
	public void bindListeners() {
		backButton.setOnClickListener(this);
		indoorNavButton.setOnClickListener(this);
		outdoorNavButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		shareRefreshText.setOnClickListener(this);
		shareLoadMoreText.setOnClickListener(this);
		followButton.setOnClickListener(this);
		couponListView.setOnItemClickListener(new ShopHomeZoomCouponClickListener(this));
		shareGridView.setOnItemClickListener(new ShopHomeZoomShareClickListener(this));
	}

	@Override
	public void initExtras() {
		// end_loc marks a launch from the location chooser; the navigation buttons then return a
		// result instead of switching to the map tab.
		fromEndLoc = getIntent().getBooleanExtra("end_loc", false);

		unfollowedIcon = getResources().getDrawable(R.drawable.unfollowed);
		followedIcon = getResources().getDrawable(R.drawable.followed);
		Intent intent = getIntent();
		if (intent != null) {
			cityId = intent.getStringExtra("city_id");
			circleId = intent.getStringExtra("circle_id");
			shopmapId = intent.getStringExtra("shop_shopmapid");
			areaId = intent.getStringExtra("shop_areaid");
			// A one-character area id gets a leading zero, so "5" is sent as "05"; longer ids are
			// sent unchanged.
			if (areaId != null && 1 == areaId.length()) {
				areaId = "0" + areaId;
			}
			shopName = intent.getStringExtra("shop_name");
			// titleText is assigned in loadData, so this relies on loadData having run before
			// initExtras.
			titleText.setText(shopName);
		}
		
		// The detail request carries the user's token when a user is present, or an empty token
		// otherwise; its reply arrives as request code 30.
		if (currentUser != null) {
			ServerApi.loadShopInfo(this, cityId, circleId, currentUser.getToken(), shopmapId, areaId, this);
		}else{
			ServerApi.loadShopInfo(this, cityId, circleId, "", shopmapId, areaId, this);
		}
	}

	@Override
	public void finish() {
		super.finish();
		if (sFinishListener != null && attentionChanged) {
			sFinishListener.onFinish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Requests the shop detail again the same way initExtras does; the reply is handled as
		// code 30.
		case R.id.reload_layout: // reload the shop details
			if (currentUser != null) {
				ServerApi.loadShopInfo(this, cityId, circleId, currentUser.getToken(), shopmapId, areaId, this);
			} else {
				ServerApi.loadShopInfo(this, cityId, circleId, "", shopmapId, areaId, this);
			}
			break;
		case R.id.back_button:
			finish();
			break;
		case R.id.follow:
			// Clicks before the detail arrives are ignored. Without a user, the login screen opens
			// with a callback instead of a request.
			if (shopDetail != null) {
				if (currentUser != null) {
					ServerApi.addShopAttention(this, currentUser.getId(), shopDetail.getShopmapid(), shopDetail.getCityid(),
							shopDetail.getCircleid(), shopDetail.getAreaid(), currentUser.getToken(), this);
				} else {
					LoginActivity.startLoginWithCallback(this, true, "ShopHomeActivity_Zoom", new ShopHomeZoomUserLoadCallback(
							this));
				}
			}
			break;
		case R.id.outdoor_nav:
			if (shopDetail != null) {

				// From the location chooser, the outdoor button fills the start point and returns
				// code 100.
				if (fromEndLoc) {

					// The area id is parsed as an int. The shop map id is parsed as a long and
					// then cast to int, which keeps only its low 32 bits.
					showNodeForStart(Integer.parseInt(shopDetail.getAreaid()), (int) Long.parseLong(shopDetail
							.getShopmapid()));

				} else {
					// Saves the building and shop codes for the map screen before a fresh map
					// fragment is prepared with its arguments.
					PrefsHelper.putObject(this, "temp_data", "selected_build_code", shopDetail.getAreaid());
					PrefsHelper.putObject(this, "temp_data", "selected_shop_code", shopDetail.getShopmapid());

					FragmentGuangqi mapFrag = new FragmentGuangqi();
					final FragmentTransaction ft = FragmentMain.fragmentManager.beginTransaction();
					Bundle data = new Bundle();
					// The outdoor button passes "2" in both arguments and the indoor button passes
					// "1"; apart from that, the two branches match.
					data.putString("latitude", "2");
					data.putString("longitude", "2");

					mapFrag.setArguments(data);

					// On tab 0, any existing map fragment is popped, the route cache is cleared
					// and the new fragment is added under the "map" tag.
					if (FragmentMain.currentTabIndex == 0) {
						if (FragmentMain.fragmentManager.findFragmentByTag("map") != null)
							FragmentMain.fragmentManager.popBackStack();

						AppApplication.retryCount = 2;

						RouteState.clearRouteCache();

						ft.add(R.id.container, mapFrag, "map").addToBackStack("2");
						ft.commit();

					} else {
						FragmentMain.currentTabIndex = 0;
						FragmentMain.switchTab(0);

						// After switching to tab 0, a retryCount of 2 reuses the existing map by
						// filling the start point. Any other value rebuilds the map fragment as on
						// tab 0.
						if (AppApplication.retryCount == 2) {
							showNodeForStart(Integer.parseInt(shopDetail.getAreaid()), (int) Long.parseLong(shopDetail
									.getShopmapid()));
						} else {

							if (FragmentMain.fragmentManager.findFragmentByTag("map") != null)
								FragmentMain.fragmentManager.popBackStack();

							AppApplication.retryCount = 2;

							RouteState.clearRouteCache();

							ft.add(R.id.container, mapFrag, "map").addToBackStack("2");
							ft.commit();
						}
					}

					// Every path that does not start from the location chooser ends by closing the
					// activities through finishAllActivities(false).
					AppApplication.finishAllActivities(false);
				}
			}
			break;
		case R.id.indoor_nav:
			if (shopDetail != null) {

				// From the location chooser, the indoor button fills the end point and returns
				// code 101.
				if (fromEndLoc) {

					showNodeOnMap(Integer.parseInt(shopDetail.getAreaid()), (int) Long.parseLong(shopDetail
							.getShopmapid()));

				} else {
					PrefsHelper.putObject(this, "temp_data", "selected_build_code", shopDetail.getAreaid());
					PrefsHelper.putObject(this, "temp_data", "selected_shop_code", shopDetail.getShopmapid());

					FragmentGuangqi mapFrag = new FragmentGuangqi();
					final FragmentTransaction ft = FragmentMain.fragmentManager.beginTransaction();
					Bundle data = new Bundle();
					data.putString("latitude", "1");
					data.putString("longitude", "1");

					mapFrag.setArguments(data);

					if (FragmentMain.currentTabIndex == 0) {
						if (FragmentMain.fragmentManager.findFragmentByTag("map") != null)
							FragmentMain.fragmentManager.popBackStack();

						AppApplication.retryCount = 2;

						RouteState.clearRouteCache();

						ft.add(R.id.container, mapFrag, "map").addToBackStack("2");
						ft.commit();

					} else {
						FragmentMain.currentTabIndex = 0;
						FragmentMain.switchTab(0);

						// A retryCount of 2 reuses the existing map by filling the end point;
						// otherwise the map fragment is rebuilt.
						if (AppApplication.retryCount == 2) {
							showNodeOnMap(Integer.parseInt(shopDetail.getAreaid()), (int) Long.parseLong(shopDetail
									.getShopmapid()));
						} else {

							if (FragmentMain.fragmentManager.findFragmentByTag("map") != null)
								FragmentMain.fragmentManager.popBackStack();

							AppApplication.retryCount = 2;

							RouteState.clearRouteCache();

							ft.add(R.id.container, mapFrag, "map").addToBackStack("2");
							ft.commit();
						}
					}

					AppApplication.finishAllActivities(false);
				}
			}
			break;
		
		case R.id.share_refresh:
			// Refresh clears the grid and starts again at page 1; load more appends the next page.
			// Both requests can be cancelled.
			loadShareProducts(true, true);
			break;
		case R.id.share_load_more:
			loadShareProducts(false, true);
			break;
		case R.id.share:
			// Sharing waits for the detail, then passes the logo, a relative page path built from
			// the shop's eigenvalue, and the shop name to the share screen.
			if(shopDetail != null){
				Intent intent = new Intent(this,SharePopActivity.class);
				intent.putExtra("key_bitmap", shopDetail.getLogo());
				intent.putExtra("key_content", "other/viewShopDetail?id="+shopDetail.getEigenvalue());
				intent.putExtra("key_content_title", shopDetail.getName());
				startActivity(intent);
			}
		default:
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
