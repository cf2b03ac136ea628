package com.pelnevia.gqm.guangqi;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelnevia.gqm.R;
import com.pelnevia.gqm.gqmap.model.HistoryLocation;

import java.util.ArrayList;

/**
 * Shows each HistoryLocation as "name(address)". It keeps the list it is given, not a copy, so changes
 * to that list appear after notifyDataSetChanged.
 */
class LocationListAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	final ChooseStartLocActivity activity;

	// 要显示的地址
	private ArrayList<HistoryLocation> locations;

	public LocationListAdapter(ChooseStartLocActivity activity, Context context, ArrayList al) {
		super();
		this.activity = activity;
		this.context = context;
		this.locations = al;
		this.inflater = LayoutInflater.from(this.context);
	}

	/**
	 * @return 指定位置的地址
	 */
	public HistoryLocation getLocation(int index) {
		return locations.get(index);
	}

	@Override
	public int getCount() {
		return locations.size();
	}

	@Override
	public Object getItem(int position) {
		return getLocation(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int index, View convertView, ViewGroup parent) {
		View itemView = convertView;
		TextViewHolder holder = null;
		// New rows get a TextViewHolder in their tag. Recycled rows read the holder back instead
		// of looking the label up again.
		if (null == itemView) {
			holder = new TextViewHolder(this);
			itemView = this.inflater.inflate(R.layout.listitem_only_text, null);
			holder.label = (TextView) itemView.findViewById(R.id.label);
			itemView.setTag(holder);
		} else {
			holder = (TextViewHolder) itemView.getTag();
		}

		HistoryLocation l = this.getLocation(index);
		if (l != null) {
			String name = l.getName();
			if (name != null) {
				name = name.trim();
			}
			// Blank labels fall back to shop_default_name.
			if (name == null || name.length() == 0) {
				name = activity.getResources().getString(R.string.shop_default_name);
			}
			holder.label.setText(name + "(" + l.getAddress() + ")");
			// The HistoryLocation is kept on the label so it can be read back from the view.
			holder.label.setTag(l);
		}
		return itemView;
	}

}
