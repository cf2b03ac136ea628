/*
 * Shows one shop's coupons and coupons from nearby shops in two ListViews, each paged with its own
 * counter. initExtras reads the shop detail from the intent. Coming "from" paiyipai, the first
 * coupon page arrives in the intent. Coming from "location", the shop map id and area id arrive
 * and the first page is requested. In every case the first nearby page is requested. onResult
 * appends action 57 rows to coupons and action 58 rows to nearbyShops, creating each adapter on
 * first use and resizing its ListView. Tapping couponLayout or moreShopButton fetches the next
 * page of that list.
 */
package com.pelnevia.gqm.nearby;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnevia.gqm.BaseActivity;
import com.pelnevia.gqm.R;
import com.pelnevia.gqm.api.NetResult;
import com.pelnevia.gqm.api.ResultCallback;
import com.pelnevia.gqm.api.ServerApi;
import com.pelnevia.gqm.gqmap.state.RouteState;
import com.pelnevia.gqm.model.Coupon;
import com.pelnevia.gqm.model.PaiyipaiCoupon;
import com.pelnevia.gqm.model.ShopDetail;
import com.pelnevia.gqm.util.PrefsHelper;
import com.pelnevia.gqm.util.Utils;

import java.util.ArrayList;

public class PaiyipaiCouponActivity extends BaseActivity implements
		View.OnClickListener, ResultCallback {
	private ImageView backButton;
	private TextView titleView;
	private ArrayList<Coupon> coupons = new ArrayList<Coupon>();
	private TextView shopNameText;
	private TextView couponLayout;
	private TextView emptyHint;
	private ImageView emptyIcon;
	private ListView couponList;
	private TextView nearbyTitle;
	private TextView moreShopButton;
	private TextView nearbyEmptyText;
	private ImageView nearbyEmptyIcon;
	private PaiyipaiCoupon couponData = null;
	private CouponAdapter couponAdapter = null;
	/**
	 * The last shop-coupon page requested. loadMoreShopCoupons pre-increments it, so the first
	 * request asks for page 1.
	 */
	private int couponPage = 0;
	private ListView nearbyList;
	/**
	 * Stays null until the first non-empty action 58 page arrives, and is then shared with
	 * nearbyAdapter.
	 */
	private ArrayList<Coupon> nearbyShops = null;
	private CouponAdapter nearbyAdapter = null;
	private int nearbyPage = 0;
	private String cityCode = null;
	private String circleCode = null;
	private String areaId = null;
	private String shopMapId = null;
	private ShopDetail shopDetail = null;

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void loadMoreShopCoupons() {
		// The counter is incremented before the request is sent, so each call asks for the page
		// after the previous one.
		ServerApi.loadShopCoupons(this, ++couponPage,
				cityCode, circleCode, shopMapId, areaId, this, true);
	}

	private void loadMoreNearbyCoupons() {
		// Without a cached location no request is made and nearbyPage is left unchanged.
		if (RouteState.routeCache.getLocation() != null) {
			ServerApi.loadBesideCoupons(this, ++nearbyPage,
					cityCode, circleCode,
					shopMapId, RouteState.routeCache.getLocation().getLongitude(),
					RouteState.routeCache.getLocation().getLatitude(), this, false);
		}
	}

	@Override
	public void initViews() {
		setContentView(R.layout.activity_paiyipai_coupon);
	}

	@Override
	public void onResult(Object result, int action) {
		NetResult res = (NetResult) result;
		switch (action) {
		case 57:
			// A null shop-coupon result shows a toast and leaves the list as it is.
			if (res == null) {
				Utils.showToast(this, "获取优惠券列表失败");
				return;
			}
			if (res.getCode() == 0) {
				couponData = (PaiyipaiCoupon) res.getData();
				if (couponData == null) {
					// 无优惠券
					emptyIcon.setVisibility(View.VISIBLE);
					emptyHint.setVisibility(View.VISIBLE);
					return;
				}
				shopNameText.setVisibility(View.VISIBLE);
				// The shop name is refreshed from the response's shop details, which may differ
				// from the name set in initExtras.
				if (couponData.getShopdetails() != null) {
					shopNameText
							.setText(couponData.getShopdetails().getName()
									+ "优惠券");
				}
				ArrayList<Coupon> list = (ArrayList<Coupon>) couponData
						.getRows();
				if (list == null || list.size() == 0) {
					// An empty page after earlier pages changes nothing; the empty hint appears
					// only while no coupons are shown.
					if (coupons == null || coupons.size() == 0) {
						// 无优惠券
						emptyIcon.setVisibility(View.VISIBLE);
						emptyHint.setVisibility(View.VISIBLE);
					}
				} else {
					couponLayout.setVisibility(View.VISIBLE);
					// coupons can be null here because initExtras replaces it with the intent
					// extra, which may be absent.
					if (coupons == null) {
						coupons = new ArrayList<Coupon>();
					}
					coupons.addAll(list);
					// The adapter is created on the first rows. Later pages only need
					// notifyDataSetChanged, because the adapter holds the same list that was just
					// appended to.
					if (couponAdapter == null) {
						couponAdapter = new CouponAdapter(this, coupons);
						couponList.setAdapter(couponAdapter);
					} else {
						couponAdapter.notifyDataSetChanged();
					}
					// The list's height is recomputed after each append so it fits every row,
					// including the new ones.
					Utils.setListViewHeightBasedOnChildren(couponList);
				}
			} else {
				String msg = res.getMessage();
				if (TextUtils.isEmpty(msg)) {
					Utils.showToast(this, "获取优惠券列表失败");
				} else {
					Utils.showToast(this, msg);
				}
			}
			break;
		case 58:
			// A null or non-zero nearby result is ignored without any message.
			if (res == null) {
				return;
			}
			if (res.getCode() == 0) {
				ArrayList<Coupon> list = (ArrayList<Coupon>) res.getData();
				if (list == null || list.size() == 0) {
					if (nearbyShops == null || nearbyShops.size() == 0) {
						nearbyEmptyIcon.setVisibility(View.VISIBLE);
						nearbyEmptyText.setVisibility(View.VISIBLE);
					}
				} else {
					nearbyTitle.setVisibility(View.VISIBLE);
					moreShopButton.setVisibility(View.VISIBLE);
					if (nearbyShops == null) {
						nearbyShops = new ArrayList<Coupon>();
					}
					nearbyShops.addAll(list);
					if (nearbyAdapter == null) {
						nearbyAdapter = new CouponAdapter(this, nearbyShops);
						nearbyList.setAdapter(nearbyAdapter);
					} else {
						nearbyAdapter.notifyDataSetChanged();
					}
					Utils.setListViewHeightBasedOnChildren(nearbyList);
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void loadData() {
		titleView = (TextView) findViewById(R.id.common_title);
		titleView.setVisibility(View.VISIBLE);
		titleView.setText("优惠打折");
		backButton = (ImageView) findViewById(R.id.common_back_image);
		backButton.setVisibility(View.VISIBLE);
		shopNameText = (TextView) findViewById(R.id.shop_name);
		couponLayout = (TextView) findViewById(R.id.coupon_coupon_layout);
		emptyHint = (TextView) findViewById(R.id.paiyipai_coupon_empty_hint);
		emptyIcon = (ImageView) findViewById(R.id.paiyipai_coupon_empty);
		couponList = (ListView) findViewById(R.id.coupon_list);
		nearbyTitle = (TextView) findViewById(R.id.nearby_coupon_title);
		moreShopButton = (TextView) findViewById(R.id.nearby_more_shop);
		nearbyEmptyText = (TextView) findViewById(R.id.nearby_coupon_empty_hint);
		nearbyEmptyIcon = (ImageView) findViewById(R.id.nearby_coupon_empty);
		nearbyList = (ListView) findViewById(R.id.nearby_coupon_list);
	}

	@Override
	public void bindListeners() {
		backButton.setOnClickListener(this);
		couponLayout.setOnClickListener(this);
		moreShopButton.setOnClickListener(this);
	}

	@Override
	public void initExtras() {
		cityCode = (String) PrefsHelper.getObject(this, "temp_data",
				"selected_city_code");
		circleCode = (String) PrefsHelper.getObject(this, "temp_data",
				"selected_circle_code");
		Intent intent = getIntent();
		if (intent != null) {
			String from = intent.getStringExtra("from");
			shopDetail = (ShopDetail) intent
					.getSerializableExtra("shop_detail");
			if (shopDetail != null) {
				shopNameText.setVisibility(View.VISIBLE);
				shopNameText.setText(shopDetail.getName()
						+ "优惠券");
				// shopMapId defaults to the detail's value. The "location" path below overwrites
				// it with the intent extra.
				shopMapId = shopDetail.getShopmapid();
			}
			if (from != null && from.equals("paiyipai")) {
				coupons = (ArrayList<Coupon>) intent
						.getSerializableExtra("shop_coupon");
				if (coupons == null || coupons.size() <= 0) {
					emptyIcon.setVisibility(View.VISIBLE);
					emptyHint.setVisibility(View.VISIBLE);
				} else {
					couponAdapter = new CouponAdapter(this, coupons);
					couponList.setAdapter(couponAdapter);
					couponLayout.setVisibility(View.VISIBLE);
					// Page 1 already came in the intent, so the next tap on couponLayout requests
					// page 2.
					couponPage = 1;
				}
			}
			if ("location".equals(from)) {
				shopMapId = intent.getStringExtra("shop_shopmapid");
				areaId = intent.getStringExtra("shop_areaid");
				loadMoreShopCoupons();
			}
		}
		// Nearby coupons are requested whatever the intent carried, using shopMapId if one was set
		// above.
		loadMoreNearbyCoupons();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_back_image:
			finish();
			break;
		case R.id.coupon_coupon_layout:
			loadMoreShopCoupons();
			break;
		case R.id.nearby_more_shop:
			loadMoreNearbyCoupons();
			break;
		default:
			break;
		}
	}
}
