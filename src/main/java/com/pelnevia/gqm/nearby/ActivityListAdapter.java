/*
 * Supplies one row view per GQActivity for the activity list, each row showing only the activity's
 * image loaded through ImageLoadHelper. Row views are kept in a map keyed by position and handed
 * back on later calls for the same position, so the list's convertView is not used.
 */
package com.pelnevia.gqm.nearby;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.pelnevia.gqm.ImageLoadHelper;
import com.pelnevia.gqm.R;
import com.pelnevia.gqm.model.GQActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

class ActivityListAdapter extends ArrayAdapter<GQActivity> {
	final GQActivityListActivity activity;
	private LayoutInflater inflater;
	/**
	 * Holds one inflated row per position; it grows with each new position shown, and nothing in
	 * this class removes entries.
	 */
	private Map<Integer, View> viewCache = new HashMap<Integer, View>();
	private ArrayList<GQActivity> activities;

	public ActivityListAdapter(GQActivityListActivity activity, Context context, ArrayList<GQActivity> activities) {
		super(context, 0, activities);
		this.activity = activity;
		inflater = LayoutInflater.from(context);
		this.activities = activities;
	}

	public int getCount() {
		return super.getCount();
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view = viewCache.get(Integer.valueOf(position));
		GQActivity entity = activities.get(position);

		if (view == null) {
			view = inflater.inflate(R.layout.item_gq_activities, null);
			viewCache.put(Integer.valueOf(position), view);
		}

		ImageView imageView = (ImageView) view
				.findViewById(R.id.receive_coupon_iv);
		
	    // The image load is requested on every call, including when the cached view is returned.
	    ImageLoadHelper.getInstance(activity).displayImage(entity.getImage(), imageView);
		return view;
	}
	
	
}
