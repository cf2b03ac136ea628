/*
 * Turns the activity's building list into rows of the area_list_item layout, showing each
 * building's name and marking the selected one with a visible icon and darker text. Rows are
 * inflated once per position and kept in a map, so the view the list passes in for reuse is
 * ignored.
 */
package com.pelnevia.gqm.guangqi;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnevia.gqm.R;
import com.pelnevia.gqm.model.Building;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

class BuildingAdapter extends ArrayAdapter<Building> {
	final ShopListActivity activity;
	private ArrayList<Building> buildings;
	/**
	 * One inflated row per position, kept for the adapter's lifetime; a later call for the same
	 * position rebinds that same view.
	 */
	private Map<Integer, View> viewCache = new HashMap<Integer, View>();

	public BuildingAdapter(ShopListActivity activity, Context context, ArrayList buildings) {
		super(context, 0, buildings);
		this.activity = activity;
		this.buildings = buildings;
	}

	@Override
	public int getCount() {
		return buildings != null ? buildings.size() : 0;
	}

	@Override
	public View getView(int position, View rowView, ViewGroup parent) {
		View convertView = viewCache.get(position);
		final Building building = buildings.get(position);
		if (convertView == null) {
			convertView = activity.inflater.inflate(R.layout.area_list_item, null);
			viewCache.put(position, convertView);
		}
		TextView name = (TextView) convertView.findViewById(R.id.item_text);
		ImageView icon = (ImageView) convertView.findViewById(R.id.item_icon);

		name.setText(building.getAreaname());
		// Both branches set the text color and icon visibility, so a cached row that loses its
		// selection is reset on the next bind.
		if (building.isIs_selected()) {
			name.setTextColor(activity.getResources().getColor(R.color.color_000000));
			icon.setVisibility(View.VISIBLE);
		} else {
			name.setTextColor(activity.getResources().getColor(R.color.color_32b16c));
			icon.setVisibility(View.GONE);
		}
		return convertView;
	}
}
