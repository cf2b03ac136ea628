/*
 * Shows a paged, pull-to-refresh list of coupons: either the signed-in user's own coupons, or
 * those for the selected city and circle codes. initExtras reads the codes and the "from" extra,
 * then loadCoupons asks ServerApi for page pageNo with this activity as callback. onResult appends
 * each page to coupons, which the adapter shares, and switches between the list, the empty text
 * and the retry layout. It also sends the handler a Message whose what code records the outcome.
 * pageNo advances only after a non-empty page, so the next loadCoupons call asks for the following
 * page.
 */
package com.pelnevia.gqm.nearby;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.pelnevia.gqm.model.Coupon;
import com.pelnevia.gqm.util.PrefsHelper;
import com.pelnevia.gqm.util.Utils;

import java.util.ArrayList;

/**
 * 优惠券列表信息
 */
public class CouponListActivity extends BaseActivity implements OnClickListener,ResultCallback{

	//显示优惠券列表
	PullToRefreshListView couponList = null;
	
	/**
	 * Backing list shared with couponAdapter; pages are only appended or filtered, never replaced,
	 * so notifyDataSetChanged follows each change.
	 */
	ArrayList<Coupon> coupons = new ArrayList<Coupon>();
	
	CouponAdapter couponAdapter = null;
	
	private TextView titleText;

	private ImageView backButton;
	
	private RelativeLayout emptyLayout;
	
	private TextView emptyText;
	
	//获取数据的页码
	private int pageNo = 1;
	
	/**
	 * Holds the intent's "from" extra. "user_coupon" plus a logged-in currentUser switches loading
	 * to the user's own coupons, and any non-null value makes case-42 pages get cached in prefs.
	 */
	String fromSource = null;
	
	private String cityCode = null;
	
	private String circleCode = null;
	
	/**
	 * Gets one Message per onResult call: what is 1 for a non-empty page, 2 for an empty one and 3
	 * for a server error. It stays 0 for a null result or an unhandled type.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new CouponListHandler(this);
	
	/**
	 * 加载优惠券列表，来自“我的优惠券”且已登录时加载用户自己的优惠券
	 */
	final void loadCoupons(boolean showDialog) {
		// Both conditions are needed; with no user, the general query runs even when opened from
		// the user's coupon screen.
		if(fromSource != null && fromSource.equals("user_coupon") && currentUser != null) {
			ServerApi.loadMyCoupons(this, pageNo, currentUser.getToken(), this, showDialog);
		} else {
			ServerApi.loadCoupons(this, pageNo, cityCode, circleCode, "", this, showDialog);
		}
	}
	
	/**
	 * 移除状态为4或5的优惠券
	 */
	private void removeUsedAndExpiredCoupons(){
		// Walks by index and steps i back after each removal, because remove shifts the next
		// element into slot i. For example, statuses [4,1,5] remove index 0, re-check the former 1
		// at index 0 and keep it, then remove the 5 at index 1.
		for(int i=0;i < coupons.size();i++){
			Coupon coupon=coupons.get(i);
			/*
			 * 执行删除操作。
			 */
			if(coupon.getStatus().equals("4")||coupon.getStatus().equals("5")){
				coupons.remove(i);
				i--;
			}
		}
	}
	
	@Override
	public void initViews() {
		setContentView(R.layout.layout_coupon);
	}

