/*
 * Stand-in for the Baidu map SDK's BaiduMap (com.baidu.mapapi.map), the map behind a MapView. It
 * draws nothing: it keeps the overlays added to it (markers, polylines) until they are removed
 * or the map is cleared, the camera state (MapStatus) that the updates move, and the listeners
 * the app sets. The nested listener interfaces hold exactly the methods the app implements.
 * Tester's reads: getOverlays(), getMapStatus(); the listeners are the app's own objects.
 */
package com.baidu.mapapi.map;

import android.view.MotionEvent;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private MapStatus status;
	private float maxZoom = 21;
	private float minZoom = 3;
	MyLocationConfiguration myLocationConfiguration;
	boolean myLocationEnabled;
	OnMapClickListener mapClickListener;
	OnMapLoadedCallback mapLoadedCallback;
	OnMapLongClickListener mapLongClickListener;
	OnMapTouchListener mapTouchListener;
	OnMarkerClickListener markerClickListener;
	OnMyLocationClickListener myLocationClickListener;
	OnMapStatusChangeListener mapStatusChangeListener;

	BaiduMap(MapStatus status) {
		this.status = status;
	}

	public Overlay addOverlay(OverlayOptions options) {
		Overlay overlay = options.create();
		overlay.map = this;
		overlays.add(overlay);
		return overlay;
	}

	void removeOverlay(Overlay overlay) {
		overlays.remove(overlay);
	}

	public void clear() {
		for (Overlay overlay : overlays) {
			overlay.map = null;
		}
		overlays.clear();
	}

	/** The overlays on the map now, in the order they were added. */
	public List<Overlay> getOverlays() {
		return new ArrayList<Overlay>(overlays);
	}

	public MapStatus getMapStatus() {
		return status;
	}

	public void animateMapStatus(MapStatusUpdate update) {
		status = update.apply(status, minZoom, maxZoom);
		if (mapStatusChangeListener != null) {
			mapStatusChangeListener.onMapStatusChangeFinish(status);
		}
	}

	public void setMaxAndMinZoomLevel(float max, float min) {
		maxZoom = max;
		minZoom = min;
	}

	public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
		myLocationConfiguration = configuration;
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		mapClickListener = listener;
	}

	public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
		mapLoadedCallback = callback;
	}

	public void setOnMapLongClickListener(OnMapLongClickListener listener) {
		mapLongClickListener = listener;
	}

	public void setOnMapTouchListener(OnMapTouchListener listener) {
		mapTouchListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public void setOnMyLocationClickListener(OnMyLocationClickListener listener) {
		myLocationClickListener = listener;
	}

	public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
		mapStatusChangeListener = listener;
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng point);

		boolean onMapPoiClick(MapPoi poi);
	}

	public interface OnMapLoadedCallback {
		void onMapLoaded();
	}

	public interface OnMapLongClickListener {
		void onMapLongClick(LatLng point);
	}

	public interface OnMapTouchListener {
		void onTouch(MotionEvent event);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMyLocationClickListener {
		boolean onMyLocationClick();
	}

	public interface OnMapStatusChangeListener {
		void onMapStatusChangeFinish(MapStatus status);
	}
}
