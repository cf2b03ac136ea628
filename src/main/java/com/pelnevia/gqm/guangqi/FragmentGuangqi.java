/*
 * Hosts the map screen: onCreateView reads optional scaled coordinates from the arguments,
 * inflates the layout, wires the top and bottom bars, shows a loading view and starts a
 * MapLoadTask on the frame container. The NaviMapView arrives later through setMapView, and until
 * then the search, locate and resume/pause handlers skip map work. An orientation sensor listener
 * is registered while the fragment is resumed, and onDestroy destroys the map and cancels the load
 * task.
 */
package com.pelnevia.gqm.guangqi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnevia.gqm.AppApplication;
import com.pelnevia.gqm.R;
import com.pelnevia.gqm.gqmap.state.RouteState;
import com.pelnevia.gqm.gqmap.loader.MapLoadTask;
import com.pelnevia.gqm.gqmap.view.LoadingView;
import com.pelnevia.gqm.gqmap.view.NaviMapView;
import com.pelnevia.gqm.util.Logger;
import com.pelnevia.gqm.util.Utils;

public class FragmentGuangqi extends Fragment implements View.OnClickListener {
	private View rootView;
	public TextView searchBar;
	public ImageView locateButton;
	public ImageView closeButton;
	public ImageView searchButton;
	public LinearLayout bottomPanel;
	NaviMapView mapView;
	private int unusedIndex = 0;

	private LinearLayout mapContainer;
	private FrameLayout loadingContainer;
	private Context context = null;
	/**
	 * Both are -1 when the fragment has no arguments; otherwise they are parsed from the
	 * "latitude" and "longitude" string arguments before initViews passes them to MapLoadTask.
	 */
	private int latitude = -1;
	private int longitude = -1;
	public MapLoadTask loadTask;
	private SensorManager sensorManager;
	private OrientationListener compassListener = new OrientationListener(this);

	private void initViews() {
		rootView.setOnTouchListener(new GuangqiTouchListener(this));
		closeButton = (ImageView) rootView.findViewById(R.id.topbar_back);
		closeButton.setVisibility(View.GONE);
		closeButton.setOnClickListener(this);

		rootView.findViewById(R.id.main_topbar).setVisibility(View.VISIBLE);
		searchBar = (TextView) rootView.findViewById(R.id.search_bar);
		searchBar.setOnClickListener(this);
		searchBar.setVisibility(View.VISIBLE);

		searchButton = (ImageView) rootView.findViewById(R.id.btnSearch);
		searchButton.setOnClickListener(this);
		searchButton.setVisibility(View.VISIBLE);

		bottomPanel = (LinearLayout) rootView.findViewById(R.id.bottom_bar_container);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bottomPanel.getLayoutParams();
		// The same 15 dp left margin is applied again when leaving the indoor map.
		params.leftMargin = Utils.dipToPx(context, 15.0F);
		bottomPanel.setLayoutParams(params);
		bottomPanel.setVisibility(View.VISIBLE);
		locateButton = (ImageView) rootView.findViewById(R.id.map_loc);
		locateButton.setOnClickListener(this);

		mapContainer = (LinearLayout) rootView.findViewById(R.id.mapLoading);
		loadingContainer = (FrameLayout) rootView.findViewById(R.id.container_frame);

		LoadingView loadingView = new LoadingView(context);
		mapContainer.addView(loadingView);
		loadingView.show(AppApplication.appContext.getResources().getString(R.string.loading));

		// Needs latitude and longitude already set, which onCreateView does before calling
		// initViews.
		loadTask = new MapLoadTask(this, latitude, longitude);
		loadTask.execute(loadingContainer);
	}

	public NaviMapView getMapView() {
		return mapView;
	}

	public void setMapView(NaviMapView map) {
		mapView = map;
	}

	public void releaseMap() {
		RouteState.currentPoint = null;
		// Requires mapView to be set.
		mapView.hideSetLocBar();
	}

	/**
	 * Each step is guarded by a null check, so this can run before the map has loaded;
	 * cancel(true) lets the task's thread be interrupted.
	 */
	public void stopLoading() {
		if (mapView != null) {
			mapView.destroyMap();
		}

		if (loadTask != null) {
			loadTask.cancel(true);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_bar:
			if (getMapView() != null) {
				Intent intent = new Intent(context, SearchResultActivity.class);
				intent.putExtra("end_loc", true);
				intent.putExtra("isfromnearby", true);
				// A map index above 0 is reported as indoor; index 0 is also what onResume treats
				// as needing location updates.
				intent.putExtra("isIndoor", getMapView().getmMapIndex() > 0);
				// Started from the fragment, so the result comes back to this fragment, while
				// btnSearch starts from the host activity and its result goes there.
				startActivityForResult(intent, 0);
			}
			break;
		case R.id.btnSearch:
			if (getMapView() != null) {
				Intent intent = new Intent(context, SearchActivity.class);
				intent.putExtra("end_loc", true);
				intent.putExtra("isfromnearby", true);
				intent.putExtra("isIndoor", getMapView().getmMapIndex() > 0);
				((Activity) context).startActivityForResult(intent, 0);
			}
			break;

		case R.id.map_loc:
			if (getMapView() != null) {
				getMapView().showSetLocBar(locateButton);
				// The locate button stays hidden while the bar is shown; showSetLocBar receives
				// it.
				locateButton.setVisibility(View.INVISIBLE);
			}
			break;

		case R.id.topbar_back:
			// Requires mapView to be set.
			getMapView().exitIndoorMap();
			closeButton.setVisibility(View.GONE);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bottomPanel.getLayoutParams();
			params.leftMargin = Utils.dipToPx(context, 15.0F);
			bottomPanel.setLayoutParams(params);
			break;

		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Logger.debug("FragmentHome", "onCreateView");
		Bundle args = getArguments();
		if (args != null) {
			// A missing or non-numeric value makes Integer.parseInt throw NumberFormatException.
			latitude = Integer.parseInt(args.getString("latitude"));
			longitude = Integer.parseInt(args.getString("longitude"));
		}
		context = getActivity();
		// onResume and onPause use this manager, so they rely on onCreateView having run.
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		rootView = inflater.inflate(R.layout.fragment_guangqi, container, false);
		initViews();
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		stopLoading();
	}

	@Override
	public void onPause() {
		super.onPause();
		// The sensor listener is released even if no map has loaded, while restartLocation(false)
		// runs only when a map exists.
		sensorManager.unregisterListener(compassListener);
		if (mapView != null) {
			mapView.onPause();
			AppApplication.restartLocation(false);
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
		sensorManager.registerListener(compassListener, sensor, SensorManager.SENSOR_DELAY_UI);
		if (mapView != null) {
			AppApplication.locationListener.setPage(mapView);
			// Location is restarted with true only during an active route or on map index 0, after
			// the location listener is pointed at this map.
			if (mapView.isRouteActive() || mapView.getmMapIndex() == 0) {
				AppApplication.restartLocation(true);
			}

			mapView.onResume();
		}

	}
}
