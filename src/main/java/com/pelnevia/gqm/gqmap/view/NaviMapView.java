/*
 * Hosts an outdoor map (MapView and BaiduMap) and, on demand, an indoor GL map stacked above it,
 * and drives place detail cards, route planning and camera-based positioning over both. The field
 * mapIndex tracks the layer: 0 while only the outdoor map shows, and 1 once switchToMap has added
 * the indoor container, until exitIndoorMap removes it. Detail cards slide up from the bottom, and
 * the floor bar and my-location bar are re-margined to sit above them. Most route and place data
 * lives in static RouteState fields that these methods read and write in turn, so call order
 * matters. The camera callbacks decode and save photos, turn recognition results into INavi
 * positions, and wake the focus thread waiting in AutoFocusTask.
 */
package com.pelnevia.gqm.gqmap.view;

import Android.Navi.INavi;
import Android.Navi.Map.GLSurfaceView;
import Android.Navi.Map.MapRenderer;
import Android.Navi.Public.JNIBuildingInfo;
import Android.Navi.Public.JNICoord;
import Android.Navi.Public.JNIListPOIInfo;
import Android.Navi.Public.JNILocation;
import Android.Navi.Public.JNINode;
import Android.Navi.Public.JNIPOIInfo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.clusterutil.clustering.ClusterManager;
import com.baidu.mapapi.clusterutil.clustering.ClustersMapStatusChangeListener;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.overlayutil.WalkingRouteOverlay;
import com.baidu.mapapi.search.poi.PoiBoundSearchOption;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.utils.SpatialRelationUtil;
import com.pelnevia.gqm.AppApplication;
import com.pelnevia.gqm.R;
import com.pelnevia.gqm.api.NetResult;
import com.pelnevia.gqm.api.ResultCallback;
import com.pelnevia.gqm.camera.CameraManager;
import com.pelnevia.gqm.camera.MaskSurfaceView;
import com.pelnevia.gqm.camera.PictureListener;
import com.pelnevia.gqm.gqmap.loader.AutoFocusTask;
import com.pelnevia.gqm.gqmap.loader.PlaceSearchTask;
import com.pelnevia.gqm.gqmap.loader.RouteAnimTask;
import com.pelnevia.gqm.gqmap.loader.RoutePlanTask;
import com.pelnevia.gqm.gqmap.model.PlaceInfo;
import com.pelnevia.gqm.gqmap.model.RouteStep;
import com.pelnevia.gqm.gqmap.state.MapConfig;
import com.pelnevia.gqm.gqmap.state.RouteState;
import com.pelnevia.gqm.gqmap.view.mapevent.MapTouchListener;
import com.pelnevia.gqm.gqmap.view.mapevent.RouteButtonListener;
import com.pelnevia.gqm.guangqi.FragmentGuangqi;
import com.pelnevia.gqm.main.FragmentMain;
import com.pelnevia.gqm.model.RecognizedResult;
import com.pelnevia.gqm.util.AppConfig;
import com.pelnevia.gqm.util.PrefsHelper;
import com.pelnevia.gqm.util.Utils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class NaviMapView extends FrameLayout implements Camera.PreviewCallback, PictureListener, ResultCallback {
	/**
	 * Marker for the place picked on the outdoor map; showDetailCard (mapType 2) replaces it, and
	 * showSelectedBuilding and updateDetailPanel remove it.
	 */
	Marker selectMarker;
	/**
	 * Icon shared by the service POI markers that initMap places; destroyMap recycles it.
	 */
	BitmapDescriptor poiIcon;
	private BitmapDescriptor selectIcon;
	private BitmapDescriptor walkIcon;
	private Marker startMarker;
	private BitmapDescriptor startIcon;
	private BitmapDescriptor endDotIcon;
	private BitmapDescriptor startDotIcon;
	private Marker endMarker;
	private BitmapDescriptor endIcon;
	/**
	 * Only the latest place search is kept; searchPoiAt and searchPoiByIds cancel the previous
	 * task before starting a new one.
	 */
	private PlaceSearchTask poiTask;
	/**
	 * Receives the message codes this view posts (2, 12, 13 and 14), either immediately or
	 * delayed.
	 */
	private MapMessageHandler handle;
	/**
	 * Dotted outline of the selected building; removeRoutePolyline clears it, so at most one
	 * outline is tracked at a time.
	 */
	private Polyline routeLine;
	/**
	 * Detail card for outdoor places (mapType 2), while indoorDetailView is the card for mapType
	 * 0; showCurrentDetail points at whichever one is being worked on.
	 */
	View baiduDetailView;
	View indoorDetailView;
	/**
	 * Created by switchToMap on the first indoor entry; exitIndoorMap hides it and removes its
	 * container but keeps the reference, so a non-null value does not by itself mean the indoor
	 * map is showing; mapIndex does.
	 */
	GLSurfaceView glSurfaceView;
	private RoutePlanView routePlanBar;
	/**
	 * Floor selector that exists only while the indoor map is up; showFloorBar recreates it and
	 * exitIndoorMap removes it and nulls it.
	 */
	IndoorFloorView floorBar;
	public AutoFocusTask takePictureTask;
	/**
	 * Built as an IndoorFloorView with index -1 and recreated by each showMyLocBar call; its
	 * bottom margin follows the outdoor card's height.
	 */
	IndoorFloorView myLocBar;
	/**
	 * Nulled as soon as hideSetLocBar starts its exit animation, so a later showSetLocBar builds a
	 * fresh bar.
	 */
	private SetLocationBar setLocBar;
	FrameLayout mapContainer;
	Context context;
	MapView mapView;
	private View cameraButton;
	BaiduMap baiduMap;
	private PoiSearch poiSearch;
	MaskSurfaceView cameraView;
	private Marker myLocMarker;
	private RouteAnimTask routeListener;
	/**
	 * 0 = outdoor map only, 1 = indoor container on top; switchToMap increments it and
	 * exitIndoorMap decrements it, and many branches compare against these two values.
	 */
	int mapIndex = 0;
	/**
	 * 99 is the starting value and the value restored on exit; otherwise it holds a floor position
	 * counted from the end of a building's floorArray (length - s - 1).
	 */
	private int indoorFloorIndex = 99;
	/**
	 * When set, POI searches and building taps are ignored, location is not stopped on destroy,
	 * and the indoor container is inserted just above the outdoor map instead of on top.
	 */
	boolean bStartMap = false;
	/**
	 * True from a successful getRoutePlan until stopRoutePlan or resetMap; it switches detail
	 * cards to route layout, where the route bar is measured and kept visible.
	 */
	private boolean ROUTE_STATE = false;
	boolean showStartPoint = false;
	boolean showEndPoint = false;
	/**
	 * Together with poiType != -1, makes initMap query POIs of that type and place them as service
	 * markers.
	 */
	private boolean orediSearch = false;
	/**
	 * Makes initMap call showSelectedBuilding on the preselected index and keeps showClusterAreas
	 * from clearing selectIndex.
	 */
	private boolean autoSelect = false;
	boolean isCameraEnlarged = false;
	/**
	 * -1 means no type query is made.
	 */
	private int poiType = -1;
	/**
	 * Read by isChangingMap, written by setChangingMap, and cleared by each exitIndoorMap path.
	 */
	boolean bGuangqiMap = false;
	/**
	 * Set when a building outline is drawn and reported by isRouteShown.
	 */
	boolean bRouteLockMap = false;
	/**
	 * A spec of size 0 in mode 0 (UNSPECIFIED), so measure() with these two specs yields each
	 * view's natural size regardless of the parent.
	 */
	private int widthSpec = View.MeasureSpec.makeMeasureSpec(0, 0);
	private int heightSpec = View.MeasureSpec.makeMeasureSpec(0, 0);
	/**
	 * Walking-route polylines, two per step, added by showWalkingRoute and removed by
	 * stopRoutePlan and resetMap.
	 */
	private ArrayList<Overlay> overlays = new ArrayList<Overlay>();
	/**
	 * POI markers from initMap's type query; they are removed and the list cleared before a new
	 * query fills it.
	 */
	ArrayList<Marker> serviceMarkers = new ArrayList<Marker>();
	/**
	 * Texture list for the dotted route lines; it holds one arrow image, and showWalkingRoute
	 * points every vertex at index 0.
	 */
	private List<BitmapDescriptor> bdlist = new ArrayList<BitmapDescriptor>();
	/**
	 * Index into both RouteState.routePoints and RouteState.buildingList.buildingInfList, or -1
	 * when no building is selected.
	 */
	int selectIndex = -1;
	View showCurrentDetail = null;
	/**
	 * Each starts at -1, meaning not yet measured; the two bar caches are filled once and then
	 * reused, while detailHeight is overwritten by each measureDetailHeight.
	 */
	private int detailHeight = -1, tabBarHeightCache = -1,
			setLocBarHeightCache = -1;
	int savePath = 0;

	public GLSurfaceView getGlSurfaceView() {
		return glSurfaceView;
	}

	/**
	 * Reports the calling thread's id, whichever thread that is; the view owns no thread of its
	 * own.
	 */
	public long getThreadId() {
		return Thread.currentThread().getId();
	}

	/**
	 * The flags must be stored before initViews, because initMap reads them; originSelected is
	 * 1-based (3 becomes selectIndex 2), with -1 leaving -1. The mapIndex parameter is passed on
	 * as mode and is not stored in the field of that name, which stays 0 here.
	 */
	public NaviMapView(Context context, int mapIndex, boolean b, boolean s, boolean e,
			boolean at, boolean poi, int poiType, int originSelected) {
		super(context);
		this.bStartMap = b;
		this.showStartPoint = s;
		this.showEndPoint = e;
		this.orediSearch = at;
		this.autoSelect = poi;
		if (originSelected != -1) {
			this.selectIndex = originSelected - 1;
		}
		this.poiType = poiType;
		initViews(context, mapIndex);
	}

	/**
	 * Returns the natural height of the card's info section, plus the route section when rb is
	 * given and visible or a start or end point is being shown; in route state the route section
	 * alone counts. For example, info 200 px and route 300 px give 500 outside route state and 300
	 * inside it; passing null gives 200. The result is also stored in the detailHeight field.
	 */
	private final int measureDetailHeight(LinearLayout rb) {
		showCurrentDetail.findViewById(R.id.baidu_map_info_cbi_layout).measure(
				widthSpec, heightSpec);
		int detailHeight = showCurrentDetail.findViewById(
				R.id.baidu_map_info_cbi_layout).getMeasuredHeight();
		if (rb != null && (rb.getVisibility() == View.VISIBLE || showStartPoint || showEndPoint))
		{
			rb.measure(widthSpec, heightSpec);
			// 路径规划状态下只取路径栏高度
			if (ROUTE_STATE) {
				detailHeight = rb.getMeasuredHeight();
			} else {
				detailHeight += rb.getMeasuredHeight();
			}
		}

		if (NaviMapView.this.detailHeight != detailHeight) {
			NaviMapView.this.detailHeight = detailHeight;
		}
		return detailHeight;
	}

	/**
	 * Two-pass decode: the first pass reads only the dimensions, the second decodes with a sample
	 * size. The long side is targeted at 480 and the short side scaled to match, so a 3000×4000
	 * photo gives minLength 3000*480/4000 = 360 and a pixel budget of 480*360 = 172800 for
	 * computeInSampleSize.
	 */
	private Bitmap decodeScaledBitmap(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);

		int minLength = Math.min(options.outWidth, options.outHeight);
		int maxLength = Math.max(options.outWidth, options.outHeight);
		minLength = (int) ((minLength * 480) / maxLength);
		maxLength = (int) 480;

		options.inSampleSize = Utils.computeInSampleSize(options, minLength,maxLength * minLength);
		options.inJustDecodeBounds = false;
		options.inInputShareable = true;
		options.inPurgeable = true;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * Icons are loaded before initMap, which places markers with poiIcon; bdlist gets its one
	 * arrow texture here.
	 */
	private void initViews(final Context c, int mode) {
		this.context = c;
		poiIcon = BitmapDescriptorFactory.fromResource(R.drawable.icon_mark);
		selectIcon = BitmapDescriptorFactory.fromResource(R.drawable.map_select);
		startIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_loc);
		endDotIcon = BitmapDescriptorFactory.fromResource(R.drawable.end_dot_marker);
		startDotIcon = BitmapDescriptorFactory.fromResource(R.drawable.start_dot_marker);
		endIcon = BitmapDescriptorFactory.fromResource(R.drawable.bus_end_marker);
		walkIcon = BitmapDescriptorFactory.fromResource(R.drawable.map_walk);
		bdlist.add(BitmapDescriptorFactory.fromAsset("icon_road_green_arrow.png"));
		poiSearch = PoiSearch.newInstance();
		handle = new MapMessageHandler(NaviMapView.this);
		// In start-map mode with a plan, the first step's type replaces the requested mode; a type
		// other than 0 keeps initMap from entering the indoor map.
		if (bStartMap && RouteState.planStore != null) {
			RouteStep initStep = RouteState.planStore.getSteps().get(0);
			mode = initStep.type;
		}
		setBackgroundColor(getResources().getColor(R.color.WHITESMOKE));
		initMap(mode);
	}

	/**
	 * Any existing file is deleted first, then the bitmap is written as JPEG at quality 80; if the
	 * stream cannot be opened, nothing is written.
	 */
	private void saveBitmap(Bitmap b, String strFileName) {
		File file = new File(strFileName);
		if (file.exists()) {
			file.delete();
		}
		BufferedOutputStream bos = null;
		try {
			bos = new BufferedOutputStream(new FileOutputStream(strFileName));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return;
		}
		b.compress(Bitmap.CompressFormat.JPEG, 80, bos);

		try {
			bos.flush();
			bos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Copies the first step's origin and destination names into RouteState before the
	 * RoutePlanView is built and added; with no plan stored nothing is added, and the plan must
	 * hold at least one step.
	 */
	private void addRoutePlanBar(ViewGroup view) {
		if (RouteState.planStore != null) {
			RouteStep initStep = RouteState.planStore.getSteps().get(0);
			if (initStep.origin != null) {
				RouteState.extraName = initStep.origin.getName();
			}
			if (initStep.destination != null) {
				RouteState.searchKeyword = initStep.destination.getName();
			}
			routePlanBar = new RoutePlanView(context, NaviMapView.this);
			view.addView(routePlanBar);
		}
	}

	/**
	 * 初始化地图
	 */
	private void initMap(int mode) {
		// The map center comes from the first source available: a saved last position (-1 marks
		// none, and it is consumed by resetting it), then the midpoint of the start/end bounds,
		// then the current location, and otherwise the default status.
		if (RouteState.lastLongitude != -1 && RouteState.lastLatitude != -1) {
			LatLng center = new LatLng(RouteState.lastLatitude,RouteState.lastLongitude);
			mapView = new MapView(context,new BaiduMapOptions().mapStatus(new MapStatus.Builder().target(center).build()).zoomControlsEnabled(false).rotateGesturesEnabled(false).overlookingGesturesEnabled(false));
			MapStatusUpdate update = MapStatusUpdateFactory.newLatLngZoom(center, MapConfig.defaultZoom);
			mapView.getMap().animateMapStatus(update);
			RouteState.lastLongitude = -1;
			RouteState.lastLatitude = -1;
		} else {
			LatLng center = null;
			if (RouteState.startLatLng != null && RouteState.endLatLng != null) {
				LatLngBounds bounds = new LatLngBounds.Builder().include(RouteState.startLatLng).include(RouteState.endLatLng).build();
				center = bounds.getCenter();
			} else {
				if (RouteState.routeCache.getLocation() != null) {
					center = new LatLng(RouteState.routeCache.getLocation().getLatitude(), RouteState.routeCache.getLocation().getLongitude());
				}
			}
			if (center != null) {
				mapView = new MapView(
						context,
						new BaiduMapOptions()
								.mapStatus(
										new MapStatus.Builder().target(center).build())
								.zoomControlsEnabled(false)
								.rotateGesturesEnabled(false)
								.overlookingGesturesEnabled(false));
				MapStatusUpdate update = MapStatusUpdateFactory.newLatLngZoom(center, MapConfig.defaultZoom);
				mapView.getMap().animateMapStatus(update);
			} else {
				mapView = new MapView(
						context,
						new BaiduMapOptions()
								.mapStatus(new MapStatus.Builder().build())
								.zoomControlsEnabled(false)
								.rotateGesturesEnabled(false)
								.overlookingGesturesEnabled(false));
			}
		}
		// mapView is the first child, so later overlays such as cards, bars and the indoor
		// container stack above it; switchToMap relies on that when it inserts at index 1.
		addView(mapView);
		baiduMap = mapView.getMap();
		registerLocationCallback();
		// Long-click, load, my-location, touch and marker-click events all go to the shared
		// AppApplication.locationListener.
		baiduMap.setOnMapLongClickListener(AppApplication.locationListener);
		baiduMap.setOnMapLoadedCallback(AppApplication.locationListener);
		baiduMap.setOnMyLocationClickListener(AppApplication.locationListener);
		baiduMap.setOnMapTouchListener(AppApplication.locationListener);
		int maxLevel = 20;
		baiduMap.setMaxAndMinZoomLevel(maxLevel, MapConfig.rotation);
		MyLocationConfiguration config = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, null);
		baiduMap.setMyLocationConfigeration(config);// 设置定位图层配置信息
		baiduMap.setOnMarkerClickListener(AppApplication.locationListener);

		// The built-in location layer stays off; the user's position is drawn instead as
		// myLocMarker in showClusterAreas.
		baiduMap.setMyLocationEnabled(false);

		// Mode 0 opens the indoor map right away; when a start or end point is shown, the building
		// is looked up from RouteState.startName first.
		if (mode == 0) {
			if (showStartPoint || showEndPoint) {
				selectIndex = findBuildingIndex();
			}
			switchToMap(selectIndex);
		} else {
			if (!bStartMap) {
				// Fills the tab bar height cache early so later margin math has it.
				getTabBarHeight();
			}
		}
		if (showStartPoint) {
			// Mode 1 shows the card as outdoor (mapType 2), and any other mode as indoor (mapType
			// 0).
			if (mode == 1) {
				showDetailCard(RouteState.endPoint,2);
			} else {
				showDetailCard(RouteState.endPoint,0);
			}
		}
		if (showEndPoint) {
			if (mode == 1) {
				showDetailCard(RouteState.startPoint,2);
			} else {
				showDetailCard(RouteState.startPoint,0);
			}
		}

		if (orediSearch) {
			// Reads the field, which switchToMap has already raised to 1 for mode 0, so markers
			// are only placed while the outdoor map is current.
			if (mapIndex == 0) {
				if (poiType != -1) {

					JNIListPOIInfo listPoiInfo = INavi.QueryOutDoorPOIByType(
							RouteState.planIndex, poiType);
					if (serviceMarkers != null && serviceMarkers.size() != 0) {
						for (Marker marker : serviceMarkers) {
							marker.remove();
						}
						serviceMarkers.clear();
					}
					LatLngBounds.Builder b = new LatLngBounds.Builder();
					if (listPoiInfo != null) {
						for (int i = 0; i < listPoiInfo.poiList.size(); i++) {
							JNIPOIInfo jniPoiInfo = listPoiInfo.poiList.get(i);
							// 室外整型坐标换算为经纬度
							LatLng point = new LatLng(jniPoiInfo.outdoorCoord.nYLatitude / 3686400.0, jniPoiInfo.outdoorCoord.nXLongitude / 3686400.0);
							MarkerOptions option = new MarkerOptions().position(point).icon(poiIcon).title(jniPoiInfo.strName)
									.animateType(MarkerOptions.MarkerAnimateType.none);
							b = b.include(point);
							Bundle bd = new Bundle();
							// The raw integer coordinates are kept in the marker's extras
							// alongside its converted position.
							bd.putInt("latitude", jniPoiInfo.outdoorCoord.nYLatitude);
							bd.putInt("longitude", jniPoiInfo.outdoorCoord.nXLongitude);
							Marker marker = (Marker) baiduMap.addOverlay(option);
							marker.setExtraInfo(bd);
							serviceMarkers.add(marker);
						}
					}
					// The camera recenters only when at least one POI came back; the center of
					// their bounds is used at the default zoom.
					if (listPoiInfo != null && listPoiInfo.poiList.size() != 0) {
						MapStatusUpdate update = MapStatusUpdateFactory.newLatLngZoom(b.build().getCenter(), MapConfig.defaultZoom);
						mapView.getMap().animateMapStatus(update);
					}
				}
			}
		}

		if (autoSelect) {
			showSelectedBuilding();
		}

		updateCameraButton();

		showMyLocBar();

	}

	/**
	 * On a failed focus the camera is released (unless the task is paused) and the focus thread is
	 * woken with the failed flag; notify() needs the thread object's monitor, hence the
	 * synchronized block. On success the photo is downscaled, saved as upload.jpg, and its path is
	 * posted as message 12.
	 */
	@Override
	public void onPictureResult(boolean isFocusSuccess, String currentCameraPath) {
		if (!isFocusSuccess) {
			if (!takePictureTask.isPaused()) {
				CameraManager.getInstance(context).release();
			}
			synchronized (takePictureTask.getFocusThread()) {
				takePictureTask.setFocusFailed(true);
				takePictureTask.getFocusThread().notify();
			}
		} else {
			Bitmap bitmap = decodeScaledBitmap(currentCameraPath);
			saveBitmap(bitmap, AppConfig.logoDir + "/upload.jpg");
			if (handle != null) {
				Message sendMsg = Message.obtain();
				sendMsg.what = 12;
				sendMsg.obj = AppConfig.logoDir + "/upload.jpg";
				handle.sendMessage(sendMsg);
			}
		}
	}

	@Override
	public void onResult(Object obj, int type) {
		// Results that arrive while the task is paused or stopped are dropped; a null result takes
		// the same release-and-wake path as a focus failure.
		if (takePictureTask.isPaused() || takePictureTask.isStopped()) {
			return;
		}

		NetResult res = (NetResult) obj;
		if (res == null) {
			if (!takePictureTask.isPaused()) {
				CameraManager.getInstance(context).release();
			}
			synchronized (takePictureTask.getFocusThread()) {
				takePictureTask.setFocusFailed(true);
				takePictureTask.getFocusThread().notify();
			}
			return;
		}

		switch (type) {
		// Only type 77 is handled; any other type falls to default and does nothing.
		case 77:
			if (res.getCode() == 0) {
				try {
					List<RecognizedResult> resultList = (List<RecognizedResult>) res
							.getData();
					// Recognition results are applied only while the indoor map is showing;
					// otherwise the code goes straight to the release-and-wake step.
					if (glSurfaceView != null && mapIndex == 1) {

						JNILocation[] list = new JNILocation[resultList.size()];
						for (int i = 0; i < resultList.size(); i++) {
							RecognizedResult result = resultList.get(i);
							JNILocation locationResult = new JNILocation();
							// parseInt or parseDouble on a malformed field throws, and the catch
							// below then releases the camera and wakes the focus thread as on
							// failure.
							locationResult.nCirleID = Integer.parseInt(result
									.getCircleid());
							locationResult.nBuildingID = Integer.parseInt(result
									.getAreaid());
							locationResult.nFloor = Integer.parseInt(result
									.getFloor());
							locationResult.nType = 0;
							JNICoord coord = new JNICoord(Integer.parseInt(result
									.getPosition_x()), Integer.parseInt(result
									.getPosition_y()));
							locationResult.coord = coord;
							JNIBuildingInfo info = INavi.GetBuildingInfo(
									RouteState.planIndex, locationResult.nBuildingID);
							locationResult.strSqlite = info.strBuildingDir;
							locationResult.nTimeStamp = System.currentTimeMillis();
							// The score is parsed as a double and truncated, so "87.6" becomes
							// reliability 87.
							locationResult.nReliableLevel = (int) Double
									.parseDouble(result.getScore());
							list[i] = locationResult;
						}
						Utils.updateLocations(list);
						INavi.SetPosition(RouteState.planIndex, list);
						JNILocation locationResult = new JNILocation();
						RouteState.pageIndex++;
						INavi.CalculatePos(RouteState.planIndex,
								System.currentTimeMillis(), locationResult);
						// CalculatePos marks no fix with circle or building id -1, or floor 0;
						// only a real fix is cached as a node (id -1) and repainted on the indoor
						// map.
						if (!(locationResult.nCirleID == -1
								|| locationResult.nBuildingID == -1 || locationResult.nFloor == 0)) {
							JNINode node = new JNINode();
							node.nNodeID = -1;
							node.coord = locationResult.coord;
							node.sLevel = (short) locationResult.nFloor;
							node.strSqlite = locationResult.strSqlite;
							RouteState.routeCache.setNode(node);
							RouteState.routeCache.setNodeLocation(locationResult);
							glSurfaceView.repaintMap();
						}
					}

					// The success path also sets the failed flag before notifying, exactly like
					// the error paths.
					if (!takePictureTask.isPaused()) {
						CameraManager.getInstance(context).release();
					}
					synchronized (takePictureTask.getFocusThread()) {
						takePictureTask.setFocusFailed(true);
						takePictureTask.getFocusThread().notify();
					}
				} catch (Exception exception) {
					if (!takePictureTask.isPaused()) {
						CameraManager.getInstance(context).release();
					}
					synchronized (takePictureTask.getFocusThread()) {
						takePictureTask.setFocusFailed(true);
						takePictureTask.getFocusThread().notify();
					}
				}
				return;
			} else {
				String errorMsg = res.getMessage();
				if (errorMsg != null) {
					String.valueOf(errorMsg);
				}
				if (!takePictureTask.isPaused()) {
					CameraManager.getInstance(context).release();
				}
				synchronized (takePictureTask.getFocusThread()) {
					takePictureTask.setFocusFailed(true);
					takePictureTask.getFocusThread().notify();
				}
				return;
			}

		default:
			break;
		}
	}

	/**
	 * Each preview frame is handed, unchanged, to a new worker thread running PreviewFrameTask.
	 */
	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		new Thread(new PreviewFrameTask(NaviMapView.this, data)).start();
	}

	/**
	 * Frames the camera on the bounds of the step's origin and destination, passing half the
	 * screen width and height as the size arguments; both endpoints must be non-null.
	 */
	public void zoomToRoute(RouteStep step) {
		LatLngBounds.Builder b = new LatLngBounds.Builder();
		b.include(new LatLng(step.origin.getLatitude(), step.origin.getLongitude()));
		b.include(new LatLng(step.destination.getLatitude(), step.destination.getLongitude()));
		MapStatusUpdate update = MapStatusUpdateFactory.newLatLngBounds(b.build(), Utils.getScreenWidth(context) / 2, Utils.getScreenHeight(context) / 2);
		baiduMap.animateMapStatus(update);
	}
	/**
	 * 地图加载之后，建筑物区域点击回调
	 */

	public void selectBuildingAt(LatLng point) {
		// Taps are ignored in start-map mode and while the indoor map is showing. The first
		// building polygon containing the point wins, and -1 means none matched.
		if (bStartMap || mapIndex != 0) {
			return;
		}
		selectIndex = -1;
		for (int i = 0; i < RouteState.routePoints.size(); i++) {
			if (SpatialRelationUtil.isPolygonContainsPoint(
					RouteState.routePoints.get(i), point)) {
				selectIndex = i;
				break;
			}
		}

		// A card tagged with the same building index means the building is already shown, so
		// nothing is redrawn.
		if (showCurrentDetail != null && showCurrentDetail.getTag() instanceof Integer) {
			Integer integer = (Integer) showCurrentDetail.getTag();
			if (integer.intValue() == selectIndex) {
				return;
			}
		}
		showSelectedBuilding();
	}

	/**
	 * With a building selected, draws its dotted outline, picks its lowest above-ground floor,
	 * records the building in RouteState and preferences, then opens the indoor map; with none
	 * selected it animates the outdoor card away.
	 */
	public void showSelectedBuilding() {
		removeRoutePolyline();

		if (selectMarker != null) {
			selectMarker.remove();
		}
		if (selectIndex != -1) {

			PolylineOptions polylineOpans = new PolylineOptions().width(5).color(getResources().getColor(R.color.strokeColor)).points(RouteState.routePoints.get(selectIndex)).dottedLine(true);
			routeLine = (Polyline) baiduMap.addOverlay(polylineOpans);
			bRouteLockMap = true;

			JNIBuildingInfo info = RouteState.buildingList.buildingInfList.get(selectIndex);
			RouteState.startName = info.strBuildingDir;
			int mode = -1, maxLevel = -1;
			// 取最低的地上楼层
			for (int s = info.floorArray.length - 1; s >= 0; s--) {
				int level = info.floorArray[s];
				if (level > 0) {
					if (maxLevel == -1 || maxLevel > level) {
						maxLevel = level;
						mode = s;
					}
				}
			}

			if (maxLevel != -1) {
				setIndoorFloorIndex(info.floorArray.length - mode - 1);
			}

			// With no positive floor, zoomLevel becomes -1 and the floor index is left as it was.
			RouteState.zoomLevel = maxLevel;
			RouteState.planType = RouteState.buildingList.buildingInfList
					.get(selectIndex).uiID;
			// This preference key is removed again in exitIndoorMap.
			PrefsHelper.putObject(context, "temp_data", "selected_build_code",
					RouteState.planType + "");
			switchToMap(selectIndex);
		} else {
			updateDetailPanel(2,false);
		}
	}

	/**
	 * Slides the bar up by its own height over 500 ms; ViewAnimationListener receives the bar
	 * itself, because the field is nulled straight away.
	 */
	public void hideSetLocBar() {
		if (setLocBar != null) {
			int setLocHeight = getSetLocBarHeight();

			Animation dare = new TranslateAnimation(0f, 0f, 0f, -setLocHeight);
			dare.setDuration(500);
			dare.setAnimationListener(new ViewAnimationListener(this, setLocBar));
			setLocBar.clearAnimation();
			setLocBar.startAnimation(dare);
			setLocBar = null;
		}
	}

	/**
	 * 地图加载之后，商家定位回调
	 */

	public void searchPoiAt(LatLng point, String address) {
		// Start-map mode does no searches; the task gets this view, the address and the tapped
		// point.
		if (bStartMap) {
			return;
		}
		if (poiTask != null) {
			poiTask.cancel(true);
		}
		poiTask = new PlaceSearchTask();
		poiTask.execute(this, address, point);
	}

	/**
	 * Same as searchPoiAt, but the task gets node ids instead of a point.
	 */
	public void searchPoiByIds(int[] nodeIds, String address) {
		if (bStartMap) {
			return;
		}

		if (poiTask != null) {
			poiTask.cancel(true);
		}
		poiTask = new PlaceSearchTask();
		poiTask.execute(this, address, nodeIds);
	}

	/**
	 * Posts message 14 after the delay; MapMessageHandler decides what it does.
	 */
	public void scheduleRefresh(long time) {
		Message msg = Message.obtain();
		msg.what = 14;
		handle.sendMessageDelayed(msg, time);
	}

	/**
	 * Posts message 13 after the delay.
	 */
	public void scheduleMapUpdate(long time) {
		Message msg = Message.obtain();
		msg.what = 13;
		handle.sendMessageDelayed(msg, time);
	}

	/**
	 * Removes the old end marker, swallowing any exception from a stale marker. For outdoor places
	 * (kind 1) isEnd picks the large end icon, which carries lat/lng extras plus integer
	 * coordinates when present, or a centered dot. For other kinds the indoor map's destination is
	 * set from RouteState.endPoint.
	 */
	public void updateEndMarker(PlaceInfo info,boolean isEnd) {
		try {
			if (endMarker != null && endMarker.isVisible()) {
				endMarker.remove();
			}
		} catch (Exception e) {
		}
		endMarker = null;
		if (info == null) {
			return;
		}

		if (info.getKind() == 1) {
			LatLng point = new LatLng(info.getLatitude(), info.getLongitude());
			if (isEnd) {
				MarkerOptions option = new MarkerOptions().position(point)
						.icon(endIcon).title(info.getName())
						.animateType(MarkerOptions.MarkerAnimateType.none);
				endMarker = (Marker) baiduMap.addOverlay(option);
				Bundle b = new Bundle();
				b.putDouble("latitude", info.getLatitude());
				b.putDouble("longitude", info.getLongitude());
				if (info.getNode() != null && info.getNode().outdoorCoord != null) {
					b.putInt("latitude_int",info.getNode().outdoorCoord.nYLatitude);
					b.putInt("longitude_int",info.getNode().outdoorCoord.nXLongitude);
				}
				endMarker.setExtraInfo(b);
			} else {
				MarkerOptions option = new MarkerOptions().position(point)
						.icon(endDotIcon).title(info.getName()).anchor(0.5f, 0.5f)
						.animateType(MarkerOptions.MarkerAnimateType.none);
				endMarker = (Marker) baiduMap.addOverlay(option);
			}
		} else if (glSurfaceView != null && RouteState.endPoint != null) {
			glSurfaceView.SetDest(RouteState.endPoint.getNode());
		}
	}

	/**
	 * Updates the forward button only when the visible card shows the same place, matched by name
	 * and node id; both markers are then rebuilt with large icons from RouteState.
	 */
	public void updateDetailButtons(PlaceInfo info) {
		if (showCurrentDetail != null && showCurrentDetail.isShown()) {
			if (showCurrentDetail.getTag() instanceof PlaceInfo&& ((PlaceInfo) showCurrentDetail.getTag()).getName().equals(info.getName())&& ((PlaceInfo) showCurrentDetail.getTag()).getNodeId() == info.getNodeId()) {
				Button forwardButton = (Button) showCurrentDetail.findViewById(R.id.route_forward_btn);
				forwardButton.setTag(info);
				if (RouteState.startPoint != null) {
					forwardButton.setText("取消起点");
					forwardButton.setEnabled(true);
				} else {
					forwardButton.setText("已设终点");
					forwardButton.setEnabled(false);
				}
			}
		}
		updateStartMarker(RouteState.startPoint,true);
		updateEndMarker(RouteState.endPoint,true);
	}

	/**
	 * 显示地点详情卡片
	 */
	public void showDetailCard(final PlaceInfo info, int mapType) {
		// When the same place is already in its matching card (node id for indoor places, lat/lng
		// for node id -1), the card is reused: no re-inflation and no slide-in animation, only a
		// content refresh.
		boolean bUpdateLayout = false;
		if (showCurrentDetail != null && info != null && showCurrentDetail.getTag() instanceof PlaceInfo) {
			PlaceInfo info2 = (PlaceInfo) showCurrentDetail.getTag();
			if (info2.getNodeId() != -1) {
				if (info2.getNodeId() == info.getNodeId() && showCurrentDetail == indoorDetailView) {
					bUpdateLayout = true;
				}
			} else {
				if (info2.getLatitude() == info.getLatitude() && info2.getLongitude() == info.getLongitude() && showCurrentDetail == baiduDetailView) {
					bUpdateLayout = true;
				}
			}
		}
		if (!bUpdateLayout) {
			switch (mapType) {
			// mapType 0 inflates a new indoor card, while 2 clears the building selection, marks
			// the place unless it is already the start or end, and replaces both cards. Any other
			// mapType keeps whatever showCurrentDetail already points to.
			case 0:
				if(indoorDetailView !=null){
					removeView(indoorDetailView);
					indoorDetailView = null;
				}
				indoorDetailView = LayoutInflater.from(context).inflate(R.layout.baidu_map_mark_detail_cbi, null);
				showCurrentDetail = indoorDetailView;
				break;
			case 2:
				{
					selectIndex = -1;
					removeRoutePolyline();

					if (selectMarker != null) {
						selectMarker.remove();
					}

					if (info != null) {
						if (RouteState.startPoint == null
								|| (info.getNodeId() != RouteState.startPoint.getNodeId() || !info
										.getName().equals(
												RouteState.startPoint.getName()))) {
							if (RouteState.endPoint == null
									|| (info.getNodeId() != RouteState.endPoint.getNodeId() || !info
											.getName().equals(
													RouteState.endPoint.getName()))) {
								LatLng point = new LatLng(info.getLatitude(), info.getLongitude());
								MarkerOptions option = new MarkerOptions().position(point).icon(selectIcon).animateType(MarkerOptions.MarkerAnimateType.none);
								selectMarker = (Marker) baiduMap.addOverlay(option);
							}
						}
					}
					if (baiduDetailView != null) {
						removeView(baiduDetailView);
						baiduDetailView = null;
					}
					if (indoorDetailView != null) {
						removeView(indoorDetailView);
						indoorDetailView = null;
					}
					
					baiduDetailView = LayoutInflater.from(context).inflate(R.layout.baidu_map_mark_detail_cbi, null);
					showCurrentDetail = baiduDetailView;
				}
				break;
			default:
				break;
			}
		}

		if (showCurrentDetail != null && info != null) {
			showCurrentDetail.setTag(info);
		}

		// Route state embeds a fresh RoutePlanView with a toggle button in the card; otherwise any
		// existing route bar is collapsed and the section hidden.
		final LinearLayout rb = (LinearLayout) showCurrentDetail.findViewById(R.id.baidu_map_route_layout);
		{
			ImageButton ib = (ImageButton) showCurrentDetail .findViewById(R.id.si_kind_icon);
			if (ROUTE_STATE) {
				rb.removeAllViews();
				addRoutePlanBar(rb);
				ib.setVisibility(View.VISIBLE);
				showCurrentDetail.findViewById(R.id.route_division).setVisibility(View.VISIBLE);
				rb.setVisibility(View.VISIBLE);
				ib.setTag(false);
				ib.setOnClickListener(new ListToggleListener(this));
			} else {
				if(rb.getChildCount() != 0){
					if(rb.getChildAt(0) instanceof RoutePlanView){
						RoutePlanView rp = (RoutePlanView) rb.getChildAt(0);
						rp.hideDetailViews();
					}
				}
				rb.setVisibility(View.GONE);
				ib.setVisibility(View.GONE);
			}

		}
		if (!bUpdateLayout) {
			// Measured after the route section's visibility is set, so the height includes it when
			// shown.
			int detailHeight = measureDetailHeight(rb);
			Animation animation = null;
			// Picks the slide range. Outside route state the card rises by its full height, for
			// example from 500 to 0. In route state with the info section shown, it moves from the
			// info height to the total height; with only a tag, it moves from the info height to
			// 0.
			if (rb != null && rb.getVisibility() == View.VISIBLE && ROUTE_STATE
					&& showCurrentDetail.findViewById(R.id.baidu_map_info_cbi_layout).isShown()) {
				animation = new TranslateAnimation(0f, 0f, measureDetailHeight(null),
						detailHeight);
			} else if (ROUTE_STATE && showCurrentDetail.getTag() != null) {
				animation = new TranslateAnimation(0f, 0f, measureDetailHeight(null),
						0f);
			} else {
				animation = new TranslateAnimation(0f, 0f, detailHeight, 0f);
			}
			animation.setDuration(500);

			// The floor bar (indoor card) or my-location bar (outdoor card) is lifted by the card
			// height, or by card plus info height in route state, and animated with the same
			// ranges.
			if (mapType == 0 && floorBar != null) {
				if (selectIndex != -1) {
					showFloorBar(selectIndex);
				}
				Animation barAnimation = null;
				if (rb != null && rb.getVisibility() == View.VISIBLE
						&& ROUTE_STATE
						&& showCurrentDetail.findViewById(R.id.baidu_map_info_cbi_layout).isShown()) {
					if (showCurrentDetail.getTag() != null) {
						barAnimation = new TranslateAnimation(0f, 0f,
								measureDetailHeight(null) + detailHeight, detailHeight);
					} else {
						barAnimation = new TranslateAnimation(0f, 0f,
								measureDetailHeight(null), detailHeight);
					}
				} else if (ROUTE_STATE && showCurrentDetail.getTag() != null) {
					barAnimation = new TranslateAnimation(0f, 0f, measureDetailHeight(null),
							0f);
				} else {
					barAnimation = new TranslateAnimation(0f, 0f, detailHeight, 0f);
				}
				barAnimation.setDuration(500);
				FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) floorBar
						.getLayoutParams();
				if (params.bottomMargin != detailHeight) {
					if (showCurrentDetail.getTag() == null) {
						params.bottomMargin = detailHeight;
					} else if (ROUTE_STATE) {
						params.bottomMargin = detailHeight + measureDetailHeight(null);
					} else {
						params.bottomMargin = detailHeight;
					}

					floorBar.setLayoutParams(params);
					floorBar.clearAnimation();
					floorBar.startAnimation(barAnimation);
				}
			} else if (2 == mapType && myLocBar != null) {
				showMyLocBar();
				Animation barAnimation = null;
				if (rb != null && rb.getVisibility() == View.VISIBLE
						&& ROUTE_STATE
						&& showCurrentDetail.findViewById(R.id.baidu_map_info_cbi_layout).isShown()) {
					if (showCurrentDetail.getTag() != null) {
						barAnimation = new TranslateAnimation(0f, 0f,
								measureDetailHeight(null) + detailHeight, detailHeight);
					} else {
						barAnimation = new TranslateAnimation(0f, 0f,
								measureDetailHeight(null), detailHeight);
					}
				} else if (ROUTE_STATE && showCurrentDetail.getTag() != null) {
					barAnimation = new TranslateAnimation(0f, 0f, measureDetailHeight(null),
							0f);
				} else {
					barAnimation = new TranslateAnimation(0f, 0f, detailHeight, 0f);
				}
				barAnimation.setDuration(500);
				FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) myLocBar
						.getLayoutParams();
				if (params.bottomMargin != detailHeight) {
					if (showCurrentDetail.getTag() == null) {
						params.bottomMargin = detailHeight;
					} else if (ROUTE_STATE) {
						params.bottomMargin = detailHeight + measureDetailHeight(null);
					} else {
						params.bottomMargin = detailHeight;
					}
					myLocBar.setLayoutParams(params);
					myLocBar.clearAnimation();
					myLocBar.startAnimation(barAnimation);
				}
			}

			showCurrentDetail.clearAnimation();
			showCurrentDetail.startAnimation(animation);
		}
		// In route state with no place, only the route bar stays visible.
		if(info == null && ROUTE_STATE){
			showCurrentDetail.findViewById(R.id.baidu_map_info_cbi_layout).setVisibility(View.GONE);
		}else{
			showCurrentDetail.findViewById(R.id.baidu_map_info_cbi_layout).setVisibility(View.VISIBLE);
		}
		if (info != null) {
			// Share is hidden, but keeps its space, for outdoor places (node id -1).
			showCurrentDetail.findViewById(R.id.route_share_btn).setVisibility(info.getNodeId() == -1 ? View.INVISIBLE
							: View.VISIBLE);
		}

		TextView placeLabel = (TextView) showCurrentDetail
				.findViewById(R.id.si_poi_name);
		TextView placeDesc = (TextView) showCurrentDetail.findViewById(R.id.si_address);
		if (!bUpdateLayout) {
			// A card whose map layer is not showing is discarded here before being added: an
			// outdoor card while indoor, or an indoor card while outdoor.
			if (mapType == 2 && mapIndex != 0) {
				if (selectMarker != null) {
					selectMarker.remove();
				}
				baiduDetailView = null;
				showCurrentDetail = null;
				return;
			}

			if (mapType == 0 && mapIndex != 1) {
				indoorDetailView = null;
				showCurrentDetail = null;
				return;
			}

			addView(showCurrentDetail);
		}
		if (info != null) {
			placeLabel.setTag(info);
			placeDesc.setTag(info);
			String placeName = info.getName().trim();
			// A blank name gets the placeholder only for ordinary levels; other levels keep the
			// label's current text.
			if (placeName == null || placeName.length() == 0) {
				if (isOrdinaryKey(info.getLevel())) {
					placeLabel.setText(getResources().getString(R.string.empty_name_location));
				}
			} else {
				placeLabel.setText(info.getName());
			}

			showCurrentDetail.findViewById(R.id.baidu_map_info_cbi_layout).setTag(info);
			showCurrentDetail.findViewById(R.id.baidu_map_info_cbi_layout).setOnClickListener(new ShopClickListener(this));
			// The name label is disabled for outdoor places, special levels, blank names, and
			// nodes whose coordinate holds -1.
			if (info.getNodeId() == -1 || !isOrdinaryKey(info.getLevel())
					|| placeName == null || placeName.length() == 0)
			{
				placeLabel.setEnabled(false);
			} else if (info.getNode().coord.nXLongitude == -1) {
				placeLabel.setEnabled(false);
			}

			placeDesc.setText(info.getAddress());

			Button rightButton = (Button) showCurrentDetail
					.findViewById(R.id.route_forward_btn);
			rightButton.setTag(info);
			rightButton.setOnClickListener(new RouteButtonListener(this));

			// Default state: disabled "已设终点" when this place is the end point, otherwise an
			// enabled "去那里". The checks below refine it by name for outdoor places and by node id
			// for indoor ones, and a later end-point match overrides a start-point match.
			if (RouteState.endPoint != null
					&& info.getName().equals(RouteState.endPoint.getName())
					&& info.getNodeId() == RouteState.endPoint.getNodeId()) {
				rightButton.setText("已设终点");
				rightButton.setEnabled(false);

				Drawable drawable = getResources().getDrawable(R.drawable.map_end);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				rightButton.setCompoundDrawables(null, drawable, null, null);
			} else {
				rightButton.setText("去那里");
				rightButton.setEnabled(true);

				Drawable drawable = getResources().getDrawable(R.drawable.map_end);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				rightButton.setCompoundDrawables(null, drawable, null, null);
			}

			Button shareButton = (Button) showCurrentDetail .findViewById(R.id.route_share_btn);
			shareButton.setTag(info);
			shareButton.setOnClickListener(new ShareClickListener(this));

			if (info.getNodeId() == -1) {
				if (RouteState.startPoint != null
						&& info.getName().equals(RouteState.startPoint.getName())) {
					rightButton.setText("取消起点");
					Drawable drawable = getResources().getDrawable(R.drawable.map_start);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(),
							drawable.getMinimumHeight());
					rightButton.setCompoundDrawables(null, drawable, null, null);
				}
				if (RouteState.endPoint != null
						&& info.getName().equals(RouteState.endPoint.getName())) {
					rightButton.setText("已设终点");
					rightButton.setEnabled(false);

					Drawable drawable = getResources().getDrawable(R.drawable.map_end);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(),
							drawable.getMinimumHeight());
					rightButton.setCompoundDrawables(null, drawable, null, null);
				}
			} else {
				if (RouteState.startPoint != null
						&& info.getNodeId() == RouteState.startPoint.getNodeId()) {
					rightButton.setText("取消起点");
					Drawable drawable = getResources().getDrawable(R.drawable.map_start);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(),
							drawable.getMinimumHeight());
					rightButton.setCompoundDrawables(null, drawable, null, null);
				}
				if (RouteState.endPoint != null
						&& info.getNodeId() == RouteState.endPoint.getNodeId()) {
					rightButton.setText("已设终点");
					rightButton.setEnabled(false);

					Drawable drawable = getResources().getDrawable(R.drawable.map_end);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(),
							drawable.getMinimumHeight());
					rightButton.setCompoundDrawables(null, drawable, null, null);
				}
			}

		}

		// On tab 0 the tab bar is hidden while a card is shown.
		if (context instanceof FragmentMain) {
			if (FragmentMain.currentTabIndex == 0) {
				((FragmentMain)context).tabBarLayout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Mirrors updateEndMarker for the start. Indoors the start is RouteState.startPoint, or else
	 * the cached current node when no start is set.
	 */
	@SuppressLint("NewApi")
	public void updateStartMarker(PlaceInfo info,boolean isEnd) {
		try {
			if (startMarker != null && startMarker.isVisible()) {
				startMarker.remove();
			}
		} catch (Exception e) {
		}
		startMarker = null;
		if (info == null) {
			return;
		}
		if (info.getKind() == 1) {
			LatLng point = new LatLng(info.getLatitude(), info.getLongitude());
			if (isEnd) {
				MarkerOptions option = new MarkerOptions().position(point)
						.icon(startIcon).title(info.getName())
						.animateType(MarkerOptions.MarkerAnimateType.none);
				startMarker = (Marker) baiduMap.addOverlay(option);
				Bundle b = new Bundle();
				b.putDouble("latitude", info.getLatitude());
				b.putDouble("longitude", info.getLongitude());
				if (info.getNode() != null && info.getNode().outdoorCoord != null) {
					b.putInt("latitude_int", info.getNode().outdoorCoord.nYLatitude);
					b.putInt("longitude_int", info.getNode().outdoorCoord.nXLongitude);
				}
				startMarker.setExtraInfo(b);
			} else {
				MarkerOptions option = new MarkerOptions().position(point)
						.icon(startDotIcon).title(info.getName()).anchor(0.5f, 0.5f)
						.animateType(MarkerOptions.MarkerAnimateType.none);
				startMarker = (Marker) baiduMap.addOverlay(option);
			}

		} else if (glSurfaceView != null && RouteState.startPoint != null) {
			// 室内地图上设置起点
			glSurfaceView.SetStart(RouteState.startPoint.getNode());
		} else if (glSurfaceView != null && RouteState.startPoint == null
				&& RouteState.routeCache.getNode() != null) {
			glSurfaceView.SetStart(RouteState.routeCache.getNode());
		}
	}

	/**
	 * Registers this view with the app-wide location updates; stopLocation turns them off.
	 */
	public void registerLocationCallback() {
		AppApplication.startLocation(true, this);
	}

	public void stopLocation() {
		if (baiduMap != null) {
			baiduMap.setMyLocationEnabled(false);
			AppApplication.startLocation(false, null);
		}
	}

	/**
	 * Marking the task paused makes the camera callbacks skip releasing the camera and ignore
	 * results.
	 */
	public void onPause() {
		if (mapView != null) {
			mapView.onPause();
		}
		if (glSurfaceView != null) {
			glSurfaceView.onPause();
		}

		if (takePictureTask != null && !takePictureTask.isPaused()) {
			takePictureTask.setPaused(true);
		}
	}

	/**
	 * Reverses onPause: both maps resume and the task is unpaused.
	 */
	public void onResume() {
		mapView.onResume();
		if (glSurfaceView != null) {
			glSurfaceView.onResume();
		}
		if (takePictureTask != null && takePictureTask.isPaused()) {
			takePictureTask.setPaused(false);
		}
	}

	/**
	 * Order matters: searches and icons are freed, then resetMap (which removes markers with
	 * null), then the route bounds are cleared and the map is emptied; final teardown runs in
	 * MapDestroyTask 100 ms later, and the tab bar is shown again.
	 */
	public void destroyMap() {
		if (!bStartMap) {
			stopLocation();
		}
		poiSearch.destroy();
		mapView.setVisibility(View.INVISIBLE);
		poiIcon.recycle();
		selectIcon.recycle();
		startIcon.recycle();
		endDotIcon.recycle();
		startDotIcon.recycle();
		endIcon.recycle();
		walkIcon.recycle();
		walkIcon.recycle();
		for (BitmapDescriptor des : bdlist) {
			des.recycle();
		}
		bdlist.clear();
		resetMap();
		RouteState.startLatLng = null;
		RouteState.endLatLng = null;
		mapView.getMap().clear();
		postDelayed(new MapDestroyTask(NaviMapView.this), 100);

		if (context instanceof FragmentMain) {
			((FragmentMain) context).tabBarLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Returns to the outdoor map: location is restarted, a refresh is queued in 500 ms, the
	 * outline is removed and the close button hidden. The indoor layer is dismantled only when
	 * mapIndex is above 0.
	 */
	public void exitIndoorMap() {
		AppApplication.restartLocation(true);
		scheduleRefresh(500);
		removeRoutePolyline();
		
		if (context instanceof FragmentMain) {
			FragmentGuangqi fragment = (FragmentGuangqi) FragmentMain.fragmentManager.findFragmentByTag("map");
			if (fragment != null) {
				fragment.closeButton.setVisibility(View.GONE);
				RelativeLayout.LayoutParams leftParams = (RelativeLayout.LayoutParams) fragment.bottomPanel
						.getLayoutParams();
				leftParams.leftMargin = Utils.dipToPx(context, 15);
				fragment.bottomPanel.setLayoutParams(leftParams);
			}
		}
		if (glSurfaceView != null) {
			if (mapIndex == 0) {
				bGuangqiMap = false;
			} else {
				--mapIndex;
				updateCameraButton();
				mapContainer.removeAllViews();
				removeView(mapContainer);
				removeView(floorBar);
				mapContainer = null;
				floorBar = null;
				boolean useHome = true;
				// The indoor card is removed at once, without animation.
				updateDetailPanel(0,true);
				if (ROUTE_STATE) {
					// Selects the first outdoor step (type 1) and frames it; with none,
					// selectedItem becomes -1. A set isIndoor flag is consumed instead of
					// searching.
					if (!RouteState.isIndoor) {
						useHome = true;
						RouteStep initStep;
						for (int i = 0; i < RouteState.planStore.getSteps().size(); ++i) {
							initStep = RouteState.planStore.getSteps().get(i);
							if (initStep.type == 1) {
								useHome = false;
								RouteState.selectedItem = initStep.index;
								zoomToRoute(initStep);
								break;
							}
						}
						if (useHome) {
							RouteState.selectedItem = -1;
						}
					} else {
						RouteState.isIndoor = false;
					}
					
					// Builds an empty outdoor route card if there is none; otherwise refreshes its
					// route bar or creates it with its toggle button.
					if (baiduDetailView == null) {
						showDetailCard(null, 2);
					} else {
						ViewGroup layout = (ViewGroup) baiduDetailView.findViewById(R.id.baidu_map_route_layout);
						if(layout != null){
							if (layout.getChildCount() != 0) {
								RoutePlanView rp = (RoutePlanView) layout.getChildAt(0);
								rp.refreshPlans();
							} else {
								layout.removeAllViews();
								addRoutePlanBar(layout);
								ImageButton addButton = (ImageButton) baiduDetailView .findViewById(R.id.si_kind_icon);
								addButton.setVisibility(View.VISIBLE);
								baiduDetailView.findViewById(R.id.route_division).setVisibility(View.VISIBLE);
								addButton.setTag(false);
								addButton.setOnClickListener(new SecondaryListToggleListener(this));
								layout.setVisibility(View.VISIBLE);
							}
						}
					}
				} else {
					// Outside route state an outdoor card with no place attached is animated away.
					if (baiduDetailView != null) {
						if (baiduDetailView.getTag() == null) {
							updateDetailPanel(2,false);
						}
					}
				}

				glSurfaceView.setVisibility(View.GONE);
				indoorFloorIndex = 99;

				if (!bStartMap) {
					if (setLocBar != null) {
						bringChildToFront(setLocBar);
					}

					getTabBarHeight();
					// The tab bar stays hidden while an outdoor card is visible and is shown again
					// only outside route state.
					if (baiduDetailView != null && baiduDetailView.isShown()) {
						if (context instanceof FragmentMain) {
							((FragmentMain) context).tabBarLayout.setVisibility(View.GONE);
						}
					} else if (context instanceof FragmentMain && ROUTE_STATE == false) {
						((FragmentMain) context).tabBarLayout.setVisibility(View.VISIBLE);
					}
				}

				bGuangqiMap = false;
				
				PrefsHelper.removePref(context, "temp_data", "selected_build_code");
				// The indoor engine is released last, after the UI no longer uses the GL view.
				INavi.UnInitMap(RouteState.planIndex);
			}
		}
	}

	/**
	 * 收起详情卡片，bImmediate为true时直接移除，否则以动画移除
	 */
	public void updateDetailPanel(int mapType, boolean bImmediate) {
		// mapType selects which card to collapse. Immediate mode removes it and resets the bar
		// margins; animated mode slides it out. In route state the animated path keeps the card,
		// showing just the route bar, and returns before the card field is cleared.
		switch (mapType) {
		case 0:
			showCurrentDetail = indoorDetailView;
			break;
		case 2:
			if (selectMarker != null) {
				selectMarker.remove();
			}
			showCurrentDetail = baiduDetailView;
			break;
		default:
			showCurrentDetail = null;
			break;
		}

		if (showCurrentDetail != null) {
			if (ROUTE_STATE) {
				showCurrentDetail.findViewById(R.id.si_kind_icon).setTag(false);
				showCurrentDetail.findViewById(R.id.route_list_division).setVisibility(View.GONE);
				showCurrentDetail.findViewById(R.id.si_kind_division).setVisibility(View.GONE);
				((ImageButton) showCurrentDetail.findViewById(R.id.si_kind_icon)).setImageResource(R.drawable.more_icon_down);
			}
			if (bImmediate) {
				// Route-state margin for my-location bar: route bar height plus the tab bar cache
				// when the info section is visible, for example 300 + 150 = 450; otherwise the
				// route bar alone.
				int totalHeight = 0;
				if (ROUTE_STATE && baiduDetailView != null) {
					RelativeLayout infoLayout = (RelativeLayout) baiduDetailView.findViewById(R.id.baidu_map_info_cbi_layout);
					int TabbarHeight = getTabBarHeight();

					LinearLayout rb = (LinearLayout) showCurrentDetail.findViewById(R.id.baidu_map_route_layout);
					rb.measure(widthSpec, heightSpec);
					if (infoLayout != null && infoLayout.getVisibility() == View.VISIBLE) {
						totalHeight = rb.getMeasuredHeight() + TabbarHeight;
					} else {
						totalHeight = rb.getMeasuredHeight();
					}
				}

				removeView(showCurrentDetail);
				
				showCurrentDetail = null;

				if (floorBar != null && floorBar.isShown()) {
					floorBar.clearAnimation();

					FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) floorBar .getLayoutParams();
					params.bottomMargin = tabBarHeightCache;
					floorBar.setLayoutParams(params);
				}
				if (myLocBar != null && myLocBar.isShown()) {
					myLocBar.clearAnimation();
					
					FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) myLocBar.getLayoutParams();
					if (ROUTE_STATE && baiduDetailView != null) {
						params.bottomMargin = totalHeight;
					} else {
						params.bottomMargin = tabBarHeightCache;
					}
					myLocBar.setLayoutParams(params);
				}
				

				if (context instanceof FragmentMain && ROUTE_STATE == false) {
					((FragmentMain) context).tabBarLayout.setVisibility(View.VISIBLE);
				}
			} else {
				if (mapType == 0 && floorBar != null) {
					FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) floorBar
							.getLayoutParams();
					Animation animation = null;
					if (ROUTE_STATE) {
						// A card with no place already shows only the route bar, so the bar is
						// re-margined to that height without animation.
						if (showCurrentDetail.getTag() == null) {
							LinearLayout rb = (LinearLayout) showCurrentDetail.findViewById(R.id.baidu_map_route_layout);
							int totalHeight = measureDetailHeight(rb);

							params.bottomMargin = totalHeight;
							floorBar.setLayoutParams(params);
							return;
						} else {
							detailHeight = measureDetailHeight(null);
							animation = new TranslateAnimation(0f, 0f,
									-detailHeight, 0f);
						}
					} else {
						// Outside route state the bar returns to the tab bar height, animated from
						// the card's height above.
						animation = new TranslateAnimation(0f, 0f,
								-detailHeight + tabBarHeightCache, 0f);
					}
					if (animation != null) {
						animation.setDuration(500);
					}

					if (ROUTE_STATE) {
						LinearLayout rb = (LinearLayout) showCurrentDetail.findViewById(R.id.baidu_map_route_layout);
						int totalHeight = measureDetailHeight(rb);

						params.bottomMargin = totalHeight;
					} else {
						params.bottomMargin = tabBarHeightCache;
					}
					floorBar.setLayoutParams(params);
					floorBar.startAnimation(animation);

				} else if (2 == mapType && myLocBar != null) {
					FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) myLocBar
							.getLayoutParams();
					Animation animation = null;
					if (ROUTE_STATE) {
						if (showCurrentDetail.getTag() == null) {
							LinearLayout rb = (LinearLayout) showCurrentDetail.findViewById(R.id.baidu_map_route_layout);
							int totalHeight = measureDetailHeight(rb);

							params.bottomMargin = totalHeight;
							myLocBar.setLayoutParams(params);
							return;
						} else {
							detailHeight = measureDetailHeight(null);
							animation = new TranslateAnimation(0f, 0f,
									-detailHeight, 0f);
						}
					} else {
						animation = new TranslateAnimation(0f, 0f,
								-detailHeight + tabBarHeightCache, 0f);
					}

					if (animation != null) {
						animation.setDuration(500);
					}
					if (ROUTE_STATE) {
						LinearLayout rb = (LinearLayout) showCurrentDetail.findViewById(R.id.baidu_map_route_layout);
						int totalHeight = measureDetailHeight(rb);

						params.bottomMargin = totalHeight;
					} else {
						params.bottomMargin = tabBarHeightCache;
					}
					myLocBar.setLayoutParams(params);
					myLocBar.startAnimation(animation);
				}
				if (ROUTE_STATE) {
					// Drops the info section by its height; ViewAnimationListener gets that
					// section, and clearing the tag marks the card as route-only.
					if (showCurrentDetail.getTag() != null) {
						detailHeight = measureDetailHeight(null);
						Animation animDisappear = new TranslateAnimation(0f, 0f, 0f,
								detailHeight);
						animDisappear.setAnimationListener(new ViewAnimationListener(
								this, showCurrentDetail.findViewById(R.id.baidu_map_info_cbi_layout)));
						animDisappear.setDuration(500);
						showCurrentDetail.setTag(null);
						showCurrentDetail.startAnimation(animDisappear);
					}
					return;
				}
				// Unless a start or end point is being shown, the tab bar slides back in from its
				// own height.
				if(!showStartPoint && !showEndPoint){
					Animation tabDisappear = new TranslateAnimation(0f, 0f, tabBarHeightCache, 0f);
					tabDisappear.setDuration(500);
					tabDisappear.setAnimationListener(new ViewAnimationListener(this, ((FragmentMain)context).tabBarLayout));
					((FragmentMain)context).tabBarLayout.clearAnimation();
					((FragmentMain)context).tabBarLayout.startAnimation(tabDisappear);
				}
				
				removeView(showCurrentDetail);
				showCurrentDetail = null;
			}
		}
		// Forgets the collapsed card; the route-state early returns above skip this.
		switch (mapType) {
		case 0:
			indoorDetailView = null;
			break;
		case 2:
			baiduDetailView = null;
			break;
		}
	}

	/**
	 * Recreates the floor bar for the given building and sits it on the tab bar height.
	 */
	private void showFloorBar(int selectIndex2) {
		if (floorBar != null) {
			removeView(floorBar);
			floorBar = null;
		}

		floorBar = new IndoorFloorView(context, NaviMapView.this, selectIndex2);
		addView(floorBar);

		int tabBarHeight = getTabBarHeight();
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) floorBar
				.getLayoutParams();
		if (params.bottomMargin != tabBarHeight) {
			params.bottomMargin = tabBarHeight;
			floorBar.setLayoutParams(params);
		}

	}

	/**
	 * 判断地点类型是否不属于以下特殊类型
	 */
	private boolean isOrdinaryKey(int id) {
		// True unless the level is one of the 15 listed codes.
		if (id != 0x90 && id != 0xd0 && id != 0x80 && id != 0xb0 && id != 0x20
				&& id != 0x50 && id != 0xe0 && id != 0xc0 && id != 0x70
				&& id != 0x60 && id != 0x40 && id != 0x30 && id != 0xf0
				&& id != 0xfe && id != 0xff)
			return true;
		return false;
	}

	/**
	 * Safe to call repeatedly; it does nothing when no outline exists.
	 */
	public void removeRoutePolyline() {
		if (routeLine != null) {
			routeLine.remove();
			routeLine = null;
		}
	}

	/**
	 * Requires the context to be an Activity.
	 */
	final DisplayMetrics getDisplayMetrics() {
		Display display = ((Activity) context).getWindowManager()
				.getDefaultDisplay();
		DisplayMetrics displayMetrics = new DisplayMetrics();
		display.getMetrics(displayMetrics);
		return displayMetrics;
	}

	/**
	 * Measured once and cached; setLocBar must exist on the first call.
	 */
	private int getSetLocBarHeight() {
		if (setLocBarHeightCache != -1) {
			return setLocBarHeightCache;
		}
		setLocBar.measure(widthSpec, heightSpec);
		setLocBarHeightCache = setLocBar.getMeasuredHeight();
		return setLocBarHeightCache;
	}

	/**
	 * 获取TabBar高度
	 * 
	 * @return
	 */
	private int getTabBarHeight() {
		// Tab bar natural height plus 12 dp, cached after the first call; for example 138 px plus
		// 36 px at density 3 gives 174. Requires the context to be FragmentMain on the first call.
		if (tabBarHeightCache != -1) {
			return tabBarHeightCache;
		}
		FragmentMain main = (FragmentMain) context;
		main.tabBarLayout.measure(widthSpec, heightSpec);
		int tabBarHeight = main.tabBarLayout.getMeasuredHeight();
		tabBarHeightCache = Utils.dipToPx(context, 12) + tabBarHeight;
		return tabBarHeightCache;
	}

	/**
	 * Recreates the bar with index -1 and places it above the tab bar.
	 */
	private void showMyLocBar() {
		if (myLocBar != null) {
			removeView(myLocBar);
			myLocBar = null;
		}
		
		myLocBar = new IndoorFloorView(context, NaviMapView.this, -1);
		addView(myLocBar);

		int tabBarHeight = getTabBarHeight();
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) myLocBar.getLayoutParams();
		if (params.bottomMargin != tabBarHeight) {
			params.bottomMargin = tabBarHeight;
			myLocBar.setLayoutParams(params);
		}
	}

	/**
	 * Opens or refreshes the indoor map for a building index. In route state it first selects the
	 * plan step matching RouteState.startName and zoomLevel, or -1 when none matches.
	 */
	public void switchToMap(int selectIndex2) {
		if (!ROUTE_STATE) {
			AppApplication.restartLocation(false);
		}
		
		if (context instanceof FragmentMain) {
			FragmentGuangqi fragment = (FragmentGuangqi) FragmentMain.fragmentManager.findFragmentByTag("map");
			if (fragment != null) {
				fragment.closeButton.setVisibility(View.VISIBLE);
				RelativeLayout.LayoutParams leftParams = (RelativeLayout.LayoutParams) fragment.bottomPanel
						.getLayoutParams();
				// The bottom panel loses its 15 dp left margin while the indoor map is open;
				// exitIndoorMap restores it.
				leftParams.leftMargin = Utils.dipToPx(context, 0);
				fragment.bottomPanel.setLayoutParams(leftParams);
			}
		}
		
		if (ROUTE_STATE) {
			boolean outdoor = true;
			RouteStep initStep;
			if (!RouteState.isIndoor) {
				for (int i = 0; i < RouteState.planStore.getSteps().size(); i++) {
					initStep = RouteState.planStore.getSteps().get(i);
					if (initStep.label.equals(RouteState.startName)
							&& initStep.mode == RouteState.zoomLevel) {
						RouteState.selectedItem = initStep.index;
						outdoor = false;
						break;
					}
				}
				if (outdoor) {
					RouteState.selectedItem = -1;
				}
			} else {
				RouteState.isIndoor = false;
			}
			if (indoorDetailView != null) {
				ViewGroup layout = (ViewGroup) indoorDetailView .findViewById(R.id.baidu_map_route_layout);
				if(layout != null && layout.getChildCount() != 0){
					RoutePlanView rp = (RoutePlanView) layout.getChildAt(0);
					rp.refreshPlans();
				}
			}
		}
		// An existing indoor layer is reloaded in place; the floor bar is re-pointed in route
		// state and rebuilt otherwise.
		if (mapIndex == 1) {
			glSurfaceView.initMap(RouteState.planType, RouteState.startName, RouteState.zoomLevel);

			if (!showEndPoint && !showStartPoint && !bStartMap) {

				if (floorBar != null && ROUTE_STATE) {
					floorBar.setupFloors(selectIndex2);
				} else {
					showFloorBar(selectIndex2);
				}
				if (context instanceof FragmentMain && ROUTE_STATE == false) {
					((FragmentMain) context).tabBarLayout.setVisibility(View.VISIBLE);
				}
			}
		} else {
			// First entry raises mapIndex to 1, which the camera button check below depends on.
			++mapIndex;
			updateCameraButton();

			mapContainer = new FrameLayout(context);
			mapContainer.setBackgroundResource(R.color.WHITESMOKE);
			if (bStartMap) {
				glSurfaceView = new GLSurfaceView(context,true);
			} else {
				glSurfaceView = new GLSurfaceView(context,false);
			}
			glSurfaceView.setRenderer(new MapRenderer(RouteState.planType,
					RouteState.startName, RouteState.zoomLevel));

			// Puts the GL surface in the media overlay layer, so it is composited above ordinary
			// SurfaceView surfaces.
			glSurfaceView.setZOrderMediaOverlay(true);
			mapContainer.addView(glSurfaceView);
			// 当前位置在室内范围内时延迟刷新
			boolean bIndoorLoc = RouteState.routeCache.getLocation() != null
					&& RouteState.routeCache.getLocation().getLatitude() > RouteState.endLatLng.latitude
					&& RouteState.routeCache.getLocation().getLatitude() < RouteState.startLatLng.latitude
					&& RouteState.routeCache.getLocation().getLongitude() > RouteState.endLatLng.longitude
					&& RouteState.routeCache.getLocation().getLongitude() < RouteState.startLatLng.longitude;
			if (bIndoorLoc) {
				scheduleMapUpdate(1000);
			}

			// In start-map mode the container goes at index 1, just above mapView, and camera
			// switching is hidden; otherwise it goes on top, and the camera button and location
			// bar are raised above it.
			if (bStartMap) {
				addView(mapContainer, 1);

				if (cameraButton != null) {
					cameraButton.findViewById(R.id.switch_camera).setVisibility(View.GONE);
					cameraButton.findViewById(R.id.camera_edge).setVisibility(View.GONE);
				}
			} else {
				addView(mapContainer);
				bringChildToFront(cameraButton);
				if (setLocBar != null) {
					 bringChildToFront(setLocBar);
				}
			}

			glSurfaceView.setOnTouchListener(new MapTouchListener(
					RouteState.planIndex));
			
			if(!bStartMap){
				showFloorBar(selectIndex2);
				if (context instanceof FragmentMain) {
					if (ROUTE_STATE == false) {
						((FragmentMain) context).tabBarLayout.setVisibility(View.VISIBLE);
					} else
					{
						// In route state an empty indoor card carries the route bar.
						showDetailCard(null, 0);
					}
				}
			}
			
		}
	}

	public boolean isRouteActive() {
		return ROUTE_STATE;
	}

	public boolean isRouteShown() {
		return bRouteLockMap;
	}
	
	public boolean isChangingMap() {
		return bGuangqiMap;
	}

	/**
	 * Grows the preview to 70 dp wide with the screen's aspect ratio. At density 3 on a 1080×1920
	 * screen, 210 px wide gives 210*1920/1080 = 373 px high; multiplying before dividing keeps
	 * integer precision.
	 */
	public void enlargeCamera() {
		if (isCameraEnlarged || cameraView == null) {
			return;
		}
		RelativeLayout.LayoutParams cameraParams = (RelativeLayout.LayoutParams) cameraView
				.getLayoutParams();
		cameraParams.width = Utils.dipToPx(context, 70);
		cameraParams.height = cameraParams.width
				* Utils.getScreenHeight(context)
				/ Utils.getScreenWidth(context);
		cameraParams.topMargin = Utils.dipToPx(context, 13.5f);
		cameraParams.rightMargin = Utils.dipToPx(context, 8);
		cameraView.setLayoutParams(cameraParams);
		FrameLayout.LayoutParams frameParams = (FrameLayout.LayoutParams) cameraView
				.getSurfaceView().getLayoutParams();
		frameParams.width = Utils.dipToPx(context, 70);
		frameParams.height = Utils.dipToPx(context, 70);
		cameraView.getSurfaceView().setLayoutParams(frameParams);
		isCameraEnlarged = true;
	}

	/**
	 * Shrinks the preview and its surface to 1×1 px with zero margins rather than hiding them.
	 */
	public void shrinkCamera() {
		if (!isCameraEnlarged) {
			return;
		}
		RelativeLayout.LayoutParams cameraParams = (RelativeLayout.LayoutParams) cameraView
				.getLayoutParams();
		cameraParams.width = 1;
		cameraParams.height = 1;
		cameraParams.topMargin = 0;
		cameraParams.rightMargin = 0;
		cameraView.setLayoutParams(cameraParams);
		FrameLayout.LayoutParams frameParams = (FrameLayout.LayoutParams) cameraView
				.getSurfaceView().getLayoutParams();
		frameParams.width = 1;
		frameParams.height = 1;
		cameraView.getSurfaceView().setLayoutParams(frameParams);
		isCameraEnlarged = false;
	}

	/**
	 * 路径规划计算
	 */
	public void getRoutePlan() {
		// An empty or missing plan shows an error and collapses the card of the current layer.
		boolean bWalkOnly = true;
		if (RouteState.planStore == null) {
			Toast.makeText(context, "导航路径计算错误！", Toast.LENGTH_SHORT).show();

			updateDetailPanel(mapIndex == 0 ? 2 : 0,false);
			return;
		} else {
			if (RouteState.planStore.getSteps().size() == 0) {
				Toast.makeText(context, "导航路径计算错误！", Toast.LENGTH_SHORT).show();
				updateDetailPanel(mapIndex != 0 ? 0 : 2,false);
				return;
			}
		}

		ROUTE_STATE = true;
		RouteState.selectedItem = 0;

		RouteStep initStep = RouteState.planStore.getSteps().get(0);
		// An outdoor first step (type 1) returns to or frames the outdoor map; an indoor first
		// step loads its building and floor, opens the indoor map, and drops the outdoor card.
		if (initStep.type == 1) {
			if (mapIndex != 0) {
				exitIndoorMap();
			} else {
				zoomToRoute(initStep);
			}
			
			showDetailCard(null, 2);
		} else {
			RouteState.startName = initStep.label;
			RouteState.zoomLevel = initStep.mode;
			RouteState.planType = INavi.GetBuildingInfo(RouteState.planIndex,initStep.label).uiID;

			PrefsHelper.putObject(context, "temp_data", "selected_build_code", RouteState.planType + "");

			selectIndex = findBuildingIndex();
			switchToMap(selectIndex);
			
			showDetailCard(null, 0);

			if (baiduDetailView != null) {
				updateDetailPanel(2,false);
				removeRoutePolyline();
			}
		}
		
		// Each outdoor step starts its own RoutePlanTask, and each replaces the single start and
		// end markers. Only step 0 gets the large start icon, and only the last step the large end
		// icon; for steps [indoor, outdoor, indoor], step 1 gets two dots.
		for (int i = 0; i < RouteState.planStore.getSteps().size(); ++i) {
			RouteStep routeStep = RouteState.planStore.getSteps().get(i);
			if (routeStep.type == 1) {
				RoutePlanTask task = new RoutePlanTask();
				task.execute(baiduMap, new LatLng(routeStep.origin.getLatitude(),routeStep.origin.getLongitude()), 
						new LatLng(routeStep.destination.getLatitude(),
						routeStep.destination.getLongitude()), 
						RouteState.startPoint,RouteState.endPoint);
				updateStartMarker(routeStep.origin,i == 0);
				updateEndMarker(routeStep.destination,i == RouteState.planStore.getSteps().size()-1);
				bWalkOnly = false;
			}
		}
		// With no outdoor step, completion is broadcast at once, with -1 and "我的位置" when no start
		// is set; the end point must be set.
		if(bWalkOnly){
			Intent curIntent = new Intent("GET_ROUTE_PLAN_OK_ACTION");
			PlaceInfo spi = RouteState.startPoint;
	        if (spi != null) {
	            curIntent.putExtra("startId", spi.getNodeId());
	            curIntent.putExtra("startName", spi.getName());
	        }
	        else {
	            curIntent.putExtra("startId", -1);
	            curIntent.putExtra("startName", "我的位置");
	        }
	        PlaceInfo epi = RouteState.endPoint;
	        curIntent.putExtra("endId", epi.getNodeId());
	        curIntent.putExtra("endName", epi.getName());
	        LocalBroadcastManager.getInstance(AppApplication.appContext).sendBroadcast(curIntent);
		}
	}
	
	/**
	 * Draws the first route line as, per step, a solid grey base line and a dotted arrow-textured
	 * line added after it. Each step's point list is prefixed with the previous step's last point
	 * so segments join. With no result, the markers are removed.
	 */
	public void showWalkingRoute(){
		if (RouteState.walkingResult != null) {
			WalkingRouteOverlay routeOverlay = new WalkingRouteOverlay(baiduMap);
			baiduMap.setOnMarkerClickListener(routeOverlay);

			routeOverlay.setData(RouteState.walkingResult.getRouteLines().get(0));
			RouteState.walkingOverlay = routeOverlay;

			List<WalkingRouteLine.WalkingStep> steps = RouteState.walkingResult.getRouteLines().get(0).getAllStep();
			List<LatLng> lastPoints = null;
			for (int i = 0; i < steps.size(); ++i) {
				WalkingRouteLine.WalkingStep step = steps.get(i);
				List<LatLng> points = step.getWayPoints();
				List<Integer> textureIndexs = new ArrayList<Integer>();

				// 连接上一段路线的终点
				if (lastPoints != null) {
					points.add(0, lastPoints.get(lastPoints.size() - 1));
				}
				// One texture index per vertex, all 0, meaning the single image in bdlist.
				for (int j = 0; j < points.size(); ++j) {
					textureIndexs.add(0);
				}
				PolylineOptions option2 = new PolylineOptions().width(12)
						.points(points).dottedLine(true)
						.customTextureList(bdlist).textureIndex(textureIndexs);
				
				PolylineOptions option1 = new PolylineOptions().color(
						getResources().getColor(R.color.RGB192_192_192)).points(points).width(12).zIndex(0);
				
				overlays.add(baiduMap.addOverlay(option1));
				overlays.add(baiduMap.addOverlay(option2));
				
				lastPoints = points;
			}
		} else {
			updateStartMarker(null,false);
			updateEndMarker(null,false);
		}
	
		if (glSurfaceView != null) {
			glSurfaceView.GetNode(null, null);
		}
	}

	/**
	 * Ends route mode and removes the walking lines but keeps the markers and route cache, unlike
	 * resetMap.
	 */
	public void stopRoutePlan() {
		ROUTE_STATE = false;
		RouteState.walkingResult = null;
		INavi.ClearRoute(RouteState.planIndex);
		GLSurfaceView.isShowNaviAnim = false;
		if (routeListener != null) {
			routeListener.setRunning(false);
		}
		if (overlays.size() != 0) {
			for (Overlay overlay : overlays) {
				overlay.remove();
			}
			overlays.clear();
		}
	}

	/**
	 * Full route reset: also clears the route cache and the indoor route, and removes both
	 * markers; location is restarted when the indoor map is showing.
	 */
	public void resetMap() {

		if (mapIndex == 1) {
			AppApplication.restartLocation(false);
		}
		ROUTE_STATE = false;
		RouteState.clearRouteCache();
		RouteState.walkingResult = null;
		INavi.ClearRoute(RouteState.planIndex);
		GLSurfaceView.isShowNaviAnim = false;
		if (glSurfaceView != null) {
			glSurfaceView.clearRoute();
		}
		if (routeListener != null) {
			routeListener.setRunning(false);
		}

		if (overlays.size() != 0) {
			for (Overlay overlay : overlays) {
				overlay.remove();
			}
			overlays.clear();
		}
		updateStartMarker(null,false);
		updateEndMarker(null,false);
	}

	/**
	 * Matches the building by RouteState.startName and sets the floor index from the position of
	 * zoomLevel in floorArray; for [-1, 1, 2, 3] and level 2 this gives 4 - 2 - 1 = 1. With no
	 * match, selectIndex is returned unchanged.
	 */
	public int findBuildingIndex() {
		for (int i = 0; i < RouteState.buildingList.buildingInfList.size(); i++) {
			JNIBuildingInfo info = RouteState.buildingList.buildingInfList
					.get(i);
			if (info.strBuildingDir.equals(RouteState.startName)) {
				selectIndex = i;
				for (int s = 0; s < info.floorArray.length; s++) {
					if (info.floorArray[s] == RouteState.zoomLevel) {
						setIndoorFloorIndex(info.floorArray.length - s - 1);
						break;
					}
				}
				break;
			}
		}
		return selectIndex;
	}

	/**
	 * The button is inflated once; camera switching shows only on the indoor map with the current
	 * location inside the start/end bounds.
	 */
	public void updateCameraButton() {
		if (cameraButton == null) {
			cameraButton = LayoutInflater.from(context).inflate(R.layout.indoor_camera_button, null);
			cameraButton.findViewById(R.id.switch_camera).setOnClickListener(new CameraEnlargeClickListener(this));
			addView(cameraButton);
		}
		boolean bIndoorLoc = RouteState.routeCache.getLocation() != null
				&& RouteState.startLatLng != null && RouteState.endLatLng != null
				&& RouteState.routeCache.getLocation().getLatitude() > RouteState.endLatLng.latitude
				&& RouteState.routeCache.getLocation().getLatitude() < RouteState.startLatLng.latitude
				&& RouteState.routeCache.getLocation().getLongitude() > RouteState.endLatLng.longitude
				&& RouteState.routeCache.getLocation().getLongitude() < RouteState.startLatLng.longitude;
		if (mapIndex == 1 && bIndoorLoc) {
			cameraButton.findViewById(R.id.switch_camera).setVisibility(View.VISIBLE);
			cameraButton.findViewById(R.id.camera_edge).setVisibility(View.VISIBLE);
		} else {
			cameraButton.findViewById(R.id.switch_camera).setVisibility(View.GONE);
			cameraButton.findViewById(R.id.camera_edge).setVisibility(View.GONE);
		}
	}

	/**
	 * 显示建筑物聚类标记
	 */
	public void showClusterAreas() {
		// One badge layout is reused, snapshotted into a new icon on each iteration. Icons cycle
		// through MapConfig.iconIds by i % 10, and each item sits at the center of its building
		// polygon's bounds.
		LinearLayout view = (LinearLayout) inflate(context,R.layout.buildcolor_badge_layout, null);
		
		Button bt1 = (Button) view.findViewById(R.id.build_badge_btn);
		ClusterManager<MarkerClusterItem> markerManager = new ClusterManager<MarkerClusterItem>(context, baiduMap);
		List<MarkerClusterItem> items = new ArrayList<MarkerClusterItem>();
		for (int i = 0; i < RouteState.routePoints.size(); i++) {
			bt1.setBackgroundResource(MapConfig.iconIds[i < 10 ? i : (i % 10)]);
			bt1.setText(RouteState.buildingList.buildingInfList.get(i).strCHNName);
			bt1.setPadding(Utils.dipToPx(context, 9), 0, Utils.dipToPx(context, 9),
					Utils.dipToPx(context, 5));
			BitmapDescriptor icon1 = BitmapDescriptorFactory.fromView(view);
			LatLngBounds.Builder builder = new LatLngBounds.Builder();
			for (LatLng ll : RouteState.routePoints.get(i)) {
				builder.include(ll);
			}
			Bundle bundle = new Bundle();
			bundle.putBoolean("area", true);
			MarkerClusterItem item = new MarkerClusterItem(NaviMapView.this,builder.build().getCenter(), icon1, bundle);
			items.add(item);
		}

		markerManager.addItems(items);
		markerManager.initCluster();
		List<ClusterManager<?>> look = new ArrayList<ClusterManager<?>>();
		look.add(markerManager);
		ClustersMapStatusChangeListener listener = new ClustersMapStatusChangeListener(
				look);
		// Map status changes drive re-clustering through this listener.
		baiduMap.setOnMapStatusChangeListener(listener);

		if (mapIndex == 0 && !autoSelect) {
			selectIndex = -1;
		}

		baiduMap.setOnMapClickListener(AppApplication.locationListener);
		// The old position marker is replaced by one at the cached location.
		if(myLocMarker != null){
			myLocMarker.remove();
			myLocMarker = null;
		}
		if(RouteState.routeCache.getLocation() != null){
			LatLng center = new LatLng(RouteState.routeCache.getLocation().getLatitude(), RouteState.routeCache.getLocation().getLongitude());
			MarkerOptions option = new MarkerOptions().position(center)
			.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_loc_indoor)).zIndex(0).period(10).anchor(0.5f, 0.5f);
			setMyPosMarker((Marker)mapView.getMap().addOverlay(option));
		}
		

	}

	public int getIndoorFloorIndex() {
		return indoorFloorIndex;
	}

	public PlaceSearchTask getGetPOIFromLocDBTask() {
		return poiTask;
	}

	public ArrayList<Marker> getServiceMarkers() {
		return serviceMarkers;
	}

	public AutoFocusTask getTakePictureTask() {
		return takePictureTask;
	}

	public void setChangingMap(boolean changingMap) {
		bGuangqiMap = changingMap;
	}

	public PoiSearch getmPoiSearch() {
		return poiSearch;
	}

	public IndoorFloorView getMyLocBar() {
		return myLocBar;
	}

	public MaskSurfaceView getmCameraView() {
		return cameraView;
	}

	public Marker getMyPosMarker() {
		return myLocMarker;
	}

	public void setMyPosMarker(Marker myPosMarker) {
		this.myLocMarker = myPosMarker;
	}

	public void setIndoorFloorIndex(int indoorFloorPos) {
		this.indoorFloorIndex = indoorFloorPos;
	}

	public void setSelectIndex(int selectIndex) {
		this.selectIndex = selectIndex;
	}

	public int getSelectIndex() {
		return selectIndex;
	}

	public Marker getmMarkerSelect() {
		return selectMarker;
	}

	public Marker getmMarkerStart() {
		return startMarker;
	}

	public Marker getmMarkerEnd() {
		return endMarker;
	}

	public View getCameraButton() {
		return cameraButton;
	}

	public View getShowCurrentDetail() {
		return showCurrentDetail;
	}

	public View getShowDetail_indoor() {
		return indoorDetailView;
	}

	public View getShowDetail_baidu() {
		return baiduDetailView;
	}

	public int getmMapIndex() {
		return mapIndex;
	}

	public IndoorFloorView getFloorControlBar() {
		return floorBar;
	}

	public MapView getmMapView() {
		return mapView;
	}

	public RoutePlanView getShowRoutePlanBar() {
		return routePlanBar;
	}

	public SetLocationBar getSetLocBar() {
		return setLocBar;
	}

	public MapMessageHandler getMapHandle() {
		return handle;
	}

	/**
	 * Builds a new bar tagged with the tapped view, slides it down from its height over 500 ms,
	 * and queues a refresh.
	 */
	public void showSetLocBar(ImageView v) {
		setLocBar = new SetLocationBar(context, NaviMapView.this);
		setLocBar.setTag(v);

		int setLocHeight = getSetLocBarHeight();
		Animation enter = new TranslateAnimation(0f, 0f, -setLocHeight, 0f);
		enter.setDuration(500);
		addView(setLocBar);
		setLocBar.clearAnimation();
		setLocBar.startAnimation(enter);
		scheduleRefresh(500);
	}

	/**
	 * Null text leaves a field unchanged; blank text gets the empty-name placeholder.
	 */
	public void setSetLocBarText(String label, String desc) {
		if (setLocBar != null) {
			if (label != null) {
				String placeLabel = label.trim();
				if (placeLabel == null || placeLabel.length() == 0) {
					placeLabel = AppApplication.appContext.getResources().getString(R.string.empty_name_location);
				}
				((TextView) setLocBar.findViewById(R.id.startText)).setText(placeLabel);
			}

			if (desc != null) {
				String placeDesc = desc.trim();
				if (placeDesc == null || placeDesc.length() == 0) {
					placeDesc = AppApplication.appContext.getResources().getString(R.string.empty_name_location);
				}
				((TextView) setLocBar.findViewById(R.id.endText)).setText(placeDesc);
			}
		}
	}

	/**
	 * Outdoor places (node id -1) also start a name search in a one-point bound, with results
	 * going to locationListener; message 2 with the place is posted in every case.
	 */
	public void showPoiInfo(PlaceInfo info) {
		if (info.getNodeId() == -1) {
			poiSearch.setOnGetPoiSearchResultListener(AppApplication.locationListener); 
			String key = info.getName();
			LatLng point = new LatLng(info.getLatitude(), info.getLongitude());
			poiSearch.searchInBound(new PoiBoundSearchOption().keyword(key).bound(new LatLngBounds.Builder().include(point).include(point).build()));
		}

		Message msg = Message.obtain();
		msg.what = 2;
		msg.obj = info;
		handle.sendMessage(msg);
	}
}
