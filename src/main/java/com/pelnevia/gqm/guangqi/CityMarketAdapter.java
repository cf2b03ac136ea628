/*
 * Binds a list of city markets to city_list_item rows, showing each city name and a location
 * marker for the current city. The selected city gets a white background and the rest get
 * color_f0f0f0. Each position keeps its own inflated row in a map, which later calls reuse.
 */
package com.pelnevia.gqm.guangqi;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.pelnevia.gqm.R;
import com.pelnevia.gqm.model.CityMarket;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CityMarketAdapter extends ArrayAdapter<CityMarket> {

	private ArrayList<CityMarket> cities;

	private LayoutInflater inflater = null;
	private Map<Integer, View> viewCache = new HashMap<Integer, View>();
	private Context context = null;

	public CityMarketAdapter(Context _mContext, ArrayList<CityMarket> cities) {
		super(_mContext, 0, cities);
		this.context = _mContext;

		this.cities = cities;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list gives an empty list instead of an error.
		return cities != null ? cities.size() : 0;
	}

	@Override
	public View getView(int position, View rowView, ViewGroup parent) {
		View convertView = viewCache.get(position);
		CityMarket city = cities.get(position);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.city_list_item, null);
			viewCache.put(position, convertView);
		}
		// The current city also hides red_dot, but the else branch only touches location, so
		// red_dot keeps whatever the layout or an earlier bind gave it.
		if (city.isIs_current()) {
			convertView.findViewById(R.id.location).setVisibility(View.VISIBLE);
			convertView.findViewById(R.id.red_dot).setVisibility(View.GONE);
		} else {
			convertView.findViewById(R.id.location).setVisibility(View.GONE);
		}

		if (city.isIs_selected()) {
			convertView.setBackgroundColor(Color.WHITE);
		} else {
			convertView.setBackgroundColor(context.getResources().getColor(R.color.color_f0f0f0));
		}

		TextView name = (TextView) convertView.findViewById(R.id.city_name);
		name.setText(city.getCityname());

		return convertView;
	}

}
