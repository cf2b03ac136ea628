/*
 * Shows the discovery tab, whose five entries each open their own screen: coupons, activities, i逛,
 * search or paiyipai. It keeps the second bottom tab's icon in step with the fragment's
 * visibility.
 */
package com.pelnevia.gqm.nearby;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnevia.gqm.R;
import com.pelnevia.gqm.guangqi.SearchActivity;
import com.pelnevia.gqm.main.FragmentMain;

public class FragmentNearby extends Fragment implements OnClickListener{

	private View rootView = null;
	
	/**
	 * Set from getActivity() in onCreateView; the click intents use it, so clicks rely on the view
	 * having been created.
	 */
	private Context context = null;
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.nearby_coupon:
			//跳转到优惠券界面
			startActivity(new Intent(context, CouponListActivity.class));
			break;
		case R.id.nearby_activity:
			//跳转到活动列表界面
			startActivity(new Intent(context, GQActivityListActivity.class));
			break;
		case R.id.nearby_iguang:
			//跳转到i逛界面
			startActivity(new Intent(context, IGuangListActivity.class));
			break;
		case R.id.nearby_search:
		    // 跳转到搜索
			Intent intent3 = new Intent(context, SearchActivity.class);
			startActivity(intent3);
			break;
		case R.id.nearby_paiyipai:
			startActivity(new Intent(context, PaiyipaiActivity.class));
			break;
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getActivity();
		
		rootView = inflater.inflate(R.layout.fragment_nearby, container, false);
	
		//初始化头部
		TextView titleText = (TextView) rootView.findViewById(R.id.head_title_text);
		titleText.setVisibility(View.VISIBLE);
		titleText.setText("发现");

		//跳转到优惠券界面
		rootView.findViewById(R.id.nearby_coupon).setOnClickListener(this);
		//跳转到活动列表界面
		rootView.findViewById(R.id.nearby_activity).setOnClickListener(this);
		//跳转到查找界面
		rootView.findViewById(R.id.nearby_search).setOnClickListener(this);
		//跳转到拍一拍
		rootView.findViewById(R.id.nearby_paiyipai).setOnClickListener(this);
		//跳转到i逛界面
		rootView.findViewById(R.id.nearby_iguang).setOnClickListener(this);
		return rootView;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Swaps FragmentMain's static tabButton2 between the normal and pressed icons as the
		// fragment is hidden or shown.
		if(hidden) {
			//隐藏时的操作，将附近图标置为未选中
			FragmentMain.setTabInactive(FragmentMain.tabButton2, R.drawable.icon_tab2_normal, getActivity());
		} else {
			//显示时的操作，将附近图标置为选中
			FragmentMain.setTabActive(FragmentMain.tabButton2, R.drawable.icon_tab2_down, getActivity());
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStop() {
		super.onStop();
	}
}
