/*
 * List adapter over route steps. Each row reads 从 origin 到 destination, with the location_text
 * string used in place of blank names. The row whose position equals RouteState.selectedItem gets
 * the selected icon and green text, and the others get the unselected icon and gray text. Rows are
 * recycled through a RoutePlanHolder kept in each view's tag.
 */
package com.pelnevia.gqm.gqmap.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnevia.gqm.R;
import com.pelnevia.gqm.gqmap.model.RouteStep;
import com.pelnevia.gqm.gqmap.state.RouteState;

import java.util.ArrayList;

class RoutePlanAdapter extends BaseAdapter {

	final NaviMapView mapView;
	private Context context;
	private LayoutInflater inflater;
	private ArrayList<RouteStep> plans;

	/**
	 * data is kept as given, not copied, and must hold RouteStep objects, since getPlan returns
	 * its entries as RouteStep.
	 */
	public RoutePlanAdapter(NaviMapView _mapView, Context _context, ArrayList data) {
		mapView = _mapView;
		context = _context;
		plans = data;
		inflater = LayoutInflater.from(context);
	}

	public RouteStep getPlan(int index) {
		return plans.get(index);
	}

	@Override
	public int getCount() {
		return plans.size();
	}

	@Override
	public Object getItem(int position) {
		return getPlan(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RoutePlanHolder holder = null;
		// A new row inflates the layout and caches its two child views in a holder; a recycled row
		// takes the holder from its tag, so text and colours are set again for every position.
		if (convertView == null) {
			holder = new RoutePlanHolder(this);
			convertView = inflater.inflate(R.layout.route_plan_row, null);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.route_plan_bar);
			holder.iconView = (ImageView) convertView
					.findViewById(R.id.plan_icon);
			convertView.setTag(holder);
		} else {
			holder = (RoutePlanHolder) convertView.getTag();
		}

		RouteStep plan = getPlan(position);
		if (plan != null) {
			// Names are trimmed before the length check, so a name made only of spaces also shows
			// location_text.
			String startName = plan.origin.getName().trim();
			if (startName == null || startName.length() == 0) {
				startName = mapView.getResources().getString(R.string.location_text);
			}
			String endName = plan.destination.getName().trim();
			if (endName == null || endName.length() == 0) {
				endName = mapView.getResources().getString(R.string.location_text);
			}

			// For example, origin Gate and a blank destination give 从Gate到 followed by the
			// location_text string.
			holder.titleView.setText("从" + startName + "到" + endName);
		}

		// Styling runs even when the plan is null, in which case a recycled row keeps its earlier
		// title but gets fresh colours.
		if (position == RouteState.selectedItem) {
			holder.iconView.setImageResource(R.drawable.selected);
			holder.titleView.setTextColor(mapView.getResources().getColor(
					R.color.route_plan_text_green));
		} else {
			holder.iconView.setImageResource(R.drawable.un_select);
			holder.titleView.setTextColor(mapView.getResources().getColor(
					R.color.route_plan_text_gray));
		}

		return convertView;
	}

}
