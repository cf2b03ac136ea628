/*
 * Loads the navigation map in the background. On a worker thread it fixes the selected area, asks
 * the server for newer map data, and downloads and unzips it if offered. It then initialises the
 * navigation engine and fills the shared RouteState with building outlines, bounds, an optional
 * preselected place and the current position. On the UI thread it shows either an error overlay
 * with a retry handler, or a NaviMapView faded in through MapFadeListener. The Object passed to
 * execute must be the FrameLayout holding the mapLoading overlay, and it is handed through
 * unchanged.
 */
package com.pelnevia.gqm.gqmap.loader;

import Android.Navi.INavi;
import Android.Navi.Public.JNIBuildingInfo;
import Android.Navi.Public.JNICoord;
import Android.Navi.Public.JNIListBuildingInfo;
import Android.Navi.Public.JNILocation;
import Android.Navi.Public.JNINode;
import Android.Navi.Public.JNIPOIInfo;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.pelnevia.gqm.AppApplication;
import com.pelnevia.gqm.R;
import com.pelnevia.gqm.gqmap.archive.ZipUtils;
import com.pelnevia.gqm.gqmap.model.PlaceInfo;
import com.pelnevia.gqm.gqmap.state.MapConfig;
import com.pelnevia.gqm.gqmap.state.RouteState;
import com.pelnevia.gqm.gqmap.view.LoadingView;
import com.pelnevia.gqm.gqmap.view.NaviMapView;
import com.pelnevia.gqm.guangqi.FragmentGuangqi;
import com.pelnevia.gqm.loc.wifi.WifiLocateTask;
import com.pelnevia.gqm.model.UpdateVersion;
import com.pelnevia.gqm.http.ConfigManager;
import com.pelnevia.gqm.http.ResponseDecoder;
import com.pelnevia.gqm.parser.ModelParser;
import com.pelnevia.gqm.util.PrefsHelper;
import com.pelnevia.gqm.util.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The container goes in as the parameter and comes back as the result. An AsyncTask runs only
 * once, so a retry builds a new task from fragment, mode and targetId.
 */
public class MapLoadTask extends AsyncTask<Object, String, Object> {
	/**
	 * -1 means there is no place to preselect. 1 fills RouteState.endPoint, 3 and 4 skip
	 * preselection and pass targetId to the map, and any other value fills startPoint. It is reset
	 * to -1 when the stored shop is not found.
	 */
	int mode = -1;
	int targetId = -1;
	/**
	 * Set in the background when the found place has indoor coordinates. For modes 1 and 2 it
	 * picks the map's first constructor argument: 0 for indoor, 1 for outdoor.
	 */
	boolean indoor = false;
	FragmentGuangqi fragment ;
	boolean shopNotFound = false;
	boolean loadSucceeded;
	
	public MapLoadTask(FragmentGuangqi fg,int m,int id) {
		fragment=fg;
		mode = m;
		targetId = id;
	
	}
	
