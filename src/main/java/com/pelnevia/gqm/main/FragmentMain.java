/*
 * Hosts the main screen: four tab fragments declared in the layout, a bottom tab bar, and local
 * broadcast receivers for logout and route-planning events. Tab state lives in static fields so
 * switchTab and other classes such as MapReceiver can reach it without an instance, and onCreate
 * must fill those fields through initViews and initFragments before the first switchTab. switchTab
 * also restarts location, and it refreshes the map when the fragment tagged "map" is on its indoor
 * view. The back key first unwinds map state; only then do two presses within two seconds finish
 * the activity, which clears stored prefs and stops location.
 */
package com.pelnevia.gqm.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnevia.gqm.AppApplication;
import com.pelnevia.gqm.R;
import com.pelnevia.gqm.gqmap.loader.RoutePlanTask;
import com.pelnevia.gqm.gqmap.state.RouteState;
import com.pelnevia.gqm.gqmap.view.NaviMapView;
import com.pelnevia.gqm.guangqi.FragmentGuangqi;
import com.pelnevia.gqm.loc.wifi.WifiLocateTask;
import com.pelnevia.gqm.model.User;
import com.pelnevia.gqm.util.PrefsHelper;
import com.pelnevia.gqm.util.Utils;

import java.util.Timer;

@SuppressLint("Recycle")
public class FragmentMain extends FragmentActivity implements View.OnClickListener{
	/**
	 * Index of the visible tab, -1 until the first switchTab; onClick compares against it so
	 * tapping the current tab doesn't switch again.
	 */
	public static int currentTabIndex = -1;
	public static Fragment[] fragments = new Fragment[4];
	/**
	 * Set in onCreate; onDestroy nulls it only if it still belongs to that activity.
	 */
	public static FragmentManager fragmentManager = null;
	public static Button tabButton0, tabButton1, tabButton2, tabButton3;
	private AlertDialog loadingDialog;
	/**
	 * Set to true when the matching tab is tapped (tab 3 also when the user tab opens on start);
	 * nothing here sets them back to false.
	 */
	public static boolean tab0Clicked = false, tab1Clicked = false, tab2Clicked = false,
			tab3Clicked = false;
	/**
	 * When true and a stored user exists, onCreate and onNewIntent jump to tab 3; otherwise they
	 * clear it.
	 */
	public static boolean openUserTabOnStart = false;
	/**
	 * Back-press guard: set on the first back press, and a ResetFlagTask is scheduled 2000 ms
	 * later.
	 */
	static Boolean backPressedOnce = false;
	private MapReceiver mapReceiver;
	/**
	 * Current route-planning task; MapReceiver stops and cancels it before it starts a new one.
	 */
	RoutePlanTask routePlanTask = null;
	
	public LinearLayout tabBarLayout;
	
	/**
	 * Listens for the logout action; registered in onCreate and unregistered in onDestroy.
	 */
	private BroadcastReceiver logoutReceiver = new LogoutReceiver(this);
	
	/**按钮切换 
	 * @param index 切换按钮标识
	 */
	public static void switchTab(int index){
		// A fragment the manager doesn't hold yet is added in its own transaction before the
		// show/hide transaction runs.
		if(!fragments[index].isAdded())
			fragmentManager.beginTransaction().add(fragments[index], null).commit();
		
		// Hides every tab and then shows only the chosen one, so only that tab is left visible.
		fragmentManager.beginTransaction()
		.hide(fragments[0]).hide(fragments[1])
		.hide(fragments[2]).hide(fragments[3])
		.show(fragments[index]).commit();
		FragmentMain.currentTabIndex = index;
		// retryCount is 2 while this activity lives (set in onCreate, 1 again in onDestroy), so
		// map handling only runs then.
		if(AppApplication.retryCount == 2){
			FragmentGuangqi map = (FragmentGuangqi)fragmentManager.findFragmentByTag("map");
			// On tab 0 the map view's index decides: with index 0, location restarts with true;
			// with index 1, the map is refreshed and location restarted with false, but only if
			// the route cache holds a node location whose nCirleID isn't -1. Either way, when a
			// map view exists the early return skips the final restart.
			if(FragmentMain.currentTabIndex == 0){
				if (map != null && map.getMapView() != null) {
					if(map.getMapView().getmMapIndex() == 0){
						AppApplication.restartLocation(true);
					}else if(map.getMapView().getmMapIndex() == 1){
						if(RouteState.routeCache.getNodeLocation() != null && RouteState.routeCache.getNodeLocation().nCirleID != -1){
							map.getMapView().scheduleRefresh(0);
							AppApplication.restartLocation(false);
						}
					}
					return;
				}
				
			}else{
				// On other tabs only an index-1 map gets a refresh and restart; the early return
				// again skips the default restart.
				if (map != null && map.getMapView() != null) {
					if(map.getMapView().getmMapIndex() == 1){
						map.getMapView().scheduleRefresh(0);
						AppApplication.restartLocation(false);
					}
					return;
				}
			}
		}
		// Default path, reached when retryCount isn't 2 or the map fragment or its view is
		// missing.
		AppApplication.restartLocation(false);
	}

