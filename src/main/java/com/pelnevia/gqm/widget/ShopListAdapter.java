/*
 * List adapter over Shop objects that shows each one as "name(address)" in a single text view.
 * Recycled rows are reused through a ShopViewHolder kept in the row tag. The Shop is stored as the
 * name view's tag so that ShopItemClickListener can read it back on tap.
 */
package com.pelnevia.gqm.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelnevia.gqm.R;
import com.pelnevia.gqm.model.Shop;

import java.util.List;

class ShopListAdapter extends BaseAdapter {
	private List<Shop> shops;
	private LayoutInflater inflater;
	private Context context;

	final ShopSearchPopup owner;

	public ShopListAdapter(ShopSearchPopup owner, Context context, List<Shop> data) {
		this.owner = owner;
		this.context = context;
		this.shops = data;
		inflater = LayoutInflater.from(this.context);

	}

	public Shop getShop(int position) {
		return shops.get(position);
	}

	@Override
	public int getCount() {
		return shops.size();
	}

	@Override
	public Object getItem(int position) {
		return getShop(position);
	}

	@Override
	public long getItemId(int position) {
		// The item id is just the position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ShopViewHolder holder = null;
		// A new row is inflated only when no recycled view is offered; otherwise its holder comes
		// back from the tag.
		if (convertView == null) {

			holder = new ShopViewHolder(this);
			convertView = inflater.inflate(R.layout.shop_list_item_simple,
					null);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.nameView);
			convertView.setTag(holder);

		} else {
			holder = (ShopViewHolder) convertView.getTag();
		}

		Shop shop = getShop(position);
		if (shop != null) {
			// A null or empty name hides the text and disables the row, and the name view tag is
			// not updated.
			if ((shop.getName() == null) || (shop.getName().length() == 0)) {
				holder.nameView.setVisibility(View.GONE);
				convertView.setEnabled(false);
			} else {
				holder.nameView.setVisibility(View.VISIBLE);
				convertView.setEnabled(true);
				// Name "A" with address "B" shows "A(B)"; a null address shows as "A(null)".
				holder.nameView.setText(shop.getName() + "(" + shop.getAddress() + ")");
				holder.nameView.setTag(shop);
			}

		}
		return convertView;
	}

}
