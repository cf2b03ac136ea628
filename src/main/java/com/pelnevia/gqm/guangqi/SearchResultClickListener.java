/*
 * Handles taps on SearchResultActivity's history list. The tapped shop comes from historyShops at
 * the same index and is saved to search history, then it is routed by its isshop flag. Shops
 * flagged "Y" open ShopHomeActivity_Zoom, unless the activity is choosing an end location. In that
 * case a shopmapid parsing to -1 is written straight into the static RouteState.endPoint from its
 * coordinates, and the activity finishes with result 101. Non-"Y" shops go to onShopSelected.
 */
package com.pelnevia.gqm.guangqi;

import Android.Navi.Public.JNICoord;
import Android.Navi.Public.JNINode;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.pelnevia.gqm.gqmap.model.PlaceInfo;
import com.pelnevia.gqm.gqmap.state.RouteState;
import com.pelnevia.gqm.model.Shop;

class SearchResultClickListener implements AdapterView.OnItemClickListener {

	final SearchResultActivity activity;

	SearchResultClickListener(SearchResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
		// 获取选中商铺
		Shop shop = activity.historyShops.get(index);
		// 保存搜索历史
		activity.saveSearchHistory(shop);

		if (shop.getIsshop().equals("Y")) {
			// 商铺Id
			String shopId = shop.getShopmapid();
			// 跳转到店铺详情页
			Intent intent1 = new Intent(activity, ShopHomeActivity_Zoom.class);
			intent1.putExtra("shop_shopmapid", shopId);
			intent1.putExtra("shop_areaid", shop.getAreaid());
			intent1.putExtra("city_id", shop.getCityid());
			intent1.putExtra("circle_id", shop.getCircleid());
			intent1.putExtra("shop_name", shop.getName());

			if (activity.endLocation) {
				// shopmapid 为 -1 时，以经纬度设置终点
				if ((int) Long.parseLong(shop.getShopmapid()) == -1) {
					// 重置终点数据
					RouteState.endPoint = new PlaceInfo();
					RouteState.lastLatitude = Double.parseDouble(shop.getLatitude());
					RouteState.lastLongitude = Double.parseDouble(shop.getLongitude());

					// 设置终点数据
					RouteState.endPoint.setKind(1);
					RouteState.endPoint.setLatitude(Double.parseDouble(shop.getLatitude()));
					RouteState.endPoint.setLongitude(Double.parseDouble(shop.getLongitude()));
					RouteState.endPoint.setNodeId(-1);// 给定特殊的areaId

					RouteState.endPoint.setName(shop.getName());
					RouteState.endPoint.setAddress(shop.getAddress());

					RouteState.endPoint.setTag("Test===========");

					// 设置JNINode
					JNINode jniNode = new JNINode();
					jniNode.coord = new JNICoord(-1, -1);
					// outdoorCoord takes longitude first, then latitude, each scaled by 3600*1024
					// and truncated to int. For example, 121.5 becomes 447897600 and 31.25 becomes
					// 115200000.
					jniNode.outdoorCoord = new JNICoord((int) (Double.parseDouble(shop.getLongitude()) * 3600 * 1024), (int) (Double.parseDouble(shop
							.getLatitude()) * 3600 * 1024));
					jniNode.nNodeID = -1;
					jniNode.sLevel = 127;
					jniNode.strSqlite = "";
					
					RouteState.endPoint.setNode(jniNode);
					Intent i = new Intent();
					i.putExtra("isIndoor", false);
					activity.setResult(101, i);
					activity.finish();
				} else {
					// Any other shop id hands off to queryAndShowNode with the area id and shop id
					// as ints. This branch does not finish the activity.
					activity.queryAndShowNode(Integer.parseInt(shop.getAreaid()), (int) Long.parseLong(shop.getShopmapid()));
				}
			} else {
				activity.startActivity(intent1);
			}
		} else {
			activity.onShopSelected(shop);
		}

	}

}