	/**一级界面选项卡激活状态
	 * @param btn 按钮标识
	 * @param res 图标标识
	 * @param context 环境
	 */
	public static void setTabActive(Button btn, int res,
			Context context) {
		// Active style: blue text, pressed background and a 20dp icon above the label.
		// setCompoundDrawables uses the drawable's bounds, so setBounds must come first.
		if(btn != null){
			btn.setTextColor(context.getResources().getColor(R.color.txt_blue));
			btn.setBackgroundResource(R.drawable.menu_item_pressed);
			Drawable drawable = context.getResources().getDrawable(res);
			drawable.setBounds(0, 0, Utils.dipToPx(context, 20),
					Utils.dipToPx(context, 20));
			 btn.setCompoundDrawables(null, drawable, null, null);
		}

	}
	
	/**一级界面选项卡未激活状态
	 * @param btn 按钮标识
	 * @param res 图标标识
	 * @param context 环境
	 */
	public static void setTabInactive(Button btn, int res,
			Context context) {
		// Same as setTabActive but with gray text, and it also returns quietly when the context or
		// its resources are null.
		if(btn == null || context == null || context.getResources() == null)
			return;
		btn.setTextColor(context.getResources().getColor(R.color.gqm_gray));
		btn.setBackgroundResource(R.drawable.menu_item_pressed);
		Drawable drawable = context.getResources().getDrawable(res);
		drawable.setBounds(0, 0, Utils.dipToPx(context, 20),
				Utils.dipToPx(context, 20));
		 btn.setCompoundDrawables(null, drawable, null, null);
	}

	private void initFragments() {
		// Needs fragmentManager, which onCreate sets first; the activity_main fragment ids fix
		// which fragment each tab index shows.
		fragments[0] = fragmentManager.findFragmentById(R.id.fragment_todo);
		fragments[1] = fragmentManager.findFragmentById(R.id.fragment_service);
		fragments[2] = fragmentManager.findFragmentById(R.id.fragment_friend);
		fragments[3] = fragmentManager.findFragmentById(R.id.fragment_setting);
	}

	private void initViews() {
		tabButton0 = (Button) findViewById(R.id.tab_0);
		tabButton1 = (Button) findViewById(R.id.tab_1);
		tabButton2 = (Button) findViewById(R.id.tab_2);
		tabButton3 = (Button) findViewById(R.id.tab_3);
		tabBarLayout = (LinearLayout) findViewById(R.id.tab_layout);
		
		// tabButton0 and tabButton3 are used without null checks, so the layout must provide them;
		// tab 1 is hidden but still gets the listener.
		tabButton0.setOnClickListener(this);
		if(tabButton1 != null)
			tabButton1.setVisibility(View.GONE);
		if(tabButton1 != null)
			tabButton1.setOnClickListener(this);
		if(tabButton2 != null)
			tabButton2.setOnClickListener(this);
		tabButton3.setOnClickListener(this);
		
	}

	/**退出界面方法
	 * 
	 */
	private void exitOnBackPressed() {
		// The first press shows a toast and sets the flag; a second press while the flag is still
		// true finishes the activity. Each first press makes a new Timer that runs ResetFlagTask
		// after 2000 ms.
		if (!backPressedOnce) {
			backPressedOnce = true;
			Utils.showToast(this, "再按一次退出程序");
			Timer timer = new Timer();
			timer.schedule(new ResetFlagTask(this), 2000);
		} else {
			finish();
		}
	}

