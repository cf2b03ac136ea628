/*
 * Lists shop locations as single text rows built from the shop name, an optional circle name and
 * the floor followed by 楼. Rows are cached by position, each position inflates once, and getView
 * rebinds the text on every call.
 */
package com.pelnevia.gqm.nearby;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.pelnevia.gqm.R;
import com.pelnevia.gqm.model.ShopLocation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

class LocationAdapter extends ArrayAdapter {
	final PaiyipaiLocationActivity activity;
	private LayoutInflater inflater = null;
	/**
	 * Maps each position to the row inflated for it. Entries are never removed and the view the
	 * list offers for reuse is not used.
	 */
	private Map<Integer, View> viewCache = new HashMap<Integer, View>();
	private ArrayList<ShopLocation> locations;

	public LocationAdapter(PaiyipaiLocationActivity paiyipaiLocationActivity,Context context,ArrayList locations) {
		super(context, 0, locations);
		activity=paiyipaiLocationActivity;
		this.locations=locations;
		inflater = LayoutInflater.from(context);
	}

	public ShopLocation getLocation(int position) {
		// Returns null when there is no list. An out-of-range position still throws from
		// ArrayList.
		return locations != null ? locations.get(position) : null;
	}

	@Override
	public int getCount() {
		// Reads the held list directly, so a null list gives zero rows.
		return locations != null ? locations.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return getLocation(position);
	}

	@Override
	public View getView(int position, View reuseView, ViewGroup parent) {
		View view = viewCache.get(position);
		ShopLocation location = locations.get(position);

		if (view == null) {

			view = inflater.inflate(R.layout.location_item, null);
			viewCache.put(position, view);
		}
		TextView tvShopName = (TextView) view
				.findViewById(R.id.tv_location_item);
		String shopName = location.getName();
		String cirleName = location.getCirclename();
		String floor = location.getFloor();
		// For example, shop A on floor 3 gives "A-3楼", and with circle C it gives "A-C-3楼". A null
		// or empty circle name takes the shorter form.
		if (TextUtils.isEmpty(cirleName)) {

			tvShopName.setText(new StringBuilder().append(shopName)
					.append("-").append(floor).append("楼").toString());
		} else {

			tvShopName.setText(new StringBuilder().append(shopName)
					.append("-").append(cirleName).append("-").append(floor)
					.append("楼").toString());
		}
		return view;

	}
}
