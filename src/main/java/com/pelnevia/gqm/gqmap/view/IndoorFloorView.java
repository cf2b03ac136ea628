/*
 * Floor picker bar for the indoor map. It inflates the building bar layout. When the map view is
 * at map index 1 and a building index other than -1 is given, it fills a list with that building's
 * floor names, top floor first, and wires the close, up, down, item, scroll, hide and touch
 * listeners. The bar then starts collapsed, with only the summary line showing the current floor
 * name. In any other case both the list and the summary stay hidden, and only the locate button
 * gets a listener.
 */
package com.pelnevia.gqm.gqmap.view;

import Android.Navi.Public.JNIBuildingInfo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnevia.gqm.R;
import com.pelnevia.gqm.gqmap.state.RouteState;

import java.util.ArrayList;

public class IndoorFloorView extends FrameLayout {

	Context context;
	NaviMapView mapView;
	JNIBuildingInfo buildingInfo;

	int currentIndex;
	int maxVisibleRows;
	ArrayList<String> floorNames;
	LinearLayout listLayout;
	LinearLayout showLayout;
	ListView floorList;
	private ImageButton upButton;
	private ImageButton downButton;
	TextView floorText;

	/**
	 * The layout is inflated and added before setupFloors runs, because setupFloors finds all its
	 * views through this frame; index is passed to it unchanged as the building index.
	 */
	public IndoorFloorView(Context context, NaviMapView _mapView, int index) {
		super(context);

		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.on_building_bar, null);
		LayoutParams layoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addView(view, layoutParams);
		this.context = context;
		mapView = _mapView;
		setupFloors(index);
	}

	/**
	 * buildingIndex indexes RouteState.buildingList.buildingInfList, so that list must be loaded
	 * before an index other than -1 is passed while at map index 1.
	 */
	public void setupFloors(int buildingIndex) {
		listLayout = (LinearLayout) findViewById(R.id.floor_list_show_detail);
		showLayout = (LinearLayout) findViewById(R.id.floor_list_hide_detail);
		// The locate button is wired in every case, including when the floor list and summary stay
		// hidden.
		findViewById(R.id.locate_button).setOnClickListener(
				new LocateClickListener(this));
		if (mapView.getmMapIndex() == 1
				&& buildingIndex != -1) {
			if (buildingIndex != -1) {
				buildingInfo = RouteState.buildingList.buildingInfList.get(buildingIndex);
				floorNames = new ArrayList<String>();
				// Reversal makes row 0 the last floorStringArray entry; for example, entries {B1,
				// F1, F2} become rows F2, F1, B1.
				int floorCount = buildingInfo.floorStringArray.length;
				// 楼层按倒序排列
				for (int i = floorCount - 1; i >= 0; i--) {
					floorNames.add(buildingInfo.floorStringArray[i]);
				}
			}
			findViewById(R.id.floor_close_button).setOnClickListener(
					new IndoorCloseListener(this));

			upButton = (ImageButton) this.findViewById(R.id.floor_up_button);
			upButton.setOnClickListener(new PrevFloorListener(this));

			downButton = (ImageButton) this
					.findViewById(R.id.floor_down_button);
			downButton.setOnClickListener(new NextFloorListener(this));

			floorList = (ListView) findViewById(R.id.floor_list);
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) floorList.getLayoutParams();

			float scaleRatio = context.getResources().getDisplayMetrics().density;
			// Each row takes 35.5dp less 0.5dp overall, so 3 floors give 3*35.5-0.5 = 106dp times
			// density; from five floors up the height stays at 177dp, which is exactly the
			// five-row value.
			if (floorNames.size() < 5) {
				lp.height = (int) (scaleRatio * (35.5f * floorNames.size() - 0.5f));
			} else {
				lp.height = (int) (scaleRatio * 177.0f);
			}
			floorList.setLayoutParams(lp);
			FloorAdapter adapter = new FloorAdapter(this, context,
					R.layout.floor_list_item, floorNames);
			floorList.setAdapter(adapter);
			// getIndoorFloorIndex is used directly as a row in the reversed list, for both the
			// selection and the summary text, so it must lie in 0 to floorNames.size()-1.
			floorList.setSelection(mapView.getIndoorFloorIndex());
			floorList.setOnItemClickListener(new FloorItemClickListener(this));
			floorList.setOnScrollListener(new FloorListScrollListener(this));
			showLayout.setOnClickListener(new HideDetailListener(this));
			findViewById(R.id.floor_hide_button).setOnClickListener(
					new CloseDetailListener(this));
			floorText = (TextView) findViewById(R.id.floor_text);
			floorText.setText(floorNames.get(mapView.getIndoorFloorIndex()));

			// Collapsed start: the full list is hidden and the one-line summary is visible.
			listLayout.setVisibility(View.GONE);
			showLayout.setVisibility(View.VISIBLE);
			setOnTouchListener(new DetailTouchListener(this));
		} else {
			listLayout.setVisibility(View.GONE);
			showLayout.setVisibility(View.GONE);
		}
	}

	public LinearLayout getListLayout() {
		return listLayout;
	}

	public LinearLayout getShowLayout() {
		return showLayout;
	}

}
