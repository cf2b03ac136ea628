/*
 * Lets the user choose a route start point from a saved history list, a shop search popup or a
 * separate location screen, stores it in RouteState.startPoint, and finishes with result code 100
 * and an "isIndoor" extra. History is a map kept by PrefsHelper under "poi_data"/"start_history".
 * It is keyed by "<city code>_<circle code>" read from "temp_data", and each value is a
 * newest-first list trimmed to 10 entries. saveStartHistory adds to it, initExtras loads the
 * current key into the list view, and the clear button removes the key. loadData must run before
 * bindListeners and initExtras, which use the views it finds.
 */
package com.pelnevia.gqm.guangqi;

import Android.Navi.INavi;
import Android.Navi.Public.JNICoord;
import Android.Navi.Public.JNINode;
import Android.Navi.Public.JNIPOIInfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnevia.gqm.BaseActivity;
import com.pelnevia.gqm.R;
import com.pelnevia.gqm.gqmap.state.RouteState;
import com.pelnevia.gqm.gqmap.model.HistoryLocation;
import com.pelnevia.gqm.gqmap.model.PlaceInfo;
import com.pelnevia.gqm.model.Shop;
import com.pelnevia.gqm.nearby.PaiyipaiActivity;
import com.pelnevia.gqm.api.NetResult;
import com.pelnevia.gqm.api.ResultCallback;
import com.pelnevia.gqm.util.PrefsHelper;
import com.pelnevia.gqm.widget.ShopSearchPopup;
import com.pelnevia.gqm.widget.ShopSelectionListener;

import java.util.ArrayList;
import java.util.HashMap;

