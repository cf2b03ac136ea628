/*
 * Lists a shop's locations and lets the user pick one as the route start point. Locations arrive
 * either as the "shop_location" extra or through onResult, and fill a LocationAdapter list whose
 * item clicks go through LocationItemClickListener. initExtras uses the views found in loadData,
 * so loadData must run first. selectNode looks the chosen node up in the navigation engine, writes
 * it into the static RouteState, saves start history, and then either returns a result or messages
 * the map fragment.
 */
package com.pelnevia.gqm.nearby;

import Android.Navi.INavi;
import Android.Navi.Public.JNINode;
import Android.Navi.Public.JNIPOIInfo;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnevia.gqm.BaseActivity;
import com.pelnevia.gqm.ImageLoadHelper;
import com.pelnevia.gqm.R;
import com.pelnevia.gqm.api.NetResult;
import com.pelnevia.gqm.api.ResultCallback;
import com.pelnevia.gqm.gqmap.model.PlaceInfo;
import com.pelnevia.gqm.gqmap.state.RouteState;
import com.pelnevia.gqm.guangqi.ChooseStartLocActivity;
import com.pelnevia.gqm.guangqi.FragmentGuangqi;
import com.pelnevia.gqm.main.FragmentMain;
import com.pelnevia.gqm.model.ShopLocation;
import com.pelnevia.gqm.util.PrefsHelper;
import com.pelnevia.gqm.util.Utils;
import com.pelnevia.gqm.widget.RoundImageView;

import java.util.ArrayList;

