/*
 * Binds shop categories to area_list_item rows, showing each name and marking the selected
 * category with a visible icon and color_000000 text, while the others use color_32b16c and hide
 * the icon. Rows are inflated through the activity's inflater, and one row per position is kept in
 * a map, so the recycled view the list passes in is ignored.
 */
package com.pelnevia.gqm.guangqi;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnevia.gqm.R;
import com.pelnevia.gqm.model.ShopClass;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

class ShopListClassAdapter extends ArrayAdapter<ShopClass> {
	final ShopListActivity activity;
	private ArrayList<ShopClass> shopClasses;
	private Map<Integer, View> viewCache = new HashMap<Integer, View>();

	public ShopListClassAdapter(ShopListActivity activity, Context context, ArrayList shopClasses) {
		super(context, 0, shopClasses);
		this.activity = activity;
		this.shopClasses = shopClasses;
	}

	@Override
	public int getCount() {
		// A null list yields no rows.
		return shopClasses != null ? shopClasses.size() : 0;
	}

	@Override
	public View getView(int position, View rowView, ViewGroup parent) {
		View convertView = viewCache.get(position);
		final ShopClass sc = shopClasses.get(position);
		if (convertView == null) {
			convertView = activity.inflater.inflate(R.layout.area_list_item, null);
			viewCache.put(position, convertView);
		}

		TextView name = (TextView) convertView.findViewById(R.id.item_text);
		ImageView icon = (ImageView) convertView.findViewById(R.id.item_icon);
		name.setText(sc.getName());
		// Both branches set the color and the icon, so a reused row always shows the current
		// selection.
		if (sc.isIs_selected()) {
			name.setTextColor(activity.getResources().getColor(R.color.color_000000));
			icon.setVisibility(View.VISIBLE);
		} else {
			name.setTextColor(activity.getResources().getColor(R.color.color_32b16c));
			icon.setVisibility(View.GONE);
		}

		return convertView;
	}

}