	/**关闭加载ing
	 * 
	 */
	public void dismissLoadingDialog() {
		// Nulling the reference makes the next showLoadingDialog build a new dialog.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	@Override
	public void finish() {
		super.finish();
        // Runs on every finish, including the double-back exit: the temp_data and user_info prefs
        // are cleared and location is stopped.
        PrefsHelper.clearPrefs(this, "temp_data");
        PrefsHelper.clearPrefs(this, "user_info");
		AppApplication.stopLocation();	}

	@SuppressLint("NewApi") public void showLoadingDialog() {
		// Built once and then reused. The content view is set after show(), and the dialog ignores
		// outside touches and back, so it stays until dismissLoadingDialog is called.
		if (loadingDialog == null) {
			loadingDialog = new AlertDialog.Builder(this,
					R.style.dialog_transparent).create();
			loadingDialog.show();
			loadingDialog.setCanceledOnTouchOutside(false);
			loadingDialog.setCancelable(false);
			View view = LayoutInflater.from(FragmentMain.this).inflate(
					R.layout.loading_dialog, null);
			ImageView frameImgView = (ImageView) view
					.findViewById(R.id.loading_img);
			TextView textView = (TextView) view.findViewById(R.id.loading_txt);
			// The text is always the navigating string, matching its use while a route plan runs.
			textView.setText(getResources().getString(R.string.txtNaviging));
			Animation animation = AnimationUtils.loadAnimation(this,
						R.anim.progress_round);
			frameImgView.startAnimation(animation);
			loadingDialog.setContentView(view);
		} else {
			loadingDialog.show();
		}
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result codes 100–103 go to the map view's handler as message codes 7, 8, 10 and 11. 100
		// and 101 carry the isIndoor boolean in obj, 102 the type string, and 103 the areaId in
		// arg1 (default 0).
		if(resultCode == 100){
			FragmentGuangqi map = (FragmentGuangqi)fragmentManager.findFragmentByTag("map");
			if (map != null) {
				Message msgtmp = Message.obtain();
				msgtmp.what = 7;
				msgtmp.obj = data.getBooleanExtra("isIndoor", false);
				map.getMapView().getMapHandle().sendMessage(msgtmp);
			}
		} else if(resultCode == 101){
			FragmentGuangqi map = (FragmentGuangqi)fragmentManager.findFragmentByTag("map");
			if (map != null) {
				Message msgtmp = Message.obtain();
				msgtmp.what = 8;
				msgtmp.obj = data.getBooleanExtra("isIndoor", false);
				map.getMapView().getMapHandle().sendMessage(msgtmp);
			}
		} else if(resultCode == 102){
			FragmentGuangqi map = (FragmentGuangqi)fragmentManager.findFragmentByTag("map");
			if (map != null) {
				Message msgtmp = Message.obtain();
				msgtmp.what = 10;
				msgtmp.obj = data.getStringExtra("type");
				map.getMapView().getMapHandle().sendMessage(msgtmp);
			}
		}else if(resultCode == 103){
			FragmentGuangqi map = (FragmentGuangqi)fragmentManager.findFragmentByTag("map");
			if (map != null) {
				Message msgtmp = Message.obtain();
				msgtmp.what = 11;
				msgtmp.arg1 = data.getIntExtra("areaId", 0);
				map.getMapView().getMapHandle().sendMessage(msgtmp);
			}
		} else if((requestCode == 3 || requestCode == 101) && resultCode == Activity.RESULT_OK){
			if(fragments[1] != null)
				fragments[1].onActivityResult(requestCode, resultCode, data);
			
		}

	}

	@Override
	public void onClick(View view) {
		// Each tab sets its clicked flag even when it is already current, but it switches only if
		// it differs from currentTabIndex.
		switch (view.getId()) {
		case R.id.tab_0:
			tab0Clicked = true;
			if (FragmentMain.currentTabIndex != 0)
				FragmentMain.switchTab(0);
			break;
		case R.id.tab_1:
			tab1Clicked = true;
			if (1 != FragmentMain.currentTabIndex)
				FragmentMain.switchTab(1);
			break;
		case R.id.tab_2:
			tab2Clicked = true;
			if (2 != FragmentMain.currentTabIndex)
				FragmentMain.switchTab(2);
			break;
		case R.id.tab_3:
			tab3Clicked = true;
			if (3 != FragmentMain.currentTabIndex)
				FragmentMain.switchTab(3);
			break;
		default:
			break;
		}
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Marks the main screen as alive; switchTab checks for 2, and MapReceiver skips map work
		// when the value is 1.
		AppApplication.retryCount = 2;
		// The theme is chosen before setContentView so the inflated layout uses it.
		if (android.os.Build.VERSION.SDK_INT >= 19) {
			setTheme(R.style.MyAppBaseTheme);
		} else {
			setTheme(android.R.style.Theme_NoTitleBar);
		}
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		setContentView(R.layout.activity_main);
		// Order matters: manager, then views, then fragments, before switchTab(0) touches all of
		// them.
		fragmentManager = getSupportFragmentManager();
		
		initViews();
		initFragments();
		FragmentMain.switchTab(0);
		
		// With openUserTabOnStart set and a stored user, tab 3 is shown after tab 0; otherwise the
		// flag is cleared.
		User user = (User) PrefsHelper.getObject(this, "user_info", "user_info");
		if(openUserTabOnStart && user != null ){
			FragmentMain.switchTab(3);
			tab3Clicked = true;
		}else{
			openUserTabOnStart = false;
		}
		
		//注册广播接收器接受登出消息
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.pelnevia.gqm.logout");
		if(logoutReceiver != null)
			LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(logoutReceiver, intentFilter);
		
		//注册广播接收器，接受路径规划开始、成功、失败消息
		IntentFilter filter = new IntentFilter();
		// Route-planning and map events for MapReceiver; senders must use these same action
		// strings.
		filter.addAction("permission check error");
		filter.addAction("network error");
		filter.addAction("GET_ROUTE_PLAN_ACTION");
		filter.addAction("GET_ROUTE_PLAN_OK_ACTION");
		filter.addAction("GET_ROUTE_PLAN_ERROR_ACTION");
		filter.addAction("REPAINT_INDOORMAP_ACTION");
		mapReceiver = new MapReceiver(this);
		LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(mapReceiver, filter);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(logoutReceiver != null)
			LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(logoutReceiver);
		if (mapReceiver != null) {
			LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(mapReceiver);
			mapReceiver = null;
		}
		if(fragmentManager != null && fragmentManager.getFragments() != null)
			fragmentManager.getFragments().clear();
		// Static references are dropped only if they still point to this activity's manager, so a
		// newer instance's values aren't wiped.
		if(fragmentManager == getSupportFragmentManager()){
			fragmentManager = null;
			tabButton0 = tabButton1 = tabButton2 = tabButton3 = null;
		}
		// With retryCount back at 1, MapReceiver ignores later route-OK and repaint broadcasts.
		AppApplication.retryCount = 1;
		AppApplication.finishAllActivities(false);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			// Back undoes one map layer per press. It leaves the indoor map and resets the bottom
			// panel to a 15dp left margin, or else clears an active route and its detail views, or
			// else closes the detail panel. Only when none of these applies, or there is no map
			// view, does the exit logic run.
			FragmentGuangqi map = (FragmentGuangqi)fragmentManager.findFragmentByTag("map");
			if (map != null && map.getMapView() != null) {
				NaviMapView mapView = map.getMapView();
				if(mapView.getmMapIndex() == 1){
					mapView.exitIndoorMap();
					map.closeButton.setVisibility(View.GONE);
					RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) map.bottomPanel.getLayoutParams();
					p.leftMargin = Utils.dipToPx(FragmentMain.this, 15);
					map.bottomPanel.setLayoutParams(p);
				}else if (mapView.isRouteActive()) {
					mapView.resetMap();
					mapView.getShowRoutePlanBar().hideDetailViews();
					if(mapView.getShowDetail_baidu() != null){
						mapView.removeRoutePolyline();
						mapView.updateDetailPanel(2, false);
					}
				} else if(mapView.getShowDetail_baidu() != null){
					mapView.removeRoutePolyline();
					mapView.updateDetailPanel(2, false);
				} else {
					exitOnBackPressed();
					
				}
			} else {
				exitOnBackPressed();
			}
		}
		
