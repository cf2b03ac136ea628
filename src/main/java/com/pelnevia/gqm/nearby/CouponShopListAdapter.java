/*
 * Lists the shops where a coupon can be used. Each row shows the name, branch area and address,
 * with call and show-on-map buttons wired to listeners that reach the owning activity through this
 * adapter.
 */
package com.pelnevia.gqm.nearby;

import android.content.Context;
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

class CouponShopListAdapter extends ArrayAdapter{
	
	final CouponShopListActivity activity;
	
	private LayoutInflater inflater = null;
	
	/**
	 * Row views are kept per position for the adapter's lifetime, so getView never uses
	 * convertView and each position always gets its own view.
	 */
	private Map<Integer,View> viewCache = new HashMap<Integer,View>();
	
	/**
	 * This is the same list handed to ArrayAdapter. For a null list, getCount reports 0 and
	 * getLocation returns null.
	 */
	private ArrayList<ShopLocation> shops;

	public CouponShopListAdapter(CouponShopListActivity activity,Context context, ArrayList shops)
	{
		super(context, 0, shops);
		this.activity = activity;
		this.shops = shops;
		inflater = LayoutInflater.from(context);
	}

	public ShopLocation getLocation(int index){
		return shops != null ? shops.get(index) : null;
	}
	
	@Override
	public int getCount() {
		return shops != null ? shops.size() : 0;
	}
	@Override
	public Object getItem(int position) {
		return getLocation(position);
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View v = viewCache.get(position);
		ShopLocation city = shops.get(position);
		if (v == null) {
			v = inflater.inflate(R.layout.coupon_shoplist_item, null);
			viewCache.put(position, v);
		}
		TextView shopNameTextView = (TextView) v.findViewById(R.id.shoplist_shop_name);
		TextView addressTextView = (TextView) v.findViewById(R.id.shoplist_shop_address);
		TextView callTextView = (TextView) v.findViewById(R.id.shoplist_shop_call);
		
		// Shows the name, then the area in brackets with 店 appended. For example, shop X in area Y
		// shows as X(Y店).
		shopNameTextView.setText(city.getCircleShopName()+"("+city.getAreaname()+"店"+")");
		
		addressTextView.setText(city.getAddress());
		
		// New listeners are attached on every bind, so a cached row always acts on the shop at its
		// current position.
		callTextView.setOnClickListener(new CouponShopCallClickListener(this, city));
		
		TextView showonmap = (TextView) v.findViewById(R.id.shoplist_shop_showonmap);
		
		showonmap.setOnClickListener(new CouponShopMapClickListener(this,city));
		
		return v;
	}
	
	
}
