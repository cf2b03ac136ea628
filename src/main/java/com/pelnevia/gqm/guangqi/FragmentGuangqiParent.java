/*
 * Fills guangqi_content with either the in-market map or the market list, chosen by
 * AppApplication.retryCount, which the list's openMapFragment sets to 2. Hiding or showing the tab
 * switches its tab icon and the tab bar, and showing it while the list is active asks the list to
 * refresh its markets.
 */
package com.pelnevia.gqm.guangqi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelnevia.gqm.AppApplication;
import com.pelnevia.gqm.R;
import com.pelnevia.gqm.gqmap.state.RouteState;
import com.pelnevia.gqm.gqmap.view.NaviMapView;
import com.pelnevia.gqm.main.FragmentMain;
import com.pelnevia.gqm.util.Logger;

@SuppressLint("NewApi")
public class FragmentGuangqiParent extends Fragment{

	
	
	static boolean firstLoad = true;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Logger.debug("FragmentGuanqiParent", "onAttach");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Logger.debug("FragmentGuanqiParent", "onCreateView()");
		View rootView = inflater.inflate(R.layout.fragment_guangqi_parent, container, false);
		Fragment fragment;
		android.support.v4.app.FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
		android.support.v4.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		FragmentGuangqiDistrictList districtList = new FragmentGuangqiDistrictList();
		switch (AppApplication.retryCount) {// 2：广圻内地图界面，其他：广场列表
		// Resets RouteState, pops an existing "map" entry so one map stays on the back stack, and
		// hands this fragment's arguments to the new map.
		case 2:
			RouteState.resetAll();
			if (fragmentManager.findFragmentByTag("map") != null) {
				// 清除map堆栈
				fragmentManager.popBackStack();
			}
			fragment = new FragmentGuangqi();
			fragment.setArguments(this.getArguments());
			fragmentTransaction.add(R.id.guangqi_content, fragment, "map").addToBackStack("2");
			break;

		case 1:
		default:
			// The "DistrictList" tag is how onHiddenChanged finds the list later.
			fragmentTransaction.replace(R.id.guangqi_content, districtList, "DistrictList").addToBackStack("1");
			break;
		}

		fragmentTransaction.commit();
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		Logger.debug("FragmentGuanqiParent", "onDestroyView");
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		Logger.debug("FragmentGuanqiParent", "onDetach");
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Hidden: the tab icon goes inactive and the tab bar is shown again.
		if(hidden){
			FragmentMain.setTabInactive(FragmentMain.tabButton0, R.drawable.tab_btn_guangqi_normal, this.getActivity());
			((FragmentMain) getActivity()).tabBarLayout.setVisibility(View.VISIBLE);
		}else{
			// Shown: the tab bar stays hidden while the map has a detail for its active map index,
			// getShowDetail_baidu for index 0 or getShowDetail_indoor for index 1.
			FragmentGuangqi fragment = (FragmentGuangqi) FragmentMain.fragmentManager.findFragmentByTag("map");
			if (fragment != null) {
				NaviMapView mapView = fragment.getMapView();
				if (mapView != null) {
					if ((mapView.getShowDetail_baidu() != null && mapView.getmMapIndex() == 0)
							|| (mapView.getShowDetail_indoor() != null && mapView.getmMapIndex() == 1)) {
						((FragmentMain) getActivity()).tabBarLayout.setVisibility(View.GONE);
					}
				}
			}
			FragmentMain.setTabActive(FragmentMain.tabButton0, R.drawable.tab_btn_guangqi_pressed, this.getActivity());
			// 广场列表模式下刷新广场列表
			if (1 == AppApplication.retryCount) {
				android.support.v4.app.FragmentManager fm = this.getActivity().getSupportFragmentManager();
				if (fm != null) {
					// refreshMarkets also checks retryCount and that a market list was already
					// loaded.
					FragmentGuangqiDistrictList districtList = (FragmentGuangqiDistrictList) fm.findFragmentByTag("DistrictList");
					if (districtList != null) {
						districtList.refreshMarkets();
					}
				}
			}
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
