/*
 * Handles two broadcasts for the district list fragment. The district-list refresh action rebuilds
 * the market selector popup. A connectivity change, once the network is available, first posts
 * code 2 to the fragment's handler and then starts the startup requests that are still needed.
 * Cached preferences decide whether the picture path request and the shop sort request run, the
 * version check runs every time, and the city and market flags choose between loading the city
 * list and requesting markets.
 */
package com.pelnevia.gqm.guangqi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Message;

import com.pelnevia.gqm.api.ServerApi;
import com.pelnevia.gqm.update.UpdateManager;
import com.pelnevia.gqm.util.PrefsHelper;
import com.pelnevia.gqm.util.Utils;
import com.pelnevia.gqm.widget.MarketSelectorPopup;

/**
 * 更新商区列表广播接收器
 */
class DistrictListReceiver extends BroadcastReceiver {
	final FragmentGuangqiDistrictList fragment;

	DistrictListReceiver(FragmentGuangqiDistrictList fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (intent != null) {
			// A new popup replaces the old one, and the fragment is registered as its callback.
			if ("com.pelnevia.gqm.refresh.district_list".equals(action)) {
				fragment.loadingPopup = null;
				fragment.loadingPopup = new MarketSelectorPopup(fragment.context, false, false, true);
				fragment.loadingPopup.setCallback(fragment);
			}
			if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
				if (Utils.isNetworkAvailable(fragment.context)) {
					// Code 2 is the message that GpsDialogHandler handles by dismissing the
					// network dialog and clearing its field.
					Message imageMsg = Message.obtain(fragment.handler);
					imageMsg.what = 2;
					imageMsg.sendToTarget();
					// 加载网络图片二级目录
					if (PrefsHelper.getObject(fragment.context, "pic_path_suffix", "pic_path_suffix") == null) {
						ServerApi.getPicPort(fragment.context, fragment);
					}
					// 加载商户搜索分类信息
					if (PrefsHelper.getObject(fragment.context, "temp_data", "sort_class") == null) {
						ServerApi.loadShopSortList(fragment.context, null);
					}
					// 检查新版本
					ServerApi.checkAppVersion(fragment.context, UpdateManager.getVersionName(),
							null);
					// 加载地点列表
					if (!fragment.cityListLoaded) {
						ServerApi.getCircleList(fragment.context, fragment, true);
					} else {
						if (!fragment.marketListLoaded) {
							fragment.requestMarketList();
						}
					}
				}
			}
		}
	}
}
