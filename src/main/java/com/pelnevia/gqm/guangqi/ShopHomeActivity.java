/*
 * Shows one shop's home page: it reads city, circle, shop and area ids from the launching intent,
 * asks ServerApi for the shop detail, and fills the header, follow state, address, phone and hours
 * from the reply. Each ServerApi call here passes this activity as its callback, so replies come
 * back through onResult, which dispatches on the request code. A successful detail reply triggers
 * the first coupon and share pages, and later pages are appended to the same lists. Follow taps
 * toggle a server-side attention state while the follower count is kept locally. The two
 * navigation buttons either hand a chosen node back to the caller as an activity result, or write
 * it into the shared RouteState and steer the map fragment held by FragmentMain.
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
import android.view.View;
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
import com.pelnevia.gqm.widget.MyScrollView;
import com.pelnevia.gqm.widget.RoundImageView;

import java.util.ArrayList;

/**
 * Acts as its own click listener and as the ResultCallback for every ServerApi call it makes, so
 * each button tap and each server reply goes through onClick and onResult.
 */
public class ShopHomeActivity extends BaseActivity implements View.OnClickListener,
        ResultCallback {

    /**
     * Static, so one listener is shared by all instances; finish calls its onFinish only when the
     * follow state ended up changed.
     */
    private static RefreshListener refreshListener = null;

    private ImageView backButton;
    private TextView titleText;
    private ListView couponListView = null;
    private MyGridView productGrid = null;
    private TextView indoorNavButton = null;
    private TextView outdoorNavButton = null;

    private ImageView shareButton;
    private RoundImageView logoImage = null;

    private TextView shopNameText;
    private TextView followButton;
    private TextView addressText;
    private TextView telText;
    private TextView hoursText;

    /**
     * Set from the "end_loc" extra. When true, the navigation buttons hand the node back through
     * setResult and close; when false, they drive the main map fragment.
     */
    private boolean endLocMode = false;

    /**
     * Coupons gathered across pages. couponAdapter wraps this same list, so an append followed by
     * notifyDataSetChanged is enough to show new rows.
     */
    ArrayList<Coupon> coupons = new ArrayList<Coupon>();
    /**
     * Last coupon page requested, 0 before any request; loadNextCouponPage increments it before
     * calling, so the first request asks for page 1.
     */
    private int couponPage = 0;
    private CouponAdapter couponAdapter = null;

    private TextView loadCouponsButton = null;

    ShareProductAdapter shareAdapter = null;
    /**
     * Last share page requested; a refresh resets it to 0 and the following increment makes it 1.
     */
    private int sharePage = 0;
    ArrayList<ShareProduct> shareProducts = new ArrayList<ShareProduct>();

    private TextView loadShareButton = null;

    LinearLayout couponLayout;
    LinearLayout shareLayout;
    private MyScrollView scrollView;

    private ImageView homeImage;

    /**
     * Null until a successful shop-detail reply. The follow, navigation, share and paging paths
     * all read its ids, so they assume that reply has arrived.
     */
    private ShopDetail shopDetail = null;
    private String cityId;
    private String circleId;
    String shopMapId;
    /**
     * Padded to two characters in initExtras, e.g. "7" becomes "07".
     */
    String areaId;
    private String shopName;

    private Drawable unfollowedDrawable;
    private Drawable followedDrawable;

    /**
     * Flipped on each successful follow or unfollow, so a follow followed by an unfollow leaves it
     * false again and finish then skips the listener.
     */
    private boolean followChanged = false;

    /**
     * Looks up a node by area code and node code in the current plan and stores it as
     * RouteState.endPoint. It then either returns to the caller with result code 101 or posts
     * message 8 to the map fragment's handler. A uiNodeID of -1 means the lookup found nothing,
     * and only a toast is shown.
     */
    private void locateNode(int areacode, int nodecode) {
        JNIPOIInfo nodeInfo = INavi.QueryNodeByID(RouteState.planIndex, areacode, nodecode);
        if (nodeInfo.uiNodeID != -1) {
            boolean isIndoor = false;
            // The node counts as indoor only when both indoor coordinates differ from -1; if
            // either one is -1 it stays outdoor.
            if (nodeInfo.indoorCoord.nYLatitude == -1 || nodeInfo.indoorCoord.nXLongitude == -1) {

            } else {
                isIndoor = true;
            }

            RouteState.endPoint = new PlaceInfo();
            if (isIndoor) {
                // For indoor nodes, strSqlite names the building. The building id found from that
                // name becomes planType and is saved as a string under selected_build_code.
                RouteState.startName = nodeInfo.strSqlite;
                RouteState.zoomLevel = nodeInfo.sLevel;

                RouteState.planType = INavi.GetBuildingInfo(RouteState.planIndex,
                        RouteState.startName).uiID;
                PrefsHelper.putObject(ShopHomeActivity.this, "temp_data",
                        "selected_build_code", RouteState.planType + "");
                RouteState.endPoint.setKind(0);
            } else {
                // Outdoor nodes instead update the last known position, using the same divisor as
                // below; a raw value of 3686400 becomes 1.0.
                RouteState.lastLongitude = nodeInfo.outdoorCoord.nXLongitude / 3.6864E06;
                RouteState.lastLatitude = nodeInfo.outdoorCoord.nYLatitude / 3.6864E06;

                RouteState.endPoint.setKind(1);
            }

            // 将nXLongitude,nYLatitude转换为经纬度
            RouteState.endPoint.setLatitude(nodeInfo.outdoorCoord.nYLatitude / 3.6864E06);
            RouteState.endPoint.setLongitude(nodeInfo.outdoorCoord.nXLongitude / 3.6864E06);
            RouteState.endPoint.setNodeId(nodeInfo.uiNodeID);
            RouteState.endPoint.setName(nodeInfo.strName);
            RouteState.endPoint.setAddress(nodeInfo.strAddress);
            RouteState.endPoint.setTag("Test===========");
            RouteState.endPoint.setLevel(nodeInfo.uiShopType);

            // The node object keeps both coordinate sets, the level and the building name
            // alongside the PlaceInfo fields.
            JNINode node = new JNINode();
            node.coord = nodeInfo.indoorCoord;
            node.outdoorCoord = nodeInfo.outdoorCoord;
            node.nNodeID = nodeInfo.uiNodeID;
            node.sLevel = nodeInfo.sLevel;
            node.strSqlite = nodeInfo.strSqlite;
            RouteState.endPoint.setNode(node);

            // In end-location mode the isIndoor flag goes back in the result intent. Closing goes
            // through this class's finish, which also sends the follow-change notification.
            if (endLocMode) {
                Intent intent = new Intent();
                intent.putExtra("isIndoor", isIndoor);
                setResult(101, intent);
                finish();
            } else {
                // Otherwise the fragment tagged "map" gets message 8 with the boxed isIndoor flag;
                // if no such fragment exists, nothing is sent.
                FragmentGuangqi fragment = (FragmentGuangqi) FragmentMain.fragmentManager
                        .findFragmentByTag("map");
                if (null != fragment) {
                    Message message = Message.obtain();
                    message.what = 8;
                    message.obj = isIndoor;
                    fragment.getMapView().getMapHandle().sendMessage(message);
                }
            }
        } else {
            Toast.makeText(this, "未找到该位置！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Advances couponPage before the request, so pages go 1, 2, 3 as the button is tapped. The
     * shop ids come from shopDetail, and the reply is appended in onResult.
     */
    private void loadNextCouponPage(boolean unused) {
        couponPage += 1;
        ServerApi.loadShopCoupons(this, couponPage, cityId, circleId,
                shopDetail.getShopmapid(), shopDetail.getAreaid(), this, false);
    }

    /**
     * Requests a page of shared products for this shop. isRefresh restarts at page 1 with an
     * emptied list, and loading is passed through to ServerApi. The stored user is read again from
     * PrefsHelper on each call and replaces currentUser, so a login made in the meantime is picked
     * up. Without a user, the id and token are sent as empty strings.
     */
    void loadShareProducts(boolean isRefresh, boolean loading) {
        if (isRefresh) {
            sharePage = 0;
            shareProducts.clear();
        }

        currentUser = (User) PrefsHelper.getObject(ShopHomeActivity.this, "user_info", "user_info");
        if (currentUser != null) {
            ++sharePage;
            ServerApi.loadCircleShops(this, sharePage, cityId, circleId, shopDetail.getShopmapid(),
                    shopDetail.getAreaid(), currentUser.getId(), currentUser.getToken(), this,
                    loading);
        } else {
            ++sharePage;
            ServerApi.loadCircleShops(this, sharePage, cityId, circleId, shopDetail.getShopmapid(),
                    shopDetail.getAreaid(), "", "", this, loading);
        }
    }

    /**
     * Mirrors locateNode but fills RouteState.startPoint and records the area code through
     * ChooseStartLocActivity.saveStartHistory. It uses result code 100 and message 7 instead of
     * 101 and 8.
     */
    private void chooseStartLocation(int areacode, int nodecode) {
        JNIPOIInfo nodeInfo = INavi.QueryNodeByID(RouteState.planIndex, areacode, nodecode);
        if (nodeInfo.uiNodeID != -1) {
            boolean isIndoor = false;
            if (nodeInfo.indoorCoord.nYLatitude == -1 || nodeInfo.indoorCoord.nXLongitude == -1) {

            } else {
                isIndoor = true;
            }

            RouteState.startPoint = new PlaceInfo();
            if (isIndoor) {
                RouteState.startName = nodeInfo.strSqlite;
                RouteState.zoomLevel = nodeInfo.sLevel;

                RouteState.planType = INavi.GetBuildingInfo(RouteState.planIndex,
                        RouteState.startName).uiID;
                PrefsHelper.putObject(ShopHomeActivity.this, "temp_data",
                        "selected_build_code", RouteState.planType + "");
                RouteState.startPoint.setKind(0);
            } else {
                RouteState.lastLongitude = nodeInfo.outdoorCoord.nXLongitude / 3.6864E06;
                RouteState.lastLatitude = nodeInfo.outdoorCoord.nYLatitude / 3.6864E06;

                RouteState.startPoint.setKind(1);
            }

            // 将nXLongitude,nYLatitude转换为经纬度
            RouteState.startPoint.setLatitude(nodeInfo.outdoorCoord.nYLatitude / 3.6864E06);
            RouteState.startPoint.setLongitude(nodeInfo.outdoorCoord.nXLongitude / 3.6864E06);
            RouteState.startPoint.setNodeId(nodeInfo.uiNodeID);
            RouteState.startPoint.setName(nodeInfo.strName);
            RouteState.startPoint.setAddress(nodeInfo.strAddress);
            RouteState.startPoint.setTag("Test===========");
            RouteState.startPoint.setLevel(nodeInfo.uiShopType);

            JNINode node = new JNINode();
            node.coord = nodeInfo.indoorCoord;
            node.outdoorCoord = nodeInfo.outdoorCoord;
            node.nNodeID = nodeInfo.uiNodeID;
            node.sLevel = nodeInfo.sLevel;
            node.strSqlite = nodeInfo.strSqlite;
            RouteState.startPoint.setNode(node);
            // The history entry is written only after the start point is fully built, and it
            // records the area code alone.
            ChooseStartLocActivity.saveStartHistory(ShopHomeActivity.this, areacode);

            // In end-location mode the caller gets code 100 with the isIndoor extra, which tells
            // it apart from locateNode's 101.
            if (endLocMode) {
                Intent intent = new Intent();
                intent.putExtra("isIndoor", isIndoor);
                setResult(100, intent);
                finish();
            } else {
                FragmentGuangqi fragment = (FragmentGuangqi) FragmentMain.fragmentManager
                        .findFragmentByTag("map");
                if (null != fragment) {
                    Message message = Message.obtain();
                    message.what = 7;
                    message.obj = isIndoor;
                    fragment.getMapView().getMapHandle().sendMessage(message);
                }
            }
        } else {
            Toast.makeText(this, "未找到该位置！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only sets the layout; the views are looked up later in loadData.
     */
    @Override
    public void initViews() {
        setContentView(R.layout.activity_shop_home);
    }

    /**
     * Dispatches each ServerApi reply by request code. A null result means no usable reply: codes
     * 30, 57 and 14 then do nothing, while 40 shows a failure toast.
     */
    @Override
    public void onResult(Object resultObj, int requestCode) {
        NetResult result = (NetResult) resultObj;
        switch (requestCode) {
            // Reply carrying the ShopDetail. It reveals the scroll view, loads the banner and logo
            // images through their listeners, and fills the header texts.
            case 30:
                if (result != null) {
                    if (result.getCode() == 0) {
                        scrollView.setVisibility(View.VISIBLE);
                        shopDetail = (ShopDetail) result.getData();
                        ImageLoadHelper.getInstance(ShopHomeActivity.this).displayImageWithListener(
                                shopDetail.getHomeimg(), homeImage,
                                new ShopHomeImageListener(ShopHomeActivity.this));
                        Logger.debug("ShopHomeActivity", "home_img:" + shopDetail.getHomeimg());

                        ImageLoadHelper.getInstance(ShopHomeActivity.this).displayImageWithListener(
                                shopDetail.getLogo(), logoImage,
                                new ShopHomeRoundImageListener(ShopHomeActivity.this));
                        shopNameText.setText(shopDetail.getName());

                        String attentionCount = shopDetail.getAttentioncounts();
                        if (attentionCount == null) {
                            attentionCount = "0";
                        }
                        followButton.setVisibility(View.VISIBLE);
                        indoorNavButton.setVisibility(View.VISIBLE);
                        outdoorNavButton.setVisibility(View.VISIBLE);

                        // getEnjoystate must not be null here. "Y" means the shop is already
                        // followed and switches the icon to followedDrawable; any other value
                        // leaves the icon as it is.
                        if (shopDetail.getEnjoystate().equals("Y")) {
                            followButton.setCompoundDrawablesWithIntrinsicBounds(null,
                                    followedDrawable, null, null);
                            followButton.setText("已关注");
                        } else {
                            followButton.setText("关注");
                        }
                        addressText.setText("地址：" + shopDetail.getAddress());
                        // A null or empty phone number leaves only the label.
                        if (!TextUtils.isEmpty(shopDetail.getTel())) {
                            telText.setText("电话：" + shopDetail.getTel());
                        } else {
                            telText.setText("电话：");
                        }

                        String starttime = shopDetail.getStarttime();
                        String endtime = shopDetail.getEndtime();
                        // Hours are shown only when both ends are present, e.g. "09:00" and
                        // "22:00" give "营业时间：09:00-22:00".
                        if (starttime != null && endtime != null) {
                            hoursText.setText("营业时间：" + starttime + "-" + endtime);
                        } else {
                            hoursText.setText("营业时间：");
                        }
                        // The first pages of coupons and shares need the detail's ids; their
                        // buttons only sit in the hidden sections.
                        if (couponPage == 0) {
                            loadNextCouponPage(false);
                        }
                        // The couponPage check stops a repeated detail reply from appending page 1
                        // again. Shares are always reloaded from page 1, because loadShareProducts
                        // clears them first.
                        loadShareProducts(true, false);

                    } else {
                        // A failed detail reply shows the server message, or a default text, and
                        // closes the screen, since the other features all read shopDetail.
                        String message = result.getMessage();
                        if (TextUtils.isEmpty(message)) {
                            Utils.showToast(ShopHomeActivity.this, "获取商家详情失败");
                        } else {
                            Utils.showToast(ShopHomeActivity.this, message);
                        }

                        finish();
                    }
                }
                break;
            // Coupon page reply, whose rows are appended to coupons. An empty page is silent on
            // the first load; after earlier pages, it tells the user there is nothing more.
            case 57:
                if (result == null) {
                    break;
                }
                if (result.getCode() == 0) {
                    PaiyipaiCoupon data = (PaiyipaiCoupon) result.getData();
                    if (data == null)
                        break;

                    ArrayList<Coupon> couponList = (ArrayList<Coupon>) data.getRows();
                    if (couponList == null || couponList.size() == 0) {
                        if (coupons.size() != 0) {
                            Utils.showToast(this, "没有更多的优惠了");
                        }

                        break;
                    }

                    // The coupon section becomes visible only once at least one coupon has
                    // arrived.
                    couponLayout.setVisibility(View.VISIBLE);
                    coupons.addAll(couponList);

                    // The adapter is built once around the shared coupons list; later pages only
                    // notify it.
                    if (couponAdapter == null) {
                        couponAdapter = new CouponAdapter(ShopHomeActivity.this, coupons);
                        couponListView.setAdapter(couponAdapter);
                        Utils.setListViewHeightBasedOnChildren(couponListView);
                    } else {
                        couponAdapter.notifyDataSetChanged();
                        Utils.setListViewHeightBasedOnChildren(couponListView);
                    }

                } else {
                    String message = result.getMessage();
                    if (!TextUtils.isEmpty(message)) {
                        Utils.showToast(this, message);
                    }

                }

                break;
            // Share page reply, handled like the coupon reply, except that the data itself is the
            // list and the load-more button is shown together with the section.
            case 14:
                if (result == null) {
                    break;
                }
                if (result.getCode() == 0) {
                    ArrayList<ShareProduct> productList = (ArrayList<ShareProduct>) result
                            .getData();
                    if (productList == null || productList.size() == 0) {
                        if (shareProducts.size() != 0) {
                            Utils.showToast(this, "没有更多分享了");
                        }

                        break;
                    }

                    shareLayout.setVisibility(View.VISIBLE);
                    loadShareButton.setVisibility(View.VISIBLE);
                    shareProducts.addAll(productList);

                    if (shareAdapter == null) {
                        shareAdapter = new ShareProductAdapter(ShopHomeActivity.this, shareProducts);
                        productGrid.setAdapter(shareAdapter);
                        // The refresh callback is attached only when the adapter is first created.
                        shareAdapter.setListener(new ShopHomeRefreshCallback(ShopHomeActivity.this));
                    } else {
                        shareAdapter.notifyDataSetChanged();
                    }

                } else {
                    String message = result.getMessage();
                    if (!TextUtils.isEmpty(message)) {
                        Utils.showToast(this, message);
                    }
                }
                break;
            // Follow-toggle reply. The current enjoystate decides the wording: "Y" means this was
            // an unfollow request, and any other value means a follow.
            case 40:
                if (result == null) {
                    if (shopDetail.getEnjoystate().equals("Y")) {
                        Utils.showToast(ShopHomeActivity.this, "取消关注失败");
                    } else {
                        Utils.showToast(ShopHomeActivity.this, "关注失败");
                    }
                } else if (result.getCode() == 0) {
                    if (shopDetail.getEnjoystate().equals("Y")) {
                        Utils.showToast(ShopHomeActivity.this, "取消关注成功");

                        // On success the state, icon, label and count are flipped locally instead
                        // of reloading the detail.
                        shopDetail.setEnjoystate("N");
                        followButton.setCompoundDrawablesWithIntrinsicBounds(null,
                                unfollowedDrawable, null, null);
                        // Unfollowing turns a count of "5" into "4"; a missing count is treated
                        // as "0", as in the follow branch.
                        String oldCount = shopDetail.getAttentioncounts();
                        int num = Integer.valueOf(oldCount == null ? "0" : oldCount) - 1;
                        followButton.setText("关注");

                        shopDetail.setAttentioncounts(num + "");

                        followChanged = !followChanged;
                    } else {
                        // Following adds one to the count, e.g. "5" becomes "6"; a count that is
                        // not numeric makes Integer.valueOf throw NumberFormatException.
                        Utils.showToast(ShopHomeActivity.this, "关注成功");

                        shopDetail.setEnjoystate("Y");
                        followButton.setCompoundDrawablesWithIntrinsicBounds(null,
                                followedDrawable, null, null);
                        String count = shopDetail.getAttentioncounts();
                        if (count == null) {
                            count = "0";
                        }
                        int num = Integer.valueOf(count) + 1;
                        followButton.setText("已关注");

                        shopDetail.setAttentioncounts(num + "");

                        followChanged = !followChanged;
                    }
                } else {
                    // Server-side failures show the server's message when there is one, and
                    // otherwise fall back to the text that matches the current state.
                    String message = result.getMessage();
                    if (TextUtils.isEmpty(message)) {
                        if (shopDetail.getEnjoystate().equals("Y")) {
                            Utils.showToast(ShopHomeActivity.this, "取消关注失败");
                        } else {
                            Utils.showToast(ShopHomeActivity.this, "关注失败");
                        }
                    } else {
                        Utils.showToast(ShopHomeActivity.this, message);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Looks up every view this screen uses and makes the back button, title and share button
     * visible. The follow and navigation buttons are made visible only in the detail reply.
     */
    @Override
    public void loadData() {
        findViewById(R.id.include_title_back).setVisibility(View.VISIBLE);
        shareButton = (ImageView) findViewById(R.id.share_button);
        shareButton.setVisibility(View.VISIBLE);

        titleText = (TextView) findViewById(R.id.include_title_text);
        titleText.setVisibility(View.VISIBLE);

        backButton = (ImageView) findViewById(R.id.include_title_back);
        backButton.setVisibility(View.VISIBLE);

        homeImage = (ImageView) findViewById(R.id.img_shop_home);
        indoorNavButton = (TextView) findViewById(R.id.btn_indoor_poi);
        outdoorNavButton = (TextView) findViewById(R.id.btn_outdoor_poi);

        logoImage = (RoundImageView) findViewById(R.id.merchant_logo);

        shopNameText = (TextView) findViewById(R.id.merchant_name);
        addressText = (TextView) findViewById(R.id.address);
        telText = (TextView) findViewById(R.id.tel);
        hoursText = (TextView) findViewById(R.id.hours);

        couponListView = (ListView) findViewById(R.id.coupon_list);
        productGrid = (MyGridView) findViewById(R.id.product_grid);

        loadCouponsButton = (TextView) findViewById(R.id.get_more_coupons);
        loadShareButton = (TextView) findViewById(R.id.get_more_products);

        followButton = (TextView) findViewById(R.id.follow);

        couponLayout = (LinearLayout) findViewById(R.id.coupon_layout);
        shareLayout = (LinearLayout) findViewById(R.id.product_layout);

        scrollView = (MyScrollView) findViewById(R.id.merchant_home_scrollview);
    }

    /**
     * Sends the buttons to onClick and list taps to helper listener classes; it relies on the
     * views that loadData found.
     */
    @Override
    public void bindListeners() {
        backButton.setOnClickListener(this);
        indoorNavButton.setOnClickListener(this);
        outdoorNavButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);

        loadCouponsButton.setOnClickListener(this);
        loadShareButton.setOnClickListener(this);

        followButton.setOnClickListener(this);

        couponListView.setOnItemClickListener(new ShopHomeCouponClickListener(this));
        productGrid.setOnItemClickListener(new ShopHomeShareClickListener(this));
    }

    /**
     * Reads the launch extras, loads the two follow icons and starts the shop-detail request. It
     * writes titleText, so loadData must already have run.
     */
    @Override
    public void initExtras() {
        endLocMode = getIntent().getBooleanExtra("end_loc", false);
        unfollowedDrawable = getResources().getDrawable(R.drawable.no_focus_follow);
        followedDrawable = getResources().getDrawable(R.drawable.not_focus_follow);

        Intent intent = getIntent();
        if (intent != null) {
            cityId = intent.getStringExtra("city_id");
            circleId = intent.getStringExtra("circle_id");
            shopMapId = intent.getStringExtra("shop_shopmapid");
            areaId = intent.getStringExtra("shop_areaid");
            // A one-character area id gets a leading zero, so "7" becomes "07"; longer ids and
            // null pass through unchanged.
            if (areaId != null) {
                if (1 == areaId.length())
                    areaId = "0" + areaId;
            }

            shopName = intent.getStringExtra("shop_name");
            titleText.setText(shopName);
        }

        // The stored user's token is sent when there is one; otherwise the token is an empty
        // string.
        if (currentUser != null) {
            ServerApi.loadShopInfo(this, cityId, circleId, currentUser.getToken(), shopMapId,
                    areaId, this);
        } else {
            ServerApi.loadShopInfo(this, cityId, circleId, "", shopMapId, areaId, this);
        }

    }

    /**
     * Closes first, then notifies the shared refreshListener only if followChanged is set, so a
     * follow undone before leaving sends nothing. The back button and both end-location result
     * paths close through here.
     */
    @Override
    public void finish() {
        super.finish();
        if (refreshListener != null) {
            if (followChanged) {
                refreshListener.onFinish();
            }
        }
    }

    /**
     * Handles every button registered in bindListeners.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.include_title_back:
                finish();
                break;
            case R.id.btn_indoor_poi:
                // In end-location mode the shop's area id and map id pick the node directly. Both
                // must be numeric; the map id is parsed as a long and cast to int, which keeps
                // only its low 32 bits.
                if (endLocMode) {
                    locateNode(Integer.parseInt(shopDetail.getAreaid()),
                            (int) Long.parseLong(shopDetail.getShopmapid()));
                } else {
                    // Otherwise the building and shop codes are saved for the map, and a new map
                    // fragment is prepared with "1" as both bundle values; the other navigation
                    // button uses "2".
                    PrefsHelper.putObject(ShopHomeActivity.this, "temp_data", "selected_build_code",
                            shopDetail.getAreaid());
                    PrefsHelper.putObject(ShopHomeActivity.this, "temp_data", "selected_shop_code",
                            shopDetail.getShopmapid());
                    FragmentTransaction transaction;
                    FragmentGuangqi fragment = new FragmentGuangqi();
                    transaction = FragmentMain.fragmentManager.beginTransaction();
                    Bundle bundle = new Bundle();
                    bundle.putString("latitude", "1");
                    bundle.putString("longitude", "1");
                    fragment.setArguments(bundle);

                    // On tab 0, any existing map fragment is popped. retryCount is reset to 2 and
                    // the route cache is cleared, then the new fragment is added under tag "map"
                    // with back-stack name "2".
                    if (FragmentMain.currentTabIndex == 0) {
                        if (null != FragmentMain.fragmentManager.findFragmentByTag("map")) {
                            FragmentMain.fragmentManager.popBackStack();
                        }
                        AppApplication.retryCount = 2;
                        RouteState.clearRouteCache();
                        transaction.add(R.id.llayout_content, fragment, "map").addToBackStack("2");
                        transaction.commit();
                    } else {
                        // From another tab the app switches to tab 0 first. If retryCount is
                        // already 2, the existing map fragment is reused through locateNode; any
                        // other value rebuilds it as above.
                        FragmentMain.currentTabIndex = 0;
                        FragmentMain.switchTab(0);
                        if (AppApplication.retryCount == 2) {
                            locateNode(Integer.parseInt(shopDetail.getAreaid()),
                                    (int) Long.parseLong(shopDetail.getShopmapid()));
                        } else {
                            if (null != FragmentMain.fragmentManager.findFragmentByTag("map")) {
                                FragmentMain.fragmentManager.popBackStack();
                            }
                            AppApplication.retryCount = 2;
                            RouteState.clearRouteCache();
                            transaction.add(R.id.llayout_content, fragment, "map").addToBackStack("2");
                            transaction.commit();
                        }
                    }
                    AppApplication.finishAllActivities(false);
                }
                break;
            // Same flow as the other navigation button, but it goes through chooseStartLocation,
            // so the shop becomes the route's start point rather than its end point.
            case R.id.btn_outdoor_poi:
                if (endLocMode) {
                    chooseStartLocation(Integer.parseInt(shopDetail.getAreaid()),
                            (int) Long.parseLong(shopDetail.getShopmapid()));
                } else {
                    PrefsHelper.putObject(ShopHomeActivity.this, "temp_data", "selected_build_code",
                            shopDetail.getAreaid());
                    PrefsHelper.putObject(ShopHomeActivity.this, "temp_data", "selected_shop_code",
                            shopDetail.getShopmapid());
                    FragmentTransaction transaction;
                    FragmentGuangqi fragment = new FragmentGuangqi();
                    transaction = FragmentMain.fragmentManager.beginTransaction();
                    Bundle bundle = new Bundle();
                    bundle.putString("latitude", "2");
                    bundle.putString("longitude", "2");
                    fragment.setArguments(bundle);
                    if (FragmentMain.currentTabIndex == 0) {
                        if (null != FragmentMain.fragmentManager.findFragmentByTag("map")) {
                            FragmentMain.fragmentManager.popBackStack();
                        }
                        AppApplication.retryCount = 2;
                        RouteState.clearRouteCache();
                        transaction.add(R.id.llayout_content, fragment, "map").addToBackStack("2");
                        transaction.commit();
                    } else {
                        FragmentMain.currentTabIndex = 0;
                        FragmentMain.switchTab(0);
                        if (AppApplication.retryCount == 2) {
                            chooseStartLocation(Integer.parseInt(shopDetail.getAreaid()),
                                    (int) Long.parseLong(shopDetail.getShopmapid()));
                        } else {
                            if (null != FragmentMain.fragmentManager.findFragmentByTag("map")) {
                                FragmentMain.fragmentManager.popBackStack();
                            }
                            AppApplication.retryCount = 2;
                            RouteState.clearRouteCache();
                            transaction.add(R.id.llayout_content, fragment, "map").addToBackStack("2");
                            transaction.commit();
                        }
                    }
                    AppApplication.finishAllActivities(false);
                }
                break;
            // Requests the shop detail again with the same ids. The reply refreshes the page and
            // restarts shares, while coupons keep their current page.
            case R.id.btn_back:
                if (currentUser != null) {
                    ServerApi.loadShopInfo(this, cityId, circleId, currentUser.getToken(),
                            shopMapId, areaId, this);
                } else {
                    ServerApi.loadShopInfo(this, cityId, circleId, "", shopMapId, areaId, this);
                }
                break;
            // Sharing waits for the detail. The logo URL and a content path built from the shop's
            // eigenvalue are passed to SharePopActivity.
            case R.id.share_button:
                if (shopDetail != null) {
                    Intent intent = new Intent(this, SharePopActivity.class);
                    intent.putExtra("key_bitmap", shopDetail.getLogo());
                    intent.putExtra("key_content", "other/viewShopDetail?id="
                            + shopDetail.getEigenvalue());
                    intent.putExtra("key_content_title", shopDetail.getName());
                    startActivity(intent);
                }
                break;
            case R.id.get_more_coupons:
                loadNextCouponPage(true);
                break;
            case R.id.get_more_products:
                loadShareProducts(false, true);
                break;
            // Logged-in users toggle the follow directly, and the reply in onResult decides which
            // way it went. Users who are not logged in are sent to login with a callback object.
            case R.id.follow:
                if (currentUser != null) {
                    ServerApi.addShopAttention(this, currentUser.getId(), shopDetail.getShopmapid(),
                            shopDetail.getCityid(), shopDetail.getCircleid(),
                            shopDetail.getAreaid(), currentUser.getToken(), this);
                } else {
                    LoginActivity.startLoginWithCallback(ShopHomeActivity.this, true,
                            "ShopHomeActivity", new ShopHomeUserLoadCallback(
                                    ShopHomeActivity.this));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Both lifecycle overrides only defer to BaseActivity.
     */
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
