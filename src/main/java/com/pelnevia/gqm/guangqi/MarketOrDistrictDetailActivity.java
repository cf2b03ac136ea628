/*
 * Shows the detail page of a mall or a district, chosen by the is_district extra. initExtras reads
 * the ids and sends three requests: the header detail, the first coupon page and the first share
 * page. Every reply comes back through onResult, which fills the header and appends pages to the
 * coupons and shares lists that back their adapters. Tapping the attention text follows or
 * unfollows and updates the local count. On finish, the static refreshListener is notified only if
 * the attention state ended up different from how it started.
 */
package com.pelnevia.gqm.guangqi;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnevia.gqm.BaseActivity;
import com.pelnevia.gqm.ImageLoadHelper;
import com.pelnevia.gqm.R;
import com.pelnevia.gqm.api.NetResult;
import com.pelnevia.gqm.api.ResultCallback;
import com.pelnevia.gqm.api.ServerApi;
import com.pelnevia.gqm.callback.RefreshListener;
import com.pelnevia.gqm.login.LoginActivity;
import com.pelnevia.gqm.model.Coupon;
import com.pelnevia.gqm.model.MarketOrDistrictDetail;
import com.pelnevia.gqm.model.ShareProduct;
import com.pelnevia.gqm.model.User;
import com.pelnevia.gqm.my.ShareProductAdapter;
import com.pelnevia.gqm.nearby.CouponAdapter;
import com.pelnevia.gqm.util.PrefsHelper;
import com.pelnevia.gqm.util.Utils;
import com.pelnevia.gqm.widget.MyGridView;
import com.pelnevia.gqm.widget.MyScrollView;
import com.pelnevia.gqm.widget.RoundImageView;

import java.util.ArrayList;