	@Override
	public void onResult(Object result, int type) {
		// Obtained up front so a message still reaches the handler on every path, including the
		// early breaks for code 1111.
		Message msg = Message.obtain(handler);
		NetResult netResult = (NetResult) result;
		ArrayList<Coupon> list = null;
		switch(type){
		// On an empty page, the empty text and the cleared "have_new_coupon" pref apply only when
		// nothing was loaded before.
		case 42:
			if(netResult != null){
				if(netResult.getCode() == 0){	
					list = (ArrayList<Coupon>) netResult.getData();
					couponList.setVisibility(View.VISIBLE);
					emptyLayout.setVisibility(View.GONE);
					if(list == null || list.size() == 0){
						msg.what = 2;
						if(coupons == null || coupons.size() == 0){
							emptyText.setVisibility(View.VISIBLE);
							couponList.setVisibility(View.GONE);
							PrefsHelper.removePref(this, "temp_data", "have_new_coupon");
						}
						
					}else{
						emptyText.setVisibility(View.GONE);
						couponList.setVisibility(View.VISIBLE);
						coupons.addAll(list);
						
						// Any source extra stores the whole accumulated list, not just this page,
						// under "have_new_coupon".
						if(fromSource != null) {
							PrefsHelper.putObject(this, "temp_data", "have_new_coupon", coupons);
						}
						
						msg.what = 1;
						couponAdapter.notifyDataSetChanged();
						// A page under 10 coupons disables pull-up; a full page pulls from end and
						// pageNo moves on so the next load asks for the following page.
						if(list.size() < 10){
							couponList.setMode(Mode.DISABLED);
						}else{
							couponList.setMode(Mode.PULL_FROM_END);
							pageNo++;
						}
					
					}
				}else{
					msg.what = 3;
					
					// If nothing is shown yet, code 1111 swaps in the empty layout, whose click
					// reloads. The break skips the toast, and any coupons already listed stay
					// visible.
					if(netResult.getCode() == 1111) {
						if(coupons == null || coupons.size() == 0) {
							couponList.setVisibility(View.GONE);
							emptyLayout.setVisibility(View.VISIBLE);
							emptyLayout.setOnClickListener(new CouponListReloadClickListener(this));
						}
						break;
					}
					
					String message = netResult.getMessage();
					if(TextUtils.isEmpty(message)) {
						Utils.showToast(this, "获取优惠券列表失败");
					} else {
						Utils.showToast(this, message);
					}
				}
			}
			break;
		// Unlike case 42, this path drops coupons with status 4 or 5 after appending and advances
		// pageNo for any non-empty page. It never changes the pull mode or the cached pref.
		case 46:
			if(netResult != null){
				if(netResult.getCode() == 0){	
					if(netResult.getData() == null)
					{
						msg.what = 3;
					}
					
					list = (ArrayList<Coupon>) netResult.getData();
					couponList.setVisibility(View.VISIBLE);
					emptyLayout.setVisibility(View.GONE);
					if(list == null || list.size() == 0){
						msg.what = 2;
						if(coupons == null || coupons.size() == 0){
							emptyText.setVisibility(View.VISIBLE);
							couponList.setVisibility(View.GONE);
						}
						
					}else{
						emptyText.setVisibility(View.GONE);
						couponList.setVisibility(View.VISIBLE);
						coupons.addAll(list);

						// Filters the whole list, so a page made only of status 4 or 5 coupons
						// still sends what 1 but adds nothing visible.
						removeUsedAndExpiredCoupons();
						
						msg.what = 1;
						couponAdapter.notifyDataSetChanged();

						pageNo++;						
					}
				}else{
					msg.what = 3;
					
					if(netResult.getCode() == 1111) {
						if(coupons == null || coupons.size() == 0) {
							couponList.setVisibility(View.GONE);
							emptyLayout.setVisibility(View.VISIBLE);
							emptyLayout.setOnClickListener(new CouponListRetryClickListener(this));
						}
						break;
					}
					
					String message = netResult.getMessage();
					if(TextUtils.isEmpty(message)) {
						Utils.showToast(this, "获取优惠券列表失败");
					} else {
						Utils.showToast(this, message);
					}
				}
			}
			break;
		default:
			break;
		}
		
		msg.sendToTarget();
	}

	@Override
	public void loadData() {
		emptyText = (TextView) findViewById(R.id.empty_text);
		titleText = (TextView) findViewById(R.id.head_title_text);
		titleText.setVisibility(View.VISIBLE);
		titleText.setText("优惠");
		
		backButton = (ImageView) findViewById(R.id.btn_head_back);
		backButton.setVisibility(View.VISIBLE);
		
		couponList = (PullToRefreshListView) findViewById(R.id.coupon_list_main);
		couponList.setMode(Mode.DISABLED);
		
		couponAdapter = new CouponAdapter(this, coupons);
		couponList.setAdapter(couponAdapter);
		
		emptyLayout = (RelativeLayout) findViewById(R.id.lay_empty);
	}

	@Override
	public void bindListeners() {
		backButton.setOnClickListener(this);
		couponList.setOnRefreshListener(new CouponListRefreshListener(this));
		couponList.setOnItemClickListener(new CouponListItemClickListener(this));
		
	}

	@Override
	public void initExtras() {	
		// Must run before loadCoupons, which passes these codes to the server.
		cityCode = (String) PrefsHelper.getObject(this, "temp_data", "selected_city_code");
		circleCode = (String) PrefsHelper.getObject(this, "temp_data", "selected_circle_code");

		fromSource = getIntent().getStringExtra("from");
		
		// Opening from the user's coupon screen while logged in resets the "have_new_coupon" flag
		// in "coupon_tip" prefs to false.
		if(fromSource != null && fromSource.equals("user_coupon") && currentUser != null) {			
			PrefsHelper.putObject(this, "coupon_tip", "have_new_coupon", false);
		}
		
		loadCoupons(true);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.btn_head_back: 
			this.finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
}