	/**
	 * Streams the URL body into path in 1 KB chunks, creating the current area directory first.
	 * Errors are only logged and the partial file is deleted, so callers judge success by whether
	 * path exists afterwards.
	 */
	private void downloadFile(String urlstr, String path) {
		HttpURLConnection conn = null;
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			URL url = new URL(urlstr);
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(10 * 1000);
			conn.connect();
			is = conn.getInputStream();
			File file = new File(RouteState.endName);
			if (!file.exists())
				file.mkdirs();
			file = new File(path);
			file.createNewFile();
			fos = new FileOutputStream(file);
			byte[] buffer = new byte[1024];
			int len = 0;
			while ((len = is.read(buffer)) != -1) {
				fos.write(buffer, 0, len);
			}
			fos.close();
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
			Utils.closeQuietly(fos);
			new File(path).delete();
		} finally {
			Utils.closeQuietly(fos);
			Utils.closeQuietly(is);
			if (conn != null)
				conn.disconnect();
		}
	}
	
	/**
	 * Does the blocking work behind doInBackground. It returns false without an application
	 * context, when an update fails and there is no local data, or when the engine lists no
	 * buildings. Its results go into RouteState static fields.
	 */
	private boolean loadMapData() {
		if(AppApplication.appContext != null){
		
			// The selected province, city, circle and city code are overwritten with fixed values
			// before being read back, so the area path below is built from them. The build and
			// shop codes are left as stored.
			PrefsHelper.putObject(AppApplication.appContext, "temp_data", "selected_province_short_name", "hubei");
			PrefsHelper.putObject(AppApplication.appContext, "temp_data", "selected_city_short_name", "wuhan");
			PrefsHelper.putObject(AppApplication.appContext, "temp_data", "selected_circle_code", "01");
			
			PrefsHelper.putObject(AppApplication.appContext, "temp_data", "selected_city_code", "420100");
			
			String province = (String) PrefsHelper.getObject(AppApplication.appContext,"temp_data", "selected_province_short_name");
			String city = (String) PrefsHelper.getObject(AppApplication.appContext,"temp_data", "selected_city_short_name");
			String circle = (String) PrefsHelper.getObject(AppApplication.appContext,"temp_data", "selected_circle_code");
			String vercity = (String) PrefsHelper.getObject(AppApplication.appContext,"temp_data", "selected_city_code");
			
			String build = (String) PrefsHelper.getObject(AppApplication.appContext,"temp_data", "selected_build_code");
			String shop = (String) PrefsHelper.getObject(AppApplication.appContext,"temp_data", "selected_shop_code");

			// firstFix stays false only when the area directory matches the previous load, so the
			// engine's POI data is re-initialised after an area change.
			if(RouteState.endName != null && RouteState.endName.equals(MapConfig.mapDir+"/data/"+province+"/"+city+"/"+circle+"/")){
				RouteState.firstFix = false;
			}else{
				RouteState.firstFix = true;
			}
			RouteState.endName = MapConfig.mapDir+"/data/"+province+"/"+city+"/"+circle+"/";
			
			ConfigManager config = ConfigManager.getInstance(AppApplication.appContext, "/app/version/getmapversion");
			  Map<String, String> db = new HashMap<String, String>();
			  try {
				 if(!TextUtils.isEmpty(vercity))
					    db.put("cityId", vercity);
					 if(!TextUtils.isEmpty(circle))
					    db.put("circleId", circle);
					 // The local version is read only when a buildings file exists. If the file is
					 // missing, or the engine returns "error version!", a bare "V" is sent.
					 String ver = "";
					 if(ZipUtils.fileExists(RouteState.endName+"buildings")){
						 ver = INavi.GetDataVersion(RouteState.planIndex,RouteState.endName+"buildings");
					 }
					 
					 db.put("oldVersion", "V"+(ver.equals("error version!")?"":ver));
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
			  for (Map.Entry<String, String> entry : db.entrySet()) {
			    config.addParam(entry.getKey(), entry.getValue());
			  }

			  // The reply is parsed as JSON with a success field. When it is "true", message holds
			  // the update description, whose path is appended to the stored picture path prefix
			  // to form the download URL.
			  String result = ResponseDecoder.decode(config.request());

			  boolean isDirExist = ZipUtils.fileExists(RouteState.endName);
			  try {
				  JSONObject object = new JSONObject(result);
				  String sucess = object.getString("success");
				  if ("true".equals(sucess)) {
					  RouteState.firstFix = true;
					  String message = object.getString("message");
					  UpdateVersion version = ModelParser.parseUpdateVersion(message);
					  String path = version.getVerpath();
					  
					 
					  String url = (String) PrefsHelper.getObject(
							AppApplication.appContext, "pic_path_suffix", "pic_path_suffix");
					 
					  url += path;
					  // The archive sits beside the area directory: ".../data/hubei/wuhan/01/"
					  // becomes ".../data/hubei/wuhan/01.zip".
					  String downloadPath = RouteState.endName.substring(0, RouteState.endName.length() - 1) + ".zip";
					  downloadFile(url, downloadPath);
					  File file = new File(downloadPath);
					  if (file.exists()) {
						  if (isDirExist) {
							  ZipUtils.clearDirectory(RouteState.endName);
							  new File(RouteState.endName).mkdirs();
						  }
						  try {
							  ZipUtils.unzip(file, RouteState.endName);
						  } catch (Exception e) {
							  e.printStackTrace();
							  if (isDirExist) {
								  ZipUtils.clearDirectory(RouteState.endName);
							  }
							  file.delete();
							  return false;
						  }
						  file.delete();
					  } else {
						  // A missing archive means the download failed. Loading continues on the
						  // existing data and fails only when there is none.
						  if (!isDirExist) {
							  return false;
						  }
					  }
				  }
			  } catch (JSONException e1) {
				  // An unparsable reply is tolerated when local data exists.
				  e1.printStackTrace();
				  if (!isDirExist) {
					  return false;
				  }
			  } catch (Exception e) {
				  // Any other exception clears the area directory and fails the load.
				  e.printStackTrace();
				  if (isDirExist) {
					  ZipUtils.clearDirectory(RouteState.endName);
				  }
				  return false;
			  }
			  // POIs are reloaded only for a new area, after a fresh download, or when the
			  // application flags the engine as newly initialised. Both flags are cleared
			  // afterwards.
			  if (RouteState.firstFix||AppApplication.naviInitialized) {
				  INavi.InitPOI(RouteState.planIndex, RouteState.endName);
				  RouteState.firstFix = false;
				  AppApplication.naviInitialized = false;
			  }

			  JNIListBuildingInfo buildgList = INavi.GetDistrictBuildings(RouteState.planIndex);
			  RouteState.buildingList = new JNIListBuildingInfo();
			
			  // The zero check covers the engine's full list. If every building is filtered out
			  // below, the load still succeeds with empty route lists.
			  if(buildgList.buildingInfList.size()==0)
				  return false;
			  // Entries whose directory ends with "/" or "outdoorpoi" are left out, and the rest
			  // form RouteState.buildingList.
			  for (JNIBuildingInfo bi : buildgList.buildingInfList) {
				  if (!bi.strBuildingDir.trim().endsWith("/")
						  && !bi.strBuildingDir.trim().endsWith("outdoorpoi")) {
					  RouteState.buildingList.buildingInfList.add(bi);
				  }
			  }
			  if (RouteState.routePoints != null) {
				  RouteState.routePoints.clear();
			  }
			  if (RouteState.segmentPoints != null) {
				  RouteState.segmentPoints.clear();
			  }

			  RouteState.routePoints = new ArrayList<ArrayList<com.baidu.mapapi.model.LatLng>>();
			  RouteState.segmentPoints = new ArrayList<ArrayList<com.baidu.mapapi.model.LatLng>>();

			  // For each building, routePoints gets its outline in degrees, and segmentPoints gets
			  // its bounding box as south-west and north-east corners.
			  for (JNIBuildingInfo bi : RouteState.buildingList.buildingInfList) {

				  // navi coordinates are converted to degrees by this factor
				  double scale = 1024 * 3600;
				  ArrayList<com.baidu.mapapi.model.LatLng> points = new ArrayList<com.baidu.mapapi.model.LatLng>();
				  com.baidu.mapapi.model.LatLng minP = null;
				  com.baidu.mapapi.model.LatLng maxP = null;
				  double l = -1;
				  double r = -1;
				  double t = -1;
				  double b = -1;
				  for (JNICoord coord : bi.listShapeCoords.coordList) {
					  // b == -1 marks that no coordinate has been seen yet, and the first
					  // coordinate sets all four bounds. Example: with scale 3686400, a raw
					  // latitude of 110592000 becomes 30.0 degrees.
					  if (b == -1) {
						  b = t = coord.nYLatitude;
						  l = r = coord.nXLongitude;
					  } else {
						  if (coord.nYLatitude < b)
							  b = coord.nYLatitude;
						  else if (coord.nYLatitude > t)
							  t = coord.nYLatitude;

						  if (coord.nXLongitude < l)
							  l = coord.nXLongitude;
						  else if (coord.nXLongitude > r)
							  r = coord.nXLongitude;
					  }
					  com.baidu.mapapi.model.LatLng point = new com.baidu.mapapi.model.LatLng(
							  coord.nYLatitude / scale, coord.nXLongitude
							  / scale);
					  points.add(point);
				  }
				  RouteState.routePoints.add(points);
				  minP = new com.baidu.mapapi.model.LatLng(b / scale, l / scale);
				  maxP = new com.baidu.mapapi.model.LatLng(t / scale, r / scale);
				  points = new ArrayList<com.baidu.mapapi.model.LatLng>();
				  points.add(minP);
				  points.add(maxP);
				  RouteState.segmentPoints.add(points);
			  }

			  // With one building, endLatLng and startLatLng are its south-west and north-east
			  // corners. With several, they are the corners of the box covering all buildings.
			  // With none, both keep their previous values.
			  if (RouteState.segmentPoints.size() == 1) {
				  RouteState.endLatLng = RouteState.segmentPoints.get(0).get(0);
				  RouteState.startLatLng = RouteState.segmentPoints.get(0).get(1);
			  } else if (RouteState.segmentPoints.size() > 1) {
				  double l = -1;
				  double r = -1;
				  double t = -1;
				  double b = -1;
				  for (ArrayList<com.baidu.mapapi.model.LatLng> points : RouteState.segmentPoints) {
					  for (com.baidu.mapapi.model.LatLng p : points) {
						  if (b == -1) {
							  b = t = p.latitude;
							  l = r = p.longitude;
						  } else {
							  if (p.latitude < b)
								  b = p.latitude;
							  else if (p.latitude > t)
								  t = p.latitude;

							  if (p.longitude < l)
								  l = p.longitude;
							  else if (p.longitude > r)
								  r = p.longitude;
						  }
					  }
				  }
				  RouteState.endLatLng = new com.baidu.mapapi.model.LatLng(b, l);
				  RouteState.startLatLng = new com.baidu.mapapi.model.LatLng(t, r);
			  }
			  shopNotFound = false;
			  // Preselection needs a mode and both stored codes. The build code is parsed as an
			  // int, and the shop code as a long that is then narrowed to an int for the engine
			  // query.
			  if (mode != -1 && build != null && shop != null) {
				  if (mode == 3 || mode == 4) {
					  // nothing to preselect for modes 3 and 4
				  } else {
					  double scale = 1024 * 3600;
					  JNIPOIInfo pi = INavi.QueryNodeByID(RouteState.planIndex,Integer.parseInt(build),(int) Long.parseLong(shop));
					  // An unknown node resets the task to plain browsing and reports success, so
					  // the map still loads and onPostExecute shows the not-found message.
					  if(pi.uiNodeID==-1){
						  mode = -1;
						  targetId = -1;
						  shopNotFound = true;
						  return true;
					  }
					  // Indoor places are given kind 0 and outdoor places kind 1. In both cases
					  // the stored latitude and longitude come from the outdoor coordinate.
					  indoor = pi.indoorCoord.nYLatitude != -1&& pi.indoorCoord.nXLongitude != -1;
					  if(mode==1)
						  RouteState.endPoint = new PlaceInfo();
					  else
						  RouteState.startPoint = new PlaceInfo();

					  // An indoor place also switches the shared state to its building: the sqlite
					  // name, the floor, and the building id as planType, which is persisted as
					  // the selected build code.
					  if (indoor) {
						  RouteState.startName = pi.strSqlite;
						  RouteState.zoomLevel = pi.sLevel;
						  JNIBuildingInfo bi = INavi.GetBuildingInfo(RouteState.planIndex,RouteState.startName);
						  RouteState.planType = bi.uiID;
						  PrefsHelper.putObject(AppApplication.appContext, "temp_data", "selected_build_code", RouteState.planType+"");
						  if(mode==1)
						  {
							  RouteState.endPoint.setLatitude(pi.outdoorCoord.nYLatitude / (scale));
							  RouteState.endPoint.setLongitude(pi.outdoorCoord.nXLongitude / (scale));
							  RouteState.endPoint.setKind(0);
						  }
						  else
						  {
							  RouteState.startPoint.setLatitude(pi.outdoorCoord.nYLatitude / (scale));
							  RouteState.startPoint.setLongitude(pi.outdoorCoord.nXLongitude / (scale));
							  RouteState.startPoint.setKind(0);
						  }
						  
					  } else {
						  RouteState.lastLongitude = pi.outdoorCoord.nXLongitude / scale;
						  RouteState.lastLatitude = pi.outdoorCoord.nYLatitude / scale;
						  
						  if(mode==1)
						  {
							  RouteState.endPoint.setLatitude(pi.outdoorCoord.nYLatitude / (scale));
							  RouteState.endPoint.setLongitude(pi.outdoorCoord.nXLongitude / (scale));
							  RouteState.endPoint.setKind(1);
						  }
						  else
						  {
							  RouteState.startPoint.setLatitude(pi.outdoorCoord.nYLatitude / (scale));
							  RouteState.startPoint.setLongitude(pi.outdoorCoord.nXLongitude / (scale));
							  RouteState.startPoint.setKind(1);
						  }
					  }
					  if(mode==1)
					  {
						  RouteState.endPoint.setNodeId(pi.uiNodeID);
						  RouteState.endPoint.setName(pi.strName);
						  RouteState.endPoint.setAddress(pi.strAddress);
						  RouteState.endPoint.setTag("Test===========");
						  RouteState.endPoint.setLevel(pi.uiShopType);
					  }
					  else
					  {
						  RouteState.startPoint.setNodeId(pi.uiNodeID);
						  RouteState.startPoint.setName(pi.strName);
						  RouteState.startPoint.setAddress(pi.strAddress);
						  RouteState.startPoint.setTag("Test===========");
						  RouteState.startPoint.setLevel(pi.uiShopType);
					  }
					  JNINode node = new JNINode();
					  node.coord = pi.indoorCoord;
					  node.outdoorCoord = pi.outdoorCoord;
					  node.nNodeID = pi.uiNodeID;
					  node.sLevel = pi.sLevel;
					  node.strSqlite = pi.strSqlite;
					  if(mode==1)
						  RouteState.endPoint.setNode(node);
					  else
						  RouteState.startPoint.setNode(node);
					 
				  }
			  }


			  // The icon table from POI type to drawable is filled only while it is empty, and
			  // several codes share the exit icon.
			  if (RouteState.indexMap == null|| RouteState.indexMap.size() == 0) {
				  RouteState.indexMap.append(0x0090, R.drawable.atm);
				  RouteState.indexMap.append(0x0020, R.drawable.exit_icon);
				  RouteState.indexMap.append(0x0030, R.drawable.bathroom_icon);					
				  RouteState.indexMap.append(0x0040, R.drawable.staircase_icon);
				  RouteState.indexMap.append(0x0050, R.drawable.lift_icon);
				  RouteState.indexMap.append(0x0060, R.drawable.exit_icon);
				  RouteState.indexMap.append(0x0070, R.drawable.exit_icon);
				  RouteState.indexMap.append(0x0080, R.drawable.cashiers_icon);
				  RouteState.indexMap.append(0x00B0, R.drawable.exit_icon);
				  RouteState.indexMap.append(0x00C0, R.drawable.park_icon);
				  RouteState.indexMap.append(0x00D0, R.drawable.busstop_icon);
				  RouteState.indexMap.append(0x00E0, R.drawable.metro_icon);
			  }

			  // The current position is cached only when the engine reports a circle, a building
			  // and a nonzero floor. Node id -1 marks it as a position rather than a stored place.
			  JNILocation location = INavi.GetPosition(RouteState.planIndex);
			  if (location.nCirleID != -1 && location.nBuildingID != -1
					  && location.nFloor != 0) {
				  JNINode node = new JNINode();
				  node.nNodeID = -1;
				  node.coord = location.coord;
				  node.outdoorCoord = location.outdoorCoord;
				  node.sLevel = (short) location.nFloor;
				  node.strSqlite = location.strSqlite;
				  RouteState.routeCache.setNode(node);
				  RouteState.routeCache.setNodeLocation(location);
			  }
		}else{
			return false;
		}
		  return true;
	}

	/**
	 * Returns the container unchanged so onPostExecute receives it as result, while the outcome
	 * travels in loadSucceeded.
	 */
	@Override
	protected Object doInBackground(Object... params) {
		loadSucceeded = loadMapData();
		return params[0];
	}

	@Override
	protected void onPostExecute(Object result) {
		// The fragment's reference to this task is cleared first, even when the fragment has lost
		// its activity and nothing more is done.
		fragment.loadTask = null;
		if(fragment.getActivity()==null)
			return;
		if(!loadSucceeded){
			// On failure the overlay's content is swapped for the error layout, and a click on it
			// starts a new task through MapRetryListener.
			LinearLayout loading = (LinearLayout) ((FrameLayout)result).findViewById(R.id.mapLoading);
			loading.removeAllViews();
			loading.addView(LayoutInflater.from(fragment.getActivity()).inflate(R.layout.layout_load_error, null));
			loading.setGravity(Gravity.CENTER);
			loading.setOnClickListener(new MapRetryListener(this, result));
			Toast.makeText(AppApplication.appContext, "地图加载失败！", Toast.LENGTH_SHORT).show();
			return;
		}
		if(shopNotFound)
			Toast.makeText(AppApplication.appContext, "未找到该店铺！", Toast.LENGTH_SHORT).show();
		// Modes 1 and 2 set different boolean flags and use 0 or 1 according to indoor. Mode 3
		// passes targetId in the first id slot and mode 4 in the second. Any other mode uses 1
		// with no flags or ids.
		NaviMapView map = null;
		if (mode == 1) {
			if (indoor)
				map = new NaviMapView(fragment.getActivity(), 0, false,true, false, false, false,-1, -1);
			else
				map = new NaviMapView(fragment.getActivity(), 1,false, true, false, false, false,-1, -1);
		} else if (mode == 2) {
			if (indoor)
				map = new NaviMapView(fragment.getActivity(), 0, false,false, true, false, false,-1, -1);
			else
				map = new NaviMapView(fragment.getActivity(), 1, false,false, true, false, false,-1, -1);
		} else if (mode == 3) {
			map = new NaviMapView(fragment.getActivity(), 1, false,false, false, true, false,targetId, -1);
		} else if (mode == 4) {
			map = new NaviMapView(fragment.getActivity(), 1, false,false, false, false, true, -1, targetId);
		} else {
			map = new NaviMapView(fragment.getActivity(), 1,false, false, false, false, false,-1, -1);
		}
		// Index 0 puts the map beneath the loading overlay, and it stays invisible until
		// MapFadeListener shows it at the end of the fade.
		fragment.setMapView(map);
		((FrameLayout)result).addView(map, 0);
		
		map.setVisibility(View.INVISIBLE);
		Animation anim = AnimationUtils.loadAnimation(fragment.getActivity(), R.anim.fade);
		anim.setAnimationListener(new MapFadeListener(this,map,result));
		
		LinearLayout loadingLayout = (LinearLayout) ((FrameLayout)result).findViewById(R.id.mapLoading);
		// The fade runs only when the overlay holds a LoadingView. Otherwise the overlay is
		// emptied and hidden at once, with no fade callback.
		if(loadingLayout.getChildCount() != 0 && loadingLayout.getChildAt(0) instanceof LoadingView){
			((LoadingView)loadingLayout.getChildAt(0)).stop();
			loadingLayout.startAnimation(anim);
		}else{
			loadingLayout.removeAllViews();
			loadingLayout.setVisibility(View.GONE);
		}
		
		// Any running Wi-Fi locator is asked to stop before a new one starts. The thread pool
		// executor lets it run alongside other AsyncTasks instead of queueing behind them.
		if (RouteState.locationHelper != null)
			RouteState.locationHelper.setStopRequested(true);
		RouteState.locationHelper = new WifiLocateTask();
		RouteState.locationHelper.executeOnExecutor(THREAD_POOL_EXECUTOR);
		super.onPostExecute(result);
	}

}
