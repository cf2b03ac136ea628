/*
 * Adapter for shop category rows in SearchResultActivity. Each row shows an icon, looked up by
 * category name in the activity's codeMap, and the name as its label. Rows are recycled through
 * convertView, with a ShopClassViewHolder kept in the view's tag. This means findViewById runs
 * only when a row is first inflated.
 */
package com.pelnevia.gqm.guangqi;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnevia.gqm.R;
import com.pelnevia.gqm.model.ShopClass;

import java.util.ArrayList;

class ShopClassAdapter extends BaseAdapter {
	final SearchResultActivity searchActivity;
	/**
	 * getCount and getItem read this list with no null check, so the constructor must get a
	 * non-null list. The raw ArrayList parameter is assigned without a type check.
	 */
	private ArrayList<ShopClass> shopClasses;
	private Context context;
	private LayoutInflater inflater;
	
	public ShopClassAdapter(SearchResultActivity searchActivity, Context context, ArrayList shopClasses) {
		this.searchActivity = searchActivity;
		this.context = context;
		this.shopClasses = shopClasses;
		inflater = LayoutInflater.from(this.context);
	}
	
	@Override
	public int getCount() {
		return this.shopClasses.size();
	}

	@Override
	public Object getItem(int position) {
		return this.shopClasses.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is simply the position, so the same item gets a different id once rows before it
		// are added or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ShopClass shopClass = shopClasses.get(position);
		ShopClassViewHolder holder;
		if (convertView == null) {
			holder = new ShopClassViewHolder(this);
			convertView = inflater.inflate(R.layout.shop_class_item_layout, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.shop_class_icon);
			holder.label = (TextView) convertView.findViewById(R.id.shop_class_label);
			convertView.setTag(holder);
		} else {
			// A recycled view must have been built by this method, because its tag is cast to
			// ShopClassViewHolder.
			holder = (ShopClassViewHolder) convertView.getTag();
		}
		String name = shopClass.getName();
		// The icon is cleared when the name has no map entry; the label is set only for a
		// non-empty name, otherwise a reused row keeps the label it showed before.
		if (searchActivity.codeMap.containsKey(name)) {
			// The value is cast to Integer and unboxed, so each codeMap value must be a non-null
			// Integer drawable resource id.
			int res = (Integer) searchActivity.codeMap.get(name);
			holder.icon.setImageResource(res);
		} else {
			holder.icon.setImageDrawable(null);
		}
		if (!TextUtils.isEmpty(name)) {
			holder.label.setText(name);
		}
		return convertView;
	}

}