		return false;
	}
	
	@Override
	protected void onNewIntent(Intent intent){
		super.onNewIntent(intent);
		// setIntent makes getIntent() return this newer intent.
		setIntent(intent);
		User user = (User) PrefsHelper.getObject(this, "user_info", "user_info");
		if(openUserTabOnStart && user != null ){
			FragmentMain.switchTab(3);
			tab3Clicked = true;
		}else{
			openUserTabOnStart = false;
		}
		// The tab bar is made visible again whenever a new intent brings the activity back.
		tabBarLayout.setVisibility(View.VISIBLE);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// While paused, power-save mode is set before location restarts, and the Wi-Fi scan
		// interval is stretched to 30 s.
		AppApplication.powerSaveMode = true;
		AppApplication.restartLocation(false);
		if(RouteState.locationHelper != null)
			RouteState.locationHelper.setScanInterval(30*1000);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Undoes onPause: power-save is turned off and location is restarted.
		AppApplication.powerSaveMode = false;
		AppApplication.restartLocation(false);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.pelnevia.gqm.logout");
		if(logoutReceiver == null)
			LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(logoutReceiver, intentFilter);
		// An existing locate task goes back to a 2 s scan interval; otherwise a new one is started
		// on the thread-pool executor so it doesn't queue behind other AsyncTasks.
		if(RouteState.locationHelper != null)
			RouteState.locationHelper.setScanInterval(2000);
		else{
			RouteState.locationHelper = new WifiLocateTask();
			RouteState.locationHelper.executeOnExecutor(android.os.AsyncTask.THREAD_POOL_EXECUTOR);
		}

	}
}
