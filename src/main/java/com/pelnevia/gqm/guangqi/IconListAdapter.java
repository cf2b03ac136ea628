/*
 * Shows a list of icon-and-name rows built from maps, keeping a holder in each row's tag so that
 * recycled rows skip the view lookups.
 */
package com.pelnevia.gqm.guangqi;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnevia.gqm.R;

import java.util.ArrayList;
import java.util.HashMap;

//图标列表的Adapter
public class IconListAdapter extends BaseAdapter {

	/**
	 * Each map holds an Integer drawable id under "img", which may be absent, and a value under
	 * "name" whose toString is shown. The list itself must not be null.
	 */
	private ArrayList<HashMap<String, Object>> items;
	private LayoutInflater inflater;
	private Context context;

	public IconListAdapter(Context context, ArrayList<HashMap<String, Object>> inputItems) {
		this.context = context;
		this.items = inputItems;
		inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		IconListViewHolder holder = null;

		if(convertView == null) {
			holder = new IconListViewHolder(this);
			convertView = inflater.inflate(R.layout.icon_list_item, null);

			holder.icon = (ImageView) convertView.findViewById(R.id.item_image);
			holder.name = (TextView) convertView.findViewById(R.id.item_name);

			// Storing the holder as the tag lets the else branch get it back when the list hands
			// this row in again.
			convertView.setTag(holder);
		} else {
			holder = (IconListViewHolder) convertView.getTag();
		}

		if(items.get(position).get("img") != null) {
			holder.icon.setImageResource((Integer) items.get(position).get("img"));
		} else {
			// Clearing the image stops a recycled row from keeping the previous item's icon.
			holder.icon.setImageDrawable(null);
		}
		holder.name.setText(items.get(position).get("name").toString());
		return convertView;
	}

}
