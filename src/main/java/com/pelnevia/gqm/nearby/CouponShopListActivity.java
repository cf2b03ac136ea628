/*
 * Lists the shops carried in the intent's "coupon_shoplist" extra and, through showShopOnMap,
 * makes a chosen shop the route end point on the map. showShopOnMap looks the node up through
 * INavi and writes the result into static RouteState fields that other screens read. It then
 * messages the map fragment registered under the tag "map", if one exists. initExtras needs
 * shopList already found by loadData, since it attaches the adapter there.
 */
package com.pelnevia.gqm.nearby;

import Android.Navi.INavi;
import Android.Navi.Public.JNINode;
import Android.Navi.Public.JNIPOIInfo;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnevia.gqm.BaseActivity;
import com.pelnevia.gqm.R;
import com.pelnevia.gqm.gqmap.model.PlaceInfo;
import com.pelnevia.gqm.gqmap.state.RouteState;
import com.pelnevia.gqm.guangqi.FragmentGuangqi;
import com.pelnevia.gqm.main.FragmentMain;
import com.pelnevia.gqm.model.ShopLocation;
import com.pelnevia.gqm.util.PrefsHelper;

import java.util.ArrayList;

@SuppressLint("UseSparseArrays")
public class CouponShopListActivity extends BaseActivity implements OnClickListener {

	private ListView shopList;
	
	private ImageView backButton;
	
	private TextView titleText;
	
	private CouponShopListAdapter shopAdapter = null;
	
	ArrayList<ShopLocation> shops = new ArrayList<ShopLocation>();

	/**
	 * 在地图上显示该商户
	 * @param shopId
	 */
	final void showShopOnMap(int indoor, int shopId) {
		// A uiNodeID of -1 means no node matched this indoor flag and id in the current plan; only
		// a toast is shown and RouteState is left untouched.
		JNIPOIInfo node = INavi.QueryNodeByID(RouteState.planIndex, indoor, shopId);
		if(node.uiNodeID == -1) {
			Toast.makeText(this, "未找到该位置！", Toast.LENGTH_SHORT).show();
		} else {
			// A node counts as indoor only when both indoor coordinates differ from -1.
			boolean isIndoor = node.indoorCoord.nYLatitude != -1 && node.indoorCoord.nXLongitude != -1;
			
			RouteState.endPoint = new PlaceInfo();			
			if(isIndoor) {
				RouteState.startName = node.strSqlite;
				RouteState.zoomLevel = node.sLevel;
				
				// Indoor nodes switch planType to the building named by strSqlite, and its id is
				// saved as a string under "selected_build_code".
				RouteState.planType = INavi.GetBuildingInfo(RouteState.planIndex, RouteState.startName).uiID;
				PrefsHelper.putObject(this, "temp_data", "selected_build_code", RouteState.planType+"");
				
				// 室内位置
				RouteState.endPoint.setKind(0);
			} else {
				// Only outdoor nodes move the last map position; the end point below takes the
				// outdoor coordinates in both cases, scaled by the same divisor.
				RouteState.lastLongitude = node.outdoorCoord.nXLongitude/3.6864E6;
				RouteState.lastLatitude = node.outdoorCoord.nYLatitude/3.6864E6;
				// 室外位置
				RouteState.endPoint.setKind(1);
			}
			
			RouteState.endPoint.setLatitude(node.outdoorCoord.nYLatitude/3.6864E6);
			RouteState.endPoint.setLongitude(node.outdoorCoord.nXLongitude/3.6864E6);

			RouteState.endPoint.setNodeId(node.uiNodeID);
			RouteState.endPoint.setName(node.strName);
			RouteState.endPoint.setAddress(node.strAddress);
			RouteState.endPoint.setTag("Test===========");
			RouteState.endPoint.setLevel(node.uiShopType);
			
			// Copies the node's coordinates, id, level and building name into a JNINode kept on
			// the end point.
			JNINode end = new JNINode();
			end.coord = node.indoorCoord;
			end.outdoorCoord = node.outdoorCoord;
			end.nNodeID = node.uiNodeID;
			end.sLevel = node.sLevel;
			end.strSqlite = node.strSqlite;
			
			RouteState.endPoint.setNode(end);
			
			FragmentGuangqi mapFragment = (FragmentGuangqi) FragmentMain.fragmentManager.findFragmentByTag("map");
			if(mapFragment != null) {
				Message msg = Message.obtain();
				// 通知地图显示该位置
				msg.what = 8;
				// The map handler gets what 8 with the indoor flag boxed as a Boolean in obj. With
				// no fragment tagged "map", the end point is still set but no message is sent.
				msg.obj = isIndoor;
				mapFragment.getMapView().getMapHandle().sendMessage(msg);
			}
		}
	}
	
	@Override
	public void initViews() {
		setContentView(R.layout.layout_coupon_shoplist);
	}

	@Override
	public void loadData() {
		titleText = (TextView) findViewById(R.id.head_title_text);
		titleText.setVisibility(View.VISIBLE);
		titleText.setText("商户列表");
		
		backButton = (ImageView) findViewById(R.id.btn_head_back);
		backButton.setVisibility(View.VISIBLE);
		
		shopList = (ListView) findViewById(R.id.coupon_shop_list);		
	}

	@Override
	public void bindListeners() {
		backButton.setOnClickListener(this);
		shopList.setOnItemClickListener(new CouponShopListItemClickListener(this));
	}

	@Override
	public void initExtras() {
		Intent intent = getIntent();
		if(intent != null) {
			// Replaces the empty default list with the deserialized extra before building the
			// adapter.
			shops = (ArrayList<ShopLocation>) intent.getSerializableExtra("coupon_shoplist");		
			shopAdapter = new CouponShopListAdapter(this,this, shops);
			shopList.setAdapter(shopAdapter);
		}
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