public class ChooseStartLocActivity extends BaseActivity implements ShopSelectionListener, ResultCallback,
		View.OnClickListener, AdapterView.OnItemClickListener {
	private ShopSearchPopup popupMenu;

	private TextView clearHistoryView;
	private ListView historyList;
	private ImageView backButton;

	private ArrayList<HistoryLocation> historyItems;
	private TextView searchBox;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Records RouteState.startPoint, or a current-position entry when it is null, at the front of
	 * the history for the current key, storing index as the entry's area id. A null code still
	 * forms a key, so city null and circle "01" give "null_01".
	 */
	public static void saveStartHistory(Context context, int index) {
		String cityCode = (String) PrefsHelper.getObject(context, "temp_data", "selected_city_code");
		String circleCode = (String) PrefsHelper.getObject(context, "temp_data", "selected_circle_code");

		@SuppressWarnings("unchecked")
		HashMap<String, ArrayList<HistoryLocation>> startItemsMap = (HashMap<String, ArrayList<HistoryLocation>>) PrefsHelper
				.getObject(context, "poi_data", "start_history");

		ArrayList<HistoryLocation> items = null;
		if (startItemsMap != null
				&& startItemsMap.containsKey(new StringBuilder(String.valueOf(cityCode)).append("_")
						.append(circleCode).toString())) {
			items = startItemsMap.get(new StringBuilder(String.valueOf(cityCode)).append("_").append(circleCode)
					.toString());
		}

		if (items == null) {
			items = new ArrayList<HistoryLocation>();
		}

		if (RouteState.startPoint != null) {
			// Stays true while no stored entry matches the start point. An entry matches on equal
			// node id; when the start node's indoor latitude is -1 it must also have the same
			// outdoor coordinates and a name other than the fixed current-position name. If a
			// match exists nothing is written, so re-choosing a place does not move it to the
			// front.
			boolean found = true;
			for (HistoryLocation historyItem : items) {
				if (!(historyItem.getNodeId() != RouteState.startPoint.getNodeId())) {
					if (RouteState.startPoint.getNode().coord.nYLatitude == -1) {
						if ((RouteState.startPoint.getNode().outdoorCoord.nXLongitude != historyItem.getLongitude())
								|| (RouteState.startPoint.getNode().outdoorCoord.nYLatitude != historyItem.getLatitude())
								|| "我的位置".equals(historyItem.getName()))
							continue;
					}
					found = false;
				}
			}

			if (found) {
				HistoryLocation newItem = new HistoryLocation();
				newItem.setNodeId(RouteState.startPoint.getNodeId());
				// Coordinates are stored as degrees scaled by 3686400
				newItem.setLatitude((int) (RouteState.startPoint.getLatitude() * 3686400.0D));
				newItem.setLongitude((int) (RouteState.startPoint.getLongitude() * 3686400.0D));
				newItem.setName(RouteState.startPoint.getName());
				newItem.setAddress(RouteState.startPoint.getAddress());
				newItem.setAreaId(index);

				items.add(0, newItem);

				// Inserting at index 0 and then trimming keeps at most 10 entries: an 11th insert
				// drops the oldest, at index 10.
				if (items.size() > 10) {
					items.remove(10);
				}
				if (startItemsMap == null) {
					startItemsMap = new HashMap<String, ArrayList<HistoryLocation>>();
				}
				startItemsMap.put(
						new StringBuilder(String.valueOf(cityCode)).append("_").append(circleCode).toString(), items);
				PrefsHelper.putObject(context, "poi_data", "start_history", startItemsMap);
			}
		} else {
			// Without a start point, an entry with node id -1 and the fixed current-position name
			// is added; no duplicate check runs on this path, so each call adds one.
			HistoryLocation newItem = new HistoryLocation();
			newItem.setNodeId(-1);
			newItem.setName("我的位置");
			newItem.setAddress("");
			newItem.setAreaId(index);
			items.add(0, newItem);
			if (items.size() > 10) {
				items.remove(10);
			}
			if (startItemsMap == null) {
				startItemsMap = new HashMap<String, ArrayList<HistoryLocation>>();
			}
			startItemsMap.put(
					new StringBuilder(String.valueOf(cityCode)).append("_").append(circleCode).toString(), items);
			PrefsHelper.putObject(context, "poi_data", "start_history", startItemsMap);
		}
	}

	@Override
	public void initViews() {
		LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.activity_choose_loc, null);
		setContentView(layout);
	}

	@Override
	public void onShopSelected(int areaID, int shopId, String searchKey, String address) {
		// A uiNodeID of -1 means the area and shop id did not resolve in the current plan, and the
		// activity stays open.
		JNIPOIInfo poiInfo = INavi.QueryNodeByID(RouteState.planIndex, areaID, shopId);
		if (poiInfo.uiNodeID == -1) {
			Toast.makeText(this, "未找到该位置！", Toast.LENGTH_SHORT).show();
			return;
		}

		boolean isIndoor = false;
		// The point is indoor only when both indoor coordinates differ from -1.
		if (poiInfo.indoorCoord.nYLatitude != -1 && poiInfo.indoorCoord.nXLongitude != -1) {
			isIndoor = true;
		}
		RouteState.startPoint = new PlaceInfo();
		if (isIndoor) {
			// Indoor: the building named by strSqlite supplies the plan type, which is also saved
			// as "selected_build_code".
			RouteState.startName = poiInfo.strSqlite;
			RouteState.zoomLevel = poiInfo.sLevel;
			RouteState.planType = INavi.GetBuildingInfo(RouteState.planIndex, RouteState.startName).uiID;
			PrefsHelper.putObject(this, "temp_data", "selected_build_code", String.valueOf(RouteState.planType));
			RouteState.startPoint.setKind(0);
		} else {
			// Outdoor: the last map position comes from the scaled outdoor coordinates, e.g.
			// 85155840 / 3686400 = 23.1 degrees.
			RouteState.lastLongitude = (poiInfo.outdoorCoord.nXLongitude / 3686400.0D);
			RouteState.lastLatitude = (poiInfo.outdoorCoord.nYLatitude / 3686400.0D);
			RouteState.startPoint.setKind(1);
		}
		// Both kinds take their latitude and longitude from the outdoor coordinates.
		RouteState.startPoint.setLatitude(poiInfo.outdoorCoord.nYLatitude / 3686400.0D);
		RouteState.startPoint.setLongitude(poiInfo.outdoorCoord.nXLongitude / 3686400.0D);
		RouteState.startPoint.setNodeId(poiInfo.uiNodeID);
		RouteState.startPoint.setName(poiInfo.strName);
		RouteState.startPoint.setAddress(poiInfo.strAddress);
		RouteState.startPoint.setLevel(poiInfo.uiShopType);
		RouteState.startPoint.setTag("Test===========");
		JNINode node = new JNINode();
		// The node keeps the indoor coordinate in coord; saveStartHistory tests its latitude
		// against -1 to decide whether coordinates must match too.
		node.coord = poiInfo.indoorCoord;
		node.outdoorCoord = poiInfo.outdoorCoord;
		node.nNodeID = poiInfo.uiNodeID;
		node.sLevel = poiInfo.sLevel;
		node.strSqlite = poiInfo.strSqlite;
		RouteState.startPoint.setNode(node);

		// Must follow the assignments above, because saveStartHistory reads RouteState.startPoint.
		saveStartHistory(this, areaID);

		Intent intent = new Intent();
		intent.putExtra("isIndoor", isIndoor);
		// Code 100 is the code onActivityResult forwards, so the caller sees the same result
		// whichever path chose the point.
		setResult(100, intent);
		finish();
	}

	@Override
	public void onResult(Object object, int tokenId) {
		// Only the first shop is used; its area and map ids arrive as strings, so a non-numeric
		// value throws NumberFormatException, and a map id beyond int range wraps in the cast.
		NetResult result = (NetResult) object;
		if (result == null) {
			Toast.makeText(this, "未找到该店铺！", Toast.LENGTH_SHORT).show();
			return;
		}

		if (result.getCode() == 0) {
			@SuppressWarnings("unchecked")
			ArrayList<Shop> shopList = (ArrayList<Shop>) result.getData();
			if (shopList == null || shopList.size() == 0) {
				Toast.makeText(this, "未找到该店铺！", Toast.LENGTH_SHORT).show();
				return;
			} else {
				Shop shop = shopList.get(0);
				onShopSelected(Integer.parseInt(shop.getAreaid()), (int) Long.parseLong(shop.getShopmapid()),
						shop.getName(), shop.getAddress());
			}
		} else {
			Toast.makeText(this, "未找到该店铺！", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void loadData() {
		backButton = (ImageView) findViewById(R.id.topbar_back);
		backButton.setVisibility(View.VISIBLE);
		TextView titleText = (TextView) findViewById(R.id.topbar_title);
		titleText.setVisibility(View.VISIBLE);
		titleText.setText(getResources().getString(R.string.set_start));
		searchBox = (TextView) findViewById(R.id.search_box);

		historyList = (ListView) findViewById(R.id.list);
		clearHistoryView = (TextView) findViewById(R.id.clear);

		findViewById(R.id.title).setVisibility(View.GONE);
		findViewById(R.id.search_box_layout).setVisibility(View.GONE);

		findViewById(R.id.common_layout).setVisibility(View.GONE);
	}

	@Override
	public void bindListeners() {
		backButton.setOnClickListener(this);
		searchBox.setOnClickListener(this);
		clearHistoryView.setOnClickListener(this);
		findViewById(R.id.myloc).setOnClickListener(this);
		findViewById(R.id.searchbtn).setOnClickListener(this);
		historyList.setOnItemClickListener(this);
	}

	@Override
	public void initExtras() {
		String cityCode = (String) PrefsHelper.getObject(this, "temp_data", "selected_city_code");
		String circleCode = (String) PrefsHelper.getObject(this, "temp_data", "selected_circle_code");

		@SuppressWarnings("unchecked")
		HashMap<String, ArrayList<HistoryLocation>> startItemsMap = (HashMap<String, ArrayList<HistoryLocation>>) PrefsHelper
				.getObject(this, "poi_data", "start_history");

		// With no stored list for this key, historyItems stays null and no adapter is set, which
		// the clear handler checks for.
		if (startItemsMap != null
				&& startItemsMap.containsKey(new StringBuilder(String.valueOf(cityCode)).append("_")
						.append(circleCode).toString())) {
			historyItems = startItemsMap.get(new StringBuilder(String.valueOf(cityCode)).append("_")
					.append(circleCode).toString());
		}

		if (historyItems != null) {
			historyList.setAdapter(new LocationListAdapter(this, this, historyItems));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any child returning 100, such as the location screen started from myloc, has its data
		// passed straight up, ending this screen too.
		if (resultCode == 100) {
			setResult(100, data);
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topbar_back:
			finish();
			break;

		case R.id.search_box:
			// Each tap while no popup is showing builds a new ShopSearchPopup anchored to the top
			// bar; a tap while it shows dismisses it.
			if (popupMenu == null || !popupMenu.isShowing()) {
				popupMenu = new ShopSearchPopup(this, false, findViewById(R.id.topbar));
				popupMenu.setListener(this);
				popupMenu.show();

			} else {
				popupMenu.dismiss();
			}
			break;

		case R.id.myloc:
			Intent it = new Intent(this, PaiyipaiActivity.class);
			it.putExtra("end_loc", true);
			startActivityForResult(it, 0);
			break;
		case R.id.searchbtn:
			finish();
			break;
		case R.id.clear:
			// Clearing removes the stored list for the current key and empties the list shown on
			// screen.
			String cityCode = (String) PrefsHelper.getObject(this, "temp_data", "selected_city_code");
			String circleCode = (String) PrefsHelper.getObject(this, "temp_data", "selected_circle_code");

			@SuppressWarnings("unchecked")
			HashMap<String, ArrayList<HistoryLocation>> startItemsMap = (HashMap<String, ArrayList<HistoryLocation>>) PrefsHelper
					.getObject(this, "poi_data", "start_history");
			if (startItemsMap != null
					&& startItemsMap.containsKey(new StringBuilder(String.valueOf(cityCode)).append("_")
							.append(circleCode).toString())) {
				startItemsMap.remove(new StringBuilder(String.valueOf(cityCode)).append("_").append(circleCode)
						.toString());
				PrefsHelper.putObject(this, "poi_data", "start_history", startItemsMap);
			}

			if (historyItems != null) {
				historyItems.clear();
				((LocationListAdapter) historyList.getAdapter()).notifyDataSetChanged();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The entry is read from the tag on the row's label view, not looked up by position.
		HistoryLocation item = (HistoryLocation) view.findViewById(R.id.label).getTag();
		// Node id -1 marks a current-position entry, which is rebuilt as an outdoor point from its
		// stored scaled coordinates rather than queried.
		if (item.getNodeId() == -1) {
			RouteState.startPoint = new PlaceInfo();
			RouteState.lastLatitude = (item.getLatitude() / 3686400.0D);
			RouteState.lastLongitude = (item.getLongitude() / 3686400.0D);
			RouteState.startPoint.setKind(1);
			RouteState.startPoint.setLatitude(item.getLatitude() / 3686400.0D);
			RouteState.startPoint.setLongitude(item.getLongitude() / 3686400.0D);
			RouteState.startPoint.setNodeId(-1);
			RouteState.startPoint.setName(item.getName());
			RouteState.startPoint.setAddress(item.getAddress());
			RouteState.startPoint.setTag("Test===========");
			JNINode node = new JNINode();
			// Indoor coordinates of -1 make saveStartHistory compare outdoor coordinates and name
			// when matching this point.
			node.coord = new JNICoord(-1, -1);
			node.outdoorCoord = new JNICoord(item.getLongitude(), item.getLatitude());
			node.nNodeID = -1;
			node.sLevel = 127;
			node.strSqlite = "";
			RouteState.startPoint.setNode(node);

			saveStartHistory(this, item.getAreaId());

			Intent intent = new Intent();
			intent.putExtra("isIndoor", false);
			setResult(100, intent);
			finish();
		} else {
			// Other entries are queried again by area and node id, taking the same path as a
			// search result.
			onShopSelected(item.getAreaId(), item.getNodeId(), item.getName(), item.getAddress());
		}
	}

	@Override
	public void onPopupDismissed() {}

	@Override
	public void onSearchResultsShown() {}
}
