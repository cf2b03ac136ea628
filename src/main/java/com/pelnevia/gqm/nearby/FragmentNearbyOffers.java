/*
 * Drives a two-tab screen that shows nearby promotions (tab 0, PromDiscount items in
 * activityAdapter) and coupons (tab 1, Coupon items in couponAdapter) in one pull-to-refresh list.
 * Tab clicks and re-showing the fragment call ServerApi, which answers through onResult with
 * result code 80 for promotions and 42 for coupons. onResult appends each page to the matching
 * list and advances that list's page counter. It changes pull mode and empty views only when the
 * reply's tab is the selected one, then posts a Message to the NearbyHandler. onCreateView must
 * set up the views, listeners and adapters before any click or result arrives.
 */
package com.pelnevia.gqm.nearby;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelnevia.gqm.AppApplication;
import com.pelnevia.gqm.R;
import com.pelnevia.gqm.main.FragmentMain;
import com.pelnevia.gqm.model.Coupon;
import com.pelnevia.gqm.model.PromDiscount;
import com.pelnevia.gqm.api.NetResult;
import com.pelnevia.gqm.api.ResultCallback;
import com.pelnevia.gqm.api.ServerApi;
import com.pelnevia.gqm.util.Logger;
import com.pelnevia.gqm.util.PrefsHelper;
import com.pelnevia.gqm.util.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class FragmentNearbyOffers extends Fragment implements View.OnClickListener,ResultCallback{
	private View rootView = null;
	Context context = null;
	
	/**
	 * Index of the shown tab: 0 shows the promotions list and adapter, 1 the coupons; selectTab,
	 * onClick and onResult all branch on it.
	 */
	int selectedTab = 0;
	private TextView couponTab;
	private TextView activityTab;
	private RelativeLayout emptyLayout ;

	String cityCode;
	String circleCode;

	// Handle listview in layout
	PullToRefreshListView listView = null;
	ArrayList<PromDiscount> activityList = new ArrayList<PromDiscount>();
	ArrayList<Coupon> couponList = new ArrayList<Coupon>();
	NearbyListAdapter activityAdapter = null;
	CouponAdapter couponAdapter = null;
	
	
	
	/**
	 * Next page to request for each list, starting at 1; onResult increments it only after a full
	 * page of 10, and onHiddenChanged resets it to 1.
	 */
	int couponPage = 1;
	int activityPage = 1;
	
	private TextView emptyText;
	
	/**
	 * Set when the fragment is shown again, so the next non-empty response of either kind clears
	 * its list before appending; that response resets it to false.
	 */
	private boolean reloadPending = false;
	
	/**
	 * Receives the Message sent at the end of each onResult: what is 1 for new items, 2 for an
	 * empty page, 3 for an error code, and stays 0 for a null reply or an unknown result code.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new NearbyHandler(this);
	/**
	 * Holds the two tab views in the order selectTab indexes them: couponTab at 0, activityTab at
	 * 1.
	 */
	private ArrayList<TextView> tabViews = new ArrayList<TextView>();
	
	/**
	 * Midnight of the given date in the default time zone; formatRelativeTime shows hour-based
	 * text only for times at or after this point today.
	 */
	private static Date startOfDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }
	
	/**
	 * Must run after initViews, since it captures the tab views found there; the adapters wrap the
	 * same list objects onResult fills, so notifyDataSetChanged shows appended items.
	 */
	private void initAdapters() {
		
		tabViews.add(couponTab);
		tabViews.add(activityTab);
		
		couponAdapter = new CouponAdapter(context, couponList);
		activityAdapter = new NearbyListAdapter(this, context, activityList);
	}
	
	/**
	 * Assumes exactly two tabs: the previous tab turns gray and the new one white, and index 0
	 * takes the left-selected background while index 1 takes the right-selected one.
	 */
	private void selectTab(int index) {
		tabViews.get(selectedTab).setTextColor(getResources().getColor(R.color.gray_font));
		this.selectedTab = index;
		tabViews.get(selectedTab).setTextColor(
				getResources().getColor(R.color.white));
		if (this.selectedTab == 0) {
			tabViews.get(selectedTab).setBackgroundResource(
					R.drawable.tab_left_select);
			tabViews.get(selectedTab + 1).setBackgroundResource(
					R.drawable.tab_right_normal);
		} else {
			tabViews.get(selectedTab - 1).setBackgroundResource(
					R.drawable.tab_left_normal);
			tabViews.get(selectedTab).setBackgroundResource(
					R.drawable.tab_right_select);
		}

	}
	
	/**
	 * Finds every view the other methods use, so it must run before initListeners and
	 * initAdapters.
	 */
	private void initViews() {
		
		couponTab = (TextView) rootView.findViewById(R.id.couponTab);
		activityTab = (TextView) rootView.findViewById(R.id.activityTab);
		listView = (PullToRefreshListView) rootView
				.findViewById(R.id.nearbyList);
		
		emptyLayout = (RelativeLayout) rootView.findViewById(R.id.emptyLayout);
		emptyText = (TextView) rootView.findViewById(R.id.emptyText);
	}
	
	
	private void initListeners() {

		rootView.findViewById(R.id.couponTab).setOnClickListener(this);

		rootView.findViewById(R.id.activityTab).setOnClickListener(this);

		listView.setOnRefreshListener(new NearbyRefreshListener(this));

		listView.setOnItemClickListener(new NearbyItemClickListener(this));


	}

	
	/**
	 * Format date in relative value. 30s, 5m, 2h
	 * 
	 * @param time
	 *            Date time in ms from 1970
	 * @param sfmt
	 *            Date format for times outside the relative range
	 * @return Formatted date string.
	 */
	public String formatRelativeTime(long time, final String sfmt) {
		String strTime = "";
		// Age in whole seconds; a future time gives a negative age and falls back to the absolute
		// format.
		long diff = (System.currentTimeMillis() - time) / 1000;
		if (diff < 0) {
			return formatDate(time, sfmt);
		}

		// Under 30 s reads as just now, and 30 to 59 s as a count of seconds.
		if (diff < 30) {
			strTime = "刚刚";
		} else if (diff < 60) {
			strTime = String.format("%s秒前", diff);
		} else if ((diff /= 60) < 60) {
			// The condition above already divided diff into minutes, so an age of 3599 s prints 59
			// here.
			strTime = String.format("%s分钟前", diff);
		} else if ((diff >= 60)
				&& (time >= startOfDay(new Date()).getTime())) {
			// Minutes become hours only for times after today's midnight; for example 7500 s gives
			// 125 minutes, then 2 hours. Older times fall through to the date format.
			diff /= 60;
			strTime = String.format("%s小时前", diff);
		} else {
			strTime = formatDate(time, sfmt);
		}
		return strTime;
	}

	/**
	 * Format date to format string.
	 * 
	 * @param ts
	 *            Date
	 * @param sfmt
	 *            Format stirng.
	 * @return Formatted date string
	 */
	public String formatDate(long ts, final String sfmt) {
		String strTime = "";
		// A non-positive timestamp returns the literal "Empty" instead of a formatted epoch date.
		if (ts <= 0) {
			return "Empty";
		}
		SimpleDateFormat fmt;
		// A new formatter is built on each call with the default locale and time zone; an invalid
		// sfmt pattern makes this constructor throw.
		fmt = new SimpleDateFormat(sfmt);
		Date d = new Date(ts);
		strTime = fmt.format(d);
		return strTime;
	}

	
	@Override
	public void onClick(View v) {
		// The couponTab id selects index 0 and shows the promotions adapter; the activityTab id
		// selects index 1 and the coupons adapter. A list that already holds items is shown at
		// once, with pull-up paging only at 10 or more items. An empty list is hidden and its
		// current page is requested, with the result arriving in onResult.
		switch (v.getId()) {
		
		case R.id.couponTab:
			selectTab(0);
			listView.setAdapter(activityAdapter);
			
			if (activityList!=null&&activityList.size()!=0) {
				listView.setVisibility(View.VISIBLE);
				emptyLayout.setVisibility(View.GONE);
				
				if (activityList.size()<10) {
					listView.setMode(Mode.PULL_FROM_START);
				}else {
					listView.setMode(Mode.BOTH);
				}
				
				emptyText.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
			}else {
				listView.setVisibility(View.GONE);
				 ServerApi.loadPromDiscounts(context, activityPage, cityCode, circleCode, null, this,false);
			}
			
			break;
		case R.id.activityTab:
			
			selectTab(1);
			listView.setAdapter(couponAdapter);
			if (couponList!=null&&couponList.size()!=0) {
				listView.setVisibility(View.VISIBLE);
				emptyLayout.setVisibility(View.GONE);
				
				if (couponList.size()<10) {
					listView.setMode(Mode.PULL_FROM_START);
				}else {
					listView.setMode(Mode.BOTH);
				}
				
				emptyText.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
			}else {
				listView.setVisibility(View.GONE);
				ServerApi.loadCoupons(context,couponPage, cityCode, circleCode, "", this,false);
			}
			
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The host activity becomes the context that the adapters and every ServerApi call reuse.
		context = this.getActivity();
		rootView = inflater.inflate(R.layout.fragment_nearby, container, false);
		
		// City and circle codes are read from the "temp_data" preferences each time the view is
		// created and are sent with every list request.
		circleCode = (String) PrefsHelper.getObject(AppApplication.appContext, "temp_data", "selected_circle_code");
		cityCode = (String) PrefsHelper.getObject(AppApplication.appContext, "temp_data", "selected_city_code");
		
		
		// initViews must come first, because the other two use the views it finds.
		initViews();
		initListeners();
		initAdapters();
		
		
		return rootView;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		Logger.debug("FragmentNearby", "onHiddenChanged hidden="+hidden);
		// When shown, the selected tab's list restarts at page 1, and reloadPending makes the
		// reply replace the list rather than extend it; when hidden, only the main tab icon
		// changes.
		if (!hidden) {
			FragmentMain.setTabActive(FragmentMain.tabButton2,
					R.drawable.tab_nearby_active,getActivity());
			
			if (selectedTab==0) {
				reloadPending = true;
				activityPage =1;
				listView.setAdapter(activityAdapter);
				ServerApi.loadPromDiscounts(context, activityPage, cityCode, circleCode, "", this, false);
			}else {
				reloadPending = true;
				couponPage=1;
				listView.setAdapter(couponAdapter);
				ServerApi.loadCoupons(context,couponPage, cityCode, circleCode, "", this,false);
			}
			
		} else {
			FragmentMain.setTabInactive(FragmentMain.tabButton2,
					R.drawable.tab_nearby_normal_icon,getActivity());
		}
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onResult(Object result, int resultCode) {
		// Obtained at the start and sent at the end of every path, so the handler gets one message
		// per reply.
		Message msg = Message.obtain(handler);
		NetResult rsp = (NetResult) result;
		// Each branch changes views only if its list's tab is selected, but list contents and page
		// counters update either way.
		switch (resultCode) {
		case 42:

			if (rsp == null) {
				Utils.showToast(context, "获取优惠券失败！");
			} else if (rsp.getCode() == 0) {
				ArrayList<Coupon> coupons = (ArrayList<Coupon>) rsp.getData();
				if (selectedTab == 1) {
					listView.setVisibility(View.VISIBLE);
					emptyLayout.setVisibility(View.GONE);
				}
				// An empty page keeps the items already loaded; the empty text appears only when
				// nothing has been loaded at all.
				if (coupons == null || coupons.size() == 0) {
					// Empty
					msg.what = 2;
					if (couponList==null||couponList.size()==0) {
						if (selectedTab == 1) {
							emptyText.setVisibility(View.VISIBLE);
							listView.setVisibility(View.GONE);
						}
					}
					
				} else {
					// Refresh adapter
					if (selectedTab == 1) {
						emptyText.setVisibility(View.GONE);
						listView.setVisibility(View.VISIBLE);
					}
					// Either a pending reload or page 1 clears the list, so a fresh request
					// replaces old items instead of duplicating them.
					if (reloadPending) {
						reloadPending = false;
						couponList.clear();
					}
					if (couponPage == 1) {
						couponList.clear();
					}
					couponList.addAll(coupons);

					msg.what = 1;
					if (selectedTab == 1) {
						couponAdapter.notifyDataSetChanged();
					}
					
					// The page advances only after a full page of 10. Below that, the same
					// page would be requested again.
					if (coupons.size() < 10) {
						if (selectedTab == 1) {
							listView.setMode(Mode.PULL_FROM_START);
						}
					} else {
						if (selectedTab == 1) {
							listView.setMode(Mode.BOTH);
						}
						couponPage++;
					}
				}
			} else {
				msg.what = 3;
				// Code 1111 with no coupons loaded shows the empty layout, whose click goes to a
				// NearbyMoreClickListener; any other code shows the server message or a fallback
				// text as a toast.
				if (rsp.getCode() == 1111) {
					if (selectedTab == 1) {
						if (couponList == null || couponList.size() == 0) {
							listView.setVisibility(View.GONE);
							emptyLayout.setVisibility(View.VISIBLE);
							emptyLayout
									.setOnClickListener(new NearbyMoreClickListener(
											this));
						}
					}
					
				} else {
					String errMsg = rsp.getMessage();
					if (TextUtils.isEmpty(errMsg)) {
						Utils.showToast(context, "获取优惠券列表失败");
					} else {
						Utils.showToast(context, errMsg);
					}

				}
				
			}

			break;
			
		case 80:

			if (rsp == null) {
				Utils.showToast(context, "获取促销失败！");
			} else if (rsp.getCode() == 0) {
				ArrayList<PromDiscount> activities = (ArrayList<PromDiscount>) rsp.getData();

				if (selectedTab == 0) {
					listView.setVisibility(View.VISIBLE);
					emptyLayout.setVisibility(View.GONE);
				}

				if (activities == null || activities.size() == 0) {
					// Empty
					msg.what = 2;
					if (activityList==null||activityList.size()==0) {
						if (selectedTab == 0) {
							emptyText.setVisibility(View.VISIBLE);
							listView.setVisibility(View.GONE);
						}
					}
					
				} else {
					// Refresh adapter
					if (selectedTab == 0) {
						emptyText.setVisibility(View.GONE);
					}
					if (reloadPending) {
						reloadPending = false;
						activityList.clear();
					}
					if (activityPage == 1) {
						activityList.clear();
					}
					activityList.addAll(activities);

					msg.what = 1;
					if (selectedTab == 0) {
						activityAdapter.notifyDataSetChanged();
					}
					
					// Example: 10 promotions on page 1 set mode BOTH and make page 2 the next
					// request; 7 leave the page at 1 and allow only pull-down.
					if (activities.size() < 10) {
						if (selectedTab == 0) {
							listView.setMode(Mode.PULL_FROM_START);
						}
					} else {
						if (selectedTab == 0) {
							listView.setMode(Mode.BOTH);
						}
						activityPage++;
					}
				}
			} else {
				msg.what = 3;
				// Handled like the coupon branch, except that the empty layout's click goes to a
				// NearbyRefreshClickListener.
				if (rsp.getCode() == 1111) {
					if (activityList == null || activityList.size() == 0) {
						if (selectedTab==0) {
							listView.setVisibility(View.GONE);
							emptyLayout.setVisibility(View.VISIBLE);
							emptyLayout
									.setOnClickListener(new NearbyRefreshClickListener(
											this));
						}
					}
				} else {
					String errMsg = rsp.getMessage();
					if (TextUtils.isEmpty(errMsg)) {
						Utils.showToast(context, "获取优惠券列表失败");
					} else {
						Utils.showToast(context, errMsg);
					}

				}
			}

			break;
		default:
			break;
		}
		msg.sendToTarget();
	
	}
}
