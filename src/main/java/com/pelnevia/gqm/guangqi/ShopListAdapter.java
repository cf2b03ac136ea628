/*
 * Adapts SearchResultActivity's shops for a ListView, showing each Shop as "name(address)" in a
 * single label. The list passed in is kept by reference, so changes the activity makes appear
 * after notifyDataSetChanged. Rows are recycled through a ShopViewHolder stored as the row view's
 * tag.
 */
package com.pelnevia.gqm.guangqi;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelnevia.gqm.R;
import com.pelnevia.gqm.model.Shop;

import java.util.ArrayList;

class ShopListAdapter extends BaseAdapter {

	final SearchResultActivity activity;
	
	private Context context;
	private LayoutInflater inflater;

	// 要显示的商铺
	private ArrayList<Shop> shops;

	public ShopListAdapter(SearchResultActivity activity, Context context, ArrayList al) {
		super();
		this.activity = activity;
		this.context = context;
		this.shops = al;
		this.inflater = LayoutInflater.from(this.context);
	}

	/**
	 * @return 指定位置的商铺
	 */
	public Shop getShop(int index) {
		return this.shops.get(index);
	}

	@Override
	public int getCount() {
		return this.shops.size();
	}

	@Override
	public Object getItem(int position) {
		return getShop(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int index, View convertView, ViewGroup parent) {
		View itemView = convertView;
		ShopViewHolder holder = null;
		if (null == itemView) {
			holder = new ShopViewHolder(this);
			itemView = this.inflater.inflate(R.layout.listitem_only_text, null);
			holder.label = (TextView) itemView.findViewById(R.id.label);
			itemView.setTag(holder);
		} else {
			holder = (ShopViewHolder) itemView.getTag();
		}

		Shop shop = this.getShop(index);
		if (shop != null) {
			String shopName = shop.getName();
			String address = shop.getAddress();

			// A null or whitespace-only name falls back to the shop_default_name string. The
			// address is appended as is, so a null address prints as "null".
			if(shopName == null || TextUtils.isEmpty(shopName.trim())) {
				shopName = activity.getResources().getString(R.string.shop_default_name);
				holder.label.setText(shopName + "(" + address + ")");
			}else {
				holder.label.setText(shopName + "(" + address + ")");
			}
			holder.label.setTag(shop);
		}
		// Odd positions get the white background and even ones blue, so index 0 is blue and index
		// 1 is white. Both branches set a color, so a recycled row never keeps its previous one.
		if (index % 2 != 0) {
			itemView.setBackgroundColor(activity.getResources().getColor(R.color.site_white_bg_color));
		} else {
			itemView.setBackgroundColor(activity.getResources().getColor(R.color.site_blue_bg_color));
		}
		return itemView;
	}

}
