/*
 * Lists shops either as single-line name (address) rows or as full rows with a logo, an address
 * and two buttons, and turns a chosen shop into a route point. The buttons carry their Shop as the
 * view tag for ShopMapClickListener and ShopRouteClickListener, which call showShopOnMap or
 * selectStartPoint. Those methods look the shop up in the navigation engine and fill RouteState's
 * end or start point. They then either return to a ShopListActivity in endLoc mode or post a
 * message to the map fragment's handler.
 */
package com.pelnevia.gqm.guangqi;

import Android.Navi.INavi;
import Android.Navi.Public.JNINode;
import Android.Navi.Public.JNIPOIInfo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnevia.gqm.ImageLoadHelper;
import com.pelnevia.gqm.R;
import com.pelnevia.gqm.gqmap.model.PlaceInfo;
import com.pelnevia.gqm.gqmap.state.RouteState;
import com.pelnevia.gqm.main.FragmentMain;
import com.pelnevia.gqm.model.Shop;
import com.pelnevia.gqm.util.PrefsHelper;
import com.pelnevia.gqm.widget.RoundImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("UseSparseArrays")
public class ShopAdapter extends ArrayAdapter<Shop> {

	private ArrayList<Shop> shops;
	/**
	 * One inflated row per position; getView reuses it and ignores the recycled view argument.
	 */
	private Map<Integer, View> viewCache = new HashMap<Integer, View>();
	Context context;
	private LayoutInflater inflater;
	/**
	 * Set at construction. True picks the send_to_list_item layout with a combined name and
	 * address, false picks the shop_list_item layout.
	 */
	private boolean showAddress = false;

	public ShopAdapter(Context context, ArrayList<Shop> shops, boolean showAddress) {
		super(context, 0, shops);
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.shops = shops;
		this.showAddress = showAddress;
	}

	/**
	 * Sets RouteState.endPoint from the engine node for areaId and shopId. If the lookup reports
	 * node id -1, a toast is shown and RouteState is left untouched, because the new PlaceInfo is
	 * created only after that check.
	 */
	final void showShopOnMap(int areaId, int shopId) {
		JNIPOIInfo info = INavi.QueryNodeByID(RouteState.planIndex, areaId, shopId);
		if (info.uiNodeID == -1) {
			Toast.makeText(context, "未找到该位置！", Toast.LENGTH_SHORT).show();
			return;
		}
		boolean isIndoor;
		// A node counts as indoor only when both of its indoor coordinates differ from -1.
		if (info.indoorCoord.nYLatitude != -1 && info.indoorCoord.nXLongitude != -1) {
			isIndoor = true;
		} else {
			isIndoor = false;
		}
		RouteState.endPoint = new PlaceInfo();
		// An indoor point also switches the current building: startName gets the node's strSqlite,
		// planType comes from the engine's building info, and that id is saved as a string under
		// selected_build_code. An outdoor point updates the last map position instead.
		if (isIndoor) {
			RouteState.startName = info.strSqlite;
			RouteState.zoomLevel = info.sLevel;
			RouteState.planType = INavi.GetBuildingInfo(RouteState.planIndex, RouteState.startName).uiID;
			PrefsHelper.putObject(context, "temp_data", "selected_build_code",
					RouteState.planType + "");
			RouteState.endPoint.setKind(0);
		} else {
			RouteState.lastLongitude = ((double) info.outdoorCoord.nXLongitude / 3.6864E06);
			RouteState.lastLatitude = ((double) info.outdoorCoord.nYLatitude / 3.6864E06);
			RouteState.endPoint.setKind(1);
		}
		// Latitude and longitude always come from the outdoor coordinates divided by 3.6864E06, so
		// a raw value of 3686400 gives 1.0.
		RouteState.endPoint.setLatitude((double) info.outdoorCoord.nYLatitude / 3.6864E06);
		RouteState.endPoint.setLongitude((double) info.outdoorCoord.nXLongitude / 3.6864E06);
		RouteState.endPoint.setNodeId(info.uiNodeID);
		RouteState.endPoint.setName(info.strName);
		RouteState.endPoint.setAddress(info.strAddress);
		RouteState.endPoint.setTag("Test===========");
		RouteState.endPoint.setLevel(info.uiShopType);
		// Packs the indoor and outdoor coordinates, node id, level and strSqlite into a JNINode
		// attached to the point.
		JNINode node = new JNINode();
		node.coord = info.indoorCoord;
		node.outdoorCoord = info.outdoorCoord;
		node.nNodeID = info.uiNodeID;
		node.sLevel = info.sLevel;
		node.strSqlite = info.strSqlite;
		RouteState.endPoint.setNode(node);
		// When a ShopListActivity in endLoc mode hosts the list, it closes with result code 101
		// and the isIndoor flag. Otherwise message 8 carrying isIndoor goes to the handler of the
		// fragment tagged "map", and nothing is sent if that fragment is missing.
		if (context instanceof ShopListActivity && ((ShopListActivity) context).endLoc) {
			Intent data = new Intent();
			data.putExtra("isIndoor", isIndoor);
			((ShopListActivity) context).setResult(101, data);
			((ShopListActivity) context).finish();
		} else {
			FragmentGuangqi fragmentGuangqi = (FragmentGuangqi) FragmentMain.fragmentManager.findFragmentByTag("map");
			if (fragmentGuangqi != null) {
				Message message = Message.obtain();
				message.what = 8;
				message.obj = isIndoor;
				fragmentGuangqi.getMapView().getMapHandle().sendMessage(message);
			}
		}
	}