public class MarketOrDistrictDetailActivity extends BaseActivity
		implements OnClickListener, ResultCallback {
	private ListView couponListView = null;
	private MyGridView shareGridView = null;
	private RoundImageView logoView = null;
	ArrayList<Coupon> coupons = new ArrayList<Coupon>();
	/**
	 * Last coupon page requested. loadNextCouponPage pre-increments it, so the first request asks
	 * for page 1 and each later request asks for the next page, even when an earlier request
	 * failed.
	 */
	private int couponPage = 0;
	private CouponAdapter couponAdapter = null;
	private TextView couponRefreshText = null;
	ShareProductAdapter shareAdapter = null;
	/**
	 * Uses the same scheme for shares. loadShares(true, ...) resets it to 0 and clears shares, so
	 * the next request asks for page 1 again.
	 */
	private int sharePage = 0;
	ArrayList<ShareProduct> shares = new ArrayList<ShareProduct>();
	private TextView loadMoreShareText = null;
	private MarketOrDistrictDetail detail = null;
	private boolean isDistrict = false;
	/**
	 * Flipped on every successful follow or unfollow, so it is true only after an odd number of
	 * changes. finish uses it to decide whether to notify refreshListener.
	 */
	private boolean attentionChanged = false;
	String areaId, circleId, cityId;
	private MyScrollView scrollView;
	private RelativeLayout emptyLayout;
	private ImageView backView;
	private ImageView pictureView;
	private TextView titleText;
	private TextView attentionText;
	private TextView nameText;
	LinearLayout couponLayout;
	LinearLayout shareLayout;
	/**
	 * Static, so every instance shares it and it stays set after this screen closes. Set it
	 * through setRefreshListener before the screen finishes to hear about attention changes.
	 */
	private static RefreshListener refreshListener = null;
	private Drawable attentionedIcon;
	private Drawable unattentionIcon;

	public static void setRefreshListener(RefreshListener rListener) {
		refreshListener = rListener;
	}

	/**
	 * Sends the user's token, or an empty string when nobody is logged in. It uses currentUser as
	 * it stands and does not reread it. show is passed to ServerApi unchanged.
	 */
	private void loadNextCouponPage(boolean show) {
		// 加载优惠活动
		if (currentUser == null) {
			ServerApi.loadCoupons(this, ++couponPage, cityId, circleId, "", this, show);
		} else {
			ServerApi.loadCoupons(this, ++couponPage, cityId, circleId, currentUser.getToken(), this, show);
		}
	}

	/**
	 * Rereads the user from preferences before each request, so a login made since the screen
	 * opened is picked up. With a user it sends their id and token; without one it sends empty
	 * strings.
	 */
	void loadShares(boolean isReStart, boolean show) {
		if (isReStart) {
			sharePage = 0;
			shares.clear();
		}
		currentUser = (User) PrefsHelper.getObject(this, "user_info", "user_info");
		if (currentUser != null) {
			ServerApi.loadCircleShops(this, ++sharePage, cityId, circleId, "", areaId, currentUser.getId(), currentUser.getToken(), this,show);
		} else {
			ServerApi.loadCircleShops(this, ++sharePage, cityId, circleId, "", areaId, "", "", this,show);
		}
	}

	/**
	 * Sends the circle-detail request for a district and the area-detail request, which also takes
	 * areaId, otherwise. Both use currentUser as it is at call time.
	 */
	private void loadHeaderDetail() {
		if (isDistrict) {
			if (currentUser != null) {
				ServerApi.loadCircleDetail(this, cityId, circleId, currentUser.getToken(), this);
			} else {
				ServerApi.loadCircleDetail(this, cityId, circleId, "", this);
			}
		} else {
			if (currentUser != null) {
				ServerApi.loadAreaDetail(this, cityId, circleId, areaId, currentUser.getToken(), this);
			} else {
				ServerApi.loadAreaDetail(this, cityId, circleId, areaId, "", this);
			}
		}
	}

	@Override
	public void initViews() {
		setContentView(R.layout.activity_market_detail);
	}

	@Override
	public void onResult(Object result, int serverId) {
		NetResult netResult = (NetResult) result;
		int state;
		switch (serverId) {
		// 获取商圈/商场详情
		case 63:
		case 69:
			if (netResult == null) {
				if (isDistrict) {
					Utils.showToast(this, "获取商圈详情失败");
				} else {
					Utils.showToast(this, "获取商场详情失败");
				}
			} else {
				state = netResult.getCode();
				// Code 0 reveals the content even when detail turns out null; in that case only a
				// failure toast is shown.
				if (state == 0) {
					detail = (MarketOrDistrictDetail) netResult.getData();
					emptyLayout.setVisibility(View.GONE);
					scrollView.setVisibility(View.VISIBLE);
					if (detail == null) {
						if (isDistrict) {
							Utils.showToast(this, "获取商圈详情失败");
						} else {
							Utils.showToast(this, "获取商场详情失败");
						}
					} else {
						nameText.setText(detail.getName());
						ImageLoadHelper.getInstance(this).displayImage(detail.getPicture(), pictureView);
						ImageLoadHelper.getInstance(this).displayImage(detail.getLogo(), logoView);
						titleText.setText(detail.getName());
						String attentionCountsStr = detail.getAttentioncounts();
						// A missing count is stored back as "0" so the follow and unfollow
						// arithmetic later has a number to parse.
						if (attentionCountsStr == null) {
							attentionCountsStr = "0";
							detail.setAttentioncounts(attentionCountsStr);
						}
						attentionText.setText(attentionCountsStr + "人关注");
						attentionText.setVisibility(View.VISIBLE);
						if (detail.getAttentionstate().equals("Y")) {
							attentionText.setCompoundDrawablesWithIntrinsicBounds(null, null,
									attentionedIcon, null);
						} else {
							attentionText.setCompoundDrawablesWithIntrinsicBounds(null, null,
									unattentionIcon, null);
						}
					}
				} else if (1111 == state) {
					scrollView.setVisibility(View.GONE);
					emptyLayout.setVisibility(View.VISIBLE);
					emptyLayout.setOnClickListener(this);
				} else {
					String errorDesc = netResult.getMessage();
					if (TextUtils.isEmpty(errorDesc)) {
						if (isDistrict) {
							Utils.showToast(this, "获取商圈详情失败");
						} else {
							Utils.showToast(this, "获取商场详情失败");
						}
					} else {
						Utils.showToast(this, errorDesc);
					}
				}
			}
			break;
		// 商场/商圈关注
		case 71:
			if (netResult == null) {
				if (detail.getAttentionstate().equals("Y")) {
					Utils.showToast(this, "取消关注失败");
				} else {
					Utils.showToast(this, "关注失败");
				}
			} else {
				state = netResult.getCode();
				if (state == 0) {
					// The toggle goes by the locally stored state. "Y" becomes "N" with the count
					// lowered by one; anything else becomes "Y" with the count raised, e.g. "12"
					// becomes 13.
					if (detail.getAttentionstate().equals("Y")) {
						Utils.showToast(this, "取消关注成功");
						detail.setAttentionstate("N");
						attentionText.setCompoundDrawablesWithIntrinsicBounds(null,
								null, unattentionIcon, null);
						int count = Integer.valueOf(detail.getAttentioncounts()) - 1;
						attentionText.setText(count + "人关注");
						detail.setAttentioncounts(count + "");
						attentionChanged = !attentionChanged;
					} else {
						Utils.showToast(this, "关注成功");
						detail.setAttentionstate("Y");
						attentionText.setCompoundDrawablesWithIntrinsicBounds(null,
								null,
								attentionedIcon, null);
						int count = Integer.valueOf(detail.getAttentioncounts()) + 1;
						attentionText.setText(count + "人关注");
						detail.setAttentioncounts(count + "");
						attentionChanged = !attentionChanged;
					}
				} else {
					String errorDesc = netResult.getMessage();
					if (TextUtils.isEmpty(errorDesc)) {
						if (detail.getAttentionstate().equals("Y")) {
							Utils.showToast(this, "取消关注失败");
						} else {
							Utils.showToast(this, "关注失败");
						}
					} else {
						Utils.showToast(this, errorDesc);
					}
				}
			}
			break;
		// 获取优惠券
		case 42:
			if (netResult == null) {
				break;
			}
			if (netResult.getCode() == 0) {
				@SuppressWarnings("unchecked")
				ArrayList<Coupon> coupons = (ArrayList<Coupon>) netResult
						.getData();
				if (coupons == null || coupons.size() == 0) {
					// An empty first page leaves the coupon section hidden with no message. An
					// empty later page means there are no more coupons.
					if (this.coupons.size() == 0) {

					} else {
						Utils.showToast(this, "没有更多的优惠了");
					}
				} else {
					couponLayout.setVisibility(View.VISIBLE);
					this.coupons.addAll(coupons);
					// The adapter is created once over this.coupons. Later pages append to the
					// same list and only notify. The list height is set from its children after
					// each page.
					if (couponAdapter == null) {
						couponAdapter = new CouponAdapter(this, this.coupons);
						couponListView.setAdapter(couponAdapter);
						Utils.setListViewHeightBasedOnChildren(couponListView);
					} else {
						couponAdapter.notifyDataSetChanged();
						Utils.setListViewHeightBasedOnChildren(couponListView);
					}

				}
			} else {
				String errorDesc = netResult.getMessage();
				if (!TextUtils.isEmpty(errorDesc)) {
					Utils.showToast(this, errorDesc);
				}
			}
			break;
		// 获取商圈/商场下的商品
		case 14:
			if (netResult == null) {
				break;
			}
			if (netResult.getCode() == 0) {
				@SuppressWarnings("unchecked")
				ArrayList<ShareProduct> shares = (ArrayList<ShareProduct>) netResult
						.getData();
				if (shares == null || shares.size() == 0) {
					// Works like the coupon case: silent when nothing has ever loaded, a toast
					// once the list already has items.
					if (this.shares.size() == 0) {
					} else {
						Utils.showToast(this, "没有更多分享了");
					}
				} else {
					shareLayout.setVisibility(View.VISIBLE);
					// The load-more button appears only after at least one share has arrived.
					loadMoreShareText.setVisibility(View.VISIBLE);
					this.shares.addAll(shares);
					if (shareAdapter == null) {
						shareAdapter = new ShareProductAdapter(this, this.shares);
						shareGridView.setAdapter(shareAdapter);
						// The refresh listener is attached once, together with the adapter.
						shareAdapter.setListener(new DetailRefreshCallback(this));
					} else {
						shareAdapter.notifyDataSetChanged();
					}
				}
			} else {
				String errorDesc = netResult.getMessage();
				if (!TextUtils.isEmpty(errorDesc)) {
					Utils.showToast(this, errorDesc);
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void loadData() {
		nameText = (TextView) findViewById(R.id.right_text);
		nameText.setVisibility(View.VISIBLE);
		backView = (ImageView) findViewById(R.id.back_view);
		backView.setVisibility(View.VISIBLE);
		pictureView = (ImageView) findViewById(R.id.picture_view);
		logoView = (RoundImageView) findViewById(R.id.logo_view);
		titleText = (TextView) findViewById(R.id.market_name);
		couponListView = (ListView) findViewById(R.id.coupon_list);
		shareGridView = (MyGridView) findViewById(R.id.share_grid);
		couponRefreshText = (TextView) findViewById(R.id.coupon_refresh_btn);
		loadMoreShareText = (TextView) findViewById(R.id.share_refresh_btn);
		attentionText = (TextView) findViewById(R.id.attention_text);
		couponLayout = (LinearLayout) findViewById(R.id.coupon_layout);
		shareLayout = (LinearLayout) findViewById(R.id.share_layout);
		emptyLayout = (RelativeLayout) findViewById(R.id.empty_view);
		scrollView = (MyScrollView) findViewById(R.id.scroll_view);
	}

	@Override
	public void bindListeners() {
		backView.setOnClickListener(this);
		couponRefreshText.setOnClickListener(this);
		loadMoreShareText.setOnClickListener(this);
		attentionText.setOnClickListener(this);
		couponListView.setOnItemClickListener(new CouponItemClickListener(this));
		shareGridView.setOnItemClickListener(new ShareItemClickListener(this));
	}

	@Override
	public void initExtras() {
		unattentionIcon = getResources().getDrawable(R.drawable.icon_thumbup_grey_bg);
		attentionedIcon = getResources().getDrawable(R.drawable.icon_thumbup_blue_bg);
		
		Intent intent = getIntent();
		if (intent != null) {
			areaId = intent.getStringExtra("areaId");
			isDistrict = intent.getBooleanExtra("is_district", false);
			cityId = intent.getStringExtra("city_id");
			circleId = intent.getStringExtra("circle_id");
		}
		loadHeaderDetail();
		// The first pages of coupons and shares; their buttons only sit in the hidden sections.
		loadNextCouponPage(false);
		loadShares(true, false);
	}

	@Override
	public void finish() {
		super.finish();
		// Runs after super.finish, and only when there is a listener and the net attention change
		// is not zero.
		if (refreshListener != null && attentionChanged) {
			refreshListener.onFinish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_view:
			finish();
			break;
		case R.id.coupon_refresh_btn:
			loadNextCouponPage(true);
			break;
		case R.id.share_refresh_btn:
			loadShares(false,true);
			break;
		case R.id.attention_text:
			// A follow request is sent only for a mall; on a district page this click does
			// nothing. Without a logged-in user it opens login with a callback instead.
			if (!isDistrict) {
				if (currentUser != null) {
					ServerApi.addAreaAttention(this,
							currentUser.getId(), cityId, areaId, circleId,
							currentUser.getToken(), this);
				} else {
					LoginActivity.startLoginWithCallback(this, true, "MarketOrDistrictDetailActivity",
							new UserLoginCallback(this));
				}
			}
			break;
		case R.id.empty_view:
			loadHeaderDetail();
			break;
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