@SuppressLint("UseSparseArrays")
public class PaiyipaiLocationActivity extends BaseActivity implements View.OnClickListener,
												ResultCallback { 
	ArrayList<ShopLocation> shopLocations = new ArrayList<ShopLocation>();
	private TextView shopNameView,searchBox,comingSoonView;
	private ImageView backButton;
	private RoundImageView shopLogoView;
	private ListView shopListView;
	private LocationAdapter shopAdapter;
	/**
	 * Set from the end_loc extra. When true, selectNode returns result code 100 and finishes
	 * instead of messaging the map.
	 */
	boolean finishOnResult = false;

	@Override
	public void initViews() {
		
		setContentView(R.layout.shop_loc_layout);
	}

	@Override
	public void onResult(Object obj, int tag) {
		NetResult result = (NetResult) obj;
		if (null == result) {
			
			Utils.showToast(PaiyipaiLocationActivity.this, "定位失败");
			return;
		}
		if (result.getCode() == 0) {
			shopLocations = (ArrayList<ShopLocation>) result.getData();
			// The first location's name becomes the title; a null or empty list changes nothing
			// and shows no toast.
			if (shopLocations != null && shopLocations.size() != 0) {
	    	    shopNameView.setText(shopLocations.get(0).getName());
		    	// The adapter is created on the first non-empty result; later results only call
		    	// notifyDataSetChanged.
		    	if (shopAdapter == null) {
		    		shopAdapter = new LocationAdapter(PaiyipaiLocationActivity.this, PaiyipaiLocationActivity.this,  
			        		shopLocations);
		    		shopListView.setAdapter(shopAdapter);
				 } else {
					  shopAdapter.notifyDataSetChanged();
				 }
	       }
	       return;
		} 
		// Non-zero codes show the server message as a toast, or a fixed failure text when the
		// message is empty.
		String msg = result.getMessage();
		if (TextUtils.isEmpty(msg)) {
			
			Utils.showToast(PaiyipaiLocationActivity.this, "定位失败");
		} else {
			Utils.showToast(PaiyipaiLocationActivity.this, msg);
		}
	}
	
	@Override
	public void loadData() {
		shopNameView = (TextView) findViewById(R.id.title_tv);
		shopNameView.setVisibility(View.VISIBLE);
		backButton = (ImageView) findViewById(R.id.back_button);
		backButton.setVisibility(View.VISIBLE);
		searchBox = (TextView) findViewById(R.id.search);
		searchBox.requestFocus();
		comingSoonView = (TextView) findViewById(R.id.moreAct);
		shopListView = (ListView) findViewById(R.id.shop_loc_contents_lv);
		shopLogoView = (RoundImageView) findViewById(R.id.shop_logo);
	}

	@Override
	public void bindListeners() {
		backButton.setOnClickListener(this);
		searchBox.setOnClickListener(this);
		comingSoonView.setOnClickListener(this);
		shopListView.setOnItemClickListener(new LocationItemClickListener(
				this));
	}

	@Override
	public void initExtras() {
		Intent intent = getIntent();
		if (intent != null) {
			finishOnResult  = getIntent().getBooleanExtra("end_loc", false);
		    shopLocations = (ArrayList<ShopLocation>)intent.getSerializableExtra("shop_location");
		    // A non-null list must hold at least one entry, because get(0) supplies the title and
		    // the logo.
		    if (shopLocations != null) {
		    	shopNameView.setText(shopLocations.get(0).getName());
		    	shopAdapter = new LocationAdapter(PaiyipaiLocationActivity.this, PaiyipaiLocationActivity.this,  
			        		shopLocations);
			    shopListView.setAdapter(shopAdapter);
			    ImageLoadHelper.getInstance(PaiyipaiLocationActivity.this).displayImage(shopLocations.get(0).getLogo(), shopLogoView);
		    }
		}
	}

	@Override
	public void onClick(View v) {
		// The back button closes the screen and moreAct shows a fixed toast. searchBox also uses
		// this listener but has no case here.
		switch (v.getId()) {
		    case R.id.back_button:
			     finish();
			     break;
		     
		    case R.id.moreAct:
		    	 Utils.showToast(this, "敬请期待...");
		    	 break;	
		}
	}
	

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	void selectNode(int shopType, int nodeId) {
		int planType = RouteState.planIndex;
		JNIPOIInfo info = INavi.QueryNodeByID(planType, shopType, nodeId);
		// A uiNodeID of -1 means the node was not found; a toast is shown and RouteState is left
		// unchanged.
		if (info.uiNodeID == -1) {
			Toast.makeText(PaiyipaiLocationActivity.this, "未找到该位置！", Toast.LENGTH_SHORT).show();
			return;
		}

		// The point counts as indoor only when neither indoor coordinate is -1.
		boolean isIndoor = info.indoorCoord.nYLatitude == -1 ? false
				: info.indoorCoord.nXLongitude == -1 ? false : true;

		
			// A fresh PlaceInfo replaces the start point before the branch; its kind is 0 for
			// indoor and 1 for outdoor.
			RouteState.startPoint = new PlaceInfo();
			if(isIndoor){
				RouteState.startName = info.strSqlite;
				RouteState.zoomLevel = info.sLevel;
				
				// For indoor points, the building id for strSqlite becomes planType and is also
				// stored as a string under selected_build_code in the temp_data prefs.
				RouteState.planType = INavi.GetBuildingInfo(RouteState.planIndex,
						RouteState.startName).uiID;
				PrefsHelper.putObject(PaiyipaiLocationActivity.this, "temp_data", "selected_build_code", RouteState.planType+"");
				RouteState.startPoint.setKind(0);
			}
			else
			{
				// Raw coordinates are divided by 3686400.0; for example, 3686400 gives 1.0 and
				// 7372800 gives 2.0.
				RouteState.lastLongitude= info.outdoorCoord.nXLongitude / 3686400.0D;
				RouteState.lastLatitude= info.outdoorCoord.nYLatitude / 3686400.0D;
				RouteState.startPoint.setKind(1);
			}
			// The outdoor coordinates go into the start point on both branches, including for
			// indoor points.
			RouteState.startPoint.setLatitude(info.outdoorCoord.nYLatitude / 3686400.0D);
			RouteState.startPoint.setLongitude(info.outdoorCoord.nXLongitude / 3686400.0D);
			RouteState.startPoint.setNodeId(info.uiNodeID);
			RouteState.startPoint.setName(info.strName);
			RouteState.startPoint.setAddress(info.strAddress);
			RouteState.startPoint.setTag("Test===========");
			RouteState.startPoint.setLevel(info.uiShopType);

			// The node copies both coordinate sets, the id, the level and the sqlite name, so the
			// start point carries the whole queried node.
			JNINode node = new JNINode();
			node.coord = info.indoorCoord;
			node.outdoorCoord = info.outdoorCoord;
			node.nNodeID = info.uiNodeID;
			node.sLevel = info.sLevel;
			node.strSqlite = info.strSqlite;
			RouteState.startPoint.setNode(node);
			ChooseStartLocActivity.saveStartHistory(PaiyipaiLocationActivity.this, shopType);
		
		// With finishOnResult, the caller receives isIndoor in the result intent. Otherwise, if a
		// fragment is registered under the "map" tag, its map handler gets message what 7 with
		// isIndoor as obj.
		if(finishOnResult){
			Intent intent = new Intent();
			intent.putExtra("isIndoor", isIndoor);
			setResult(100, intent);
			finish();
		}else{
			FragmentGuangqi fragment = (FragmentGuangqi) FragmentMain.fragmentManager
					.findFragmentByTag("map");
			if (fragment != null) {
				Message msg = Message.obtain();
				msg.what = 7;
				msg.obj = isIndoor;
				fragment.getMapView().getMapHandle().sendMessage(msg);
			}
		}
		
	}
}