	/**
	 * Does the same lookup and fill as showShopOnMap, but for RouteState.startPoint. It also
	 * records areaId in the start history and answers with result code 100 or message 7.
	 */
	final void selectStartPoint(int areaId, int shopId) {
		JNIPOIInfo info = INavi.QueryNodeByID(RouteState.planIndex, areaId, shopId);
		if (info.uiNodeID == -1) {
			Toast.makeText(context, "未找到该位置！", Toast.LENGTH_SHORT).show();
			return;
		}
		boolean isIndoor;
		if (info.indoorCoord.nYLatitude != -1 && info.indoorCoord.nXLongitude != -1) {
			isIndoor = true;
		} else {
			isIndoor = false;
		}
		RouteState.startPoint = new PlaceInfo();
		if (isIndoor) {
			RouteState.startName = info.strSqlite;
			RouteState.zoomLevel = info.sLevel;
			RouteState.planType = INavi.GetBuildingInfo(RouteState.planIndex, RouteState.startName).uiID;
			PrefsHelper.putObject(context, "temp_data", "selected_build_code",
					RouteState.planType + "");
			RouteState.startPoint.setKind(0);
		} else {
			RouteState.lastLongitude = ((double) info.outdoorCoord.nXLongitude / 3.6864E06);
			RouteState.lastLatitude = ((double) info.outdoorCoord.nYLatitude / 3.6864E06);
			RouteState.startPoint.setKind(1);
		}
		RouteState.startPoint.setLatitude((double) info.outdoorCoord.nYLatitude / 3.6864E06);
		RouteState.startPoint.setLongitude((double) info.outdoorCoord.nXLongitude / 3.6864E06);
		RouteState.startPoint.setNodeId(info.uiNodeID);
		RouteState.startPoint.setName(info.strName);
		RouteState.startPoint.setAddress(info.strAddress);
		RouteState.startPoint.setTag("Test===========");
		RouteState.startPoint.setLevel(info.uiShopType);
		JNINode node = new JNINode();
		node.coord = info.indoorCoord;
		node.outdoorCoord = info.outdoorCoord;
		node.nNodeID = info.uiNodeID;
		node.sLevel = info.sLevel;
		node.strSqlite = info.strSqlite;
		RouteState.startPoint.setNode(node);
		ChooseStartLocActivity.saveStartHistory(context, areaId);
		if (context instanceof ShopListActivity && ((ShopListActivity) context).endLoc) {
			Intent intent = new Intent();
			intent.putExtra("isIndoor", isIndoor);
			((ShopListActivity) context).setResult(100, intent);
			((ShopListActivity) context).finish();
		} else {
			FragmentGuangqi fragmentGuangqi = (FragmentGuangqi) FragmentMain.fragmentManager.findFragmentByTag("map");
			if (fragmentGuangqi != null) {
				Message message = Message.obtain();
				message.what = 7;
				message.obj = isIndoor;
				fragmentGuangqi.getMapView().getMapHandle().sendMessage(message);
			}
		}
	}

	@Override
	public int getCount() {
		return shops != null ? shops.size() : 0;
	}

	@Override
	public View getView(final int position, View rowView, ViewGroup parent) {
		View convertView = viewCache.get(position);
		Shop shop = shops.get(position);
		if (convertView == null) {
			if (showAddress) {
				convertView = inflater.inflate(R.layout.send_to_list_item, null);
			} else {
				convertView = inflater.inflate(R.layout.shop_list_item, null);
			}
			viewCache.put(position, convertView);
		}

		TextView textView = (TextView) convertView.findViewById(R.id.shop_name);
		if (showAddress) {
			// An empty address leaves only the name, so name "Cafe" with address "2F" shows
			// "Cafe(2F)", and with no address just "Cafe".
			if (TextUtils.isEmpty(shop.getAddress())) {
				textView.setText(shop.getName());
			} else {
				textView.setText(shop.getName() + "(" + shop.getAddress() + ")");
			}
		} else {
			RoundImageView logo = (RoundImageView) convertView.findViewById(R.id.shop_logo);
			TextView addressText = (TextView) convertView.findViewById(R.id.shop_address);
			String name = shop.getName();
			String address = shop.getAddress();
			// An empty name or address leaves the text that the cached row already holds from the
			// layout or an earlier bind.
			if (!TextUtils.isEmpty(name)) {
				textView.setText(name);
			}
			if (!TextUtils.isEmpty(address)) {
				addressText.setText("地址：" + shop.getAddress());
			}
			// ShopLogoLoadListener shows the default logo while loading starts and again if
			// loading fails.
			ImageLoadHelper.getInstance(context).displayImageWithListener(shop.getLogo(), logo,
					new ShopLogoLoadListener(this));

			// Each bind tags both buttons with the current shop and sets new listeners, which read
			// the shop back through getTag.
			convertView.findViewById(R.id.btn_show_map).setTag(shop);
			convertView.findViewById(R.id.btn_show_map).setOnClickListener(new ShopMapClickListener(this));
			convertView.findViewById(R.id.btn_guide).setTag(shop);
			convertView.findViewById(R.id.btn_guide).setOnClickListener(new ShopRouteClickListener(this));
		}

		return convertView;
	}

}
