/*
 * List adapter for an IndoorFloorView's floor names. It inflates one TextView per row from the
 * given layout and caches it in a ViewHolder tag. It highlights the row whose position equals the
 * owner's map view indoor floor index.
 */
package com.pelnevia.gqm.gqmap.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import com.pelnevia.gqm.R;

class FloorAdapter extends BaseAdapter {
  final IndoorFloorView owner;

  private Context context;
  private List<String> items;
  private int layoutRes;
  private LayoutInflater inflater;
  
  public FloorAdapter(final IndoorFloorView aOwner, Context context,
			int layoutRes, List items) {
	  owner = aOwner;
		this.context = context;
		this.layoutRes = layoutRes;
		this.items = items;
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
		// Row ids are just positions, so they change if the items list is reordered.
		return position;
	}
	
	@Override
	public View getView(int position, View v, ViewGroup parent) {
		ViewHolder holder;
		// The inflated layout root must itself be a TextView, since it is cast directly; recycled
		// rows reuse the holder stored in their tag.
		if (v == null) {
			holder = new ViewHolder(this);
			v = inflater.inflate(layoutRes, null);
			holder.textView = (TextView)v;
			v.setTag(holder);
		} else {
			holder = (ViewHolder)v.getTag();
		}

		if (holder.textView != null) {
			holder.textView.setText(items.get(position));
			// 当前楼层高亮显示
			if (position == owner.mapView.getIndoorFloorIndex()) {
				// The current floor gets a fixed blue background and white text; other rows get
				// the floor bar's list selector background and a color state list.
				holder.textView.setBackgroundResource(R.color.blue0);
				holder.textView.setTextColor(context.getResources().getColor(R.color.white));
			} else {
				holder.textView.setBackgroundResource(R.drawable.listselector_floor_control_bar);
				holder.textView.setTextColor(
						context.getResources().getColorStateList(R.drawable.item_color_floor_control_bar));
			}
			holder.textView.setTextSize(14);
		}

		return v;
	}
  
}
