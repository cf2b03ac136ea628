/*
 * Fills a market list using one of two row layouts chosen at construction. The checkable row
 * colours the selected market and can show a check icon. The plain row shows a logo, the name with
 * an arrow, and a distance. Each position's row is inflated once and kept in a map. Later calls
 * reuse that position's own view instead of the recycled view the list passes in, and the row data
 * is bound again on every call.
 */
package com.pelnevia.gqm.guangqi;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnevia.gqm.ImageLoadHelper;
import com.pelnevia.gqm.R;
import com.pelnevia.gqm.model.Market;
import com.pelnevia.gqm.util.Utils;
import com.pelnevia.gqm.widget.StrokeTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 商区列表视图填充
 * 
 */
@SuppressLint("UseSparseArrays")
public class MarketAdapter extends ArrayAdapter {
	private ArrayList<Market> markets;
	private LayoutInflater inflater;
	private Context context;
	private boolean checkable = false;// 是否能够对Item进行单选
	/**
	 * Keys are positions, and entries are never removed, so the map keeps one view for every
	 * position ever shown.
	 */
	private Map<Integer, View> viewCache = new HashMap<Integer, View>();
	/**
	 * When true, a selected row only changes text colour, and the check icon is never made
	 * visible.
	 */
	private boolean hideCheckIcon = false;

	public MarketAdapter(Context context, ArrayList<Market> markets, boolean checkable,
			boolean hideCheckIcon) {
		super(context, 0, markets);
		this.markets = markets;
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.checkable = checkable;
		this.hideCheckIcon = hideCheckIcon;
	}

	/**
	 * Returns null when the list is null; an index out of range still throws from the list.
	 */
	public Market getMarket(int index) {
		if (markets != null) {
			return markets.get(index);
		}
		return null;
	}

	@Override
	public int getCount() {
		return markets != null ? markets.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return getMarket(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Market market = markets.get(position);
		// The recycled view passed in is ignored here and replaced by this position's cached view,
		// if there is one.
		convertView = viewCache.get(position);
		if (convertView == null) {
			if (checkable) {
				convertView = inflater.inflate(R.layout.market_item_checkable, null);
			} else {
				convertView = inflater.inflate(R.layout.market_item, null);
			}
			viewCache.put(position, convertView);
		}
		if (checkable) {
			TextView textView = (TextView) convertView.findViewById(R.id.market_name);
			ImageView imageView = (ImageView) convertView.findViewById(R.id.check_icon);
			if (market.isIs_selected()) {
				textView.setTextColor(context.getResources().getColor(R.color.info_color));
				if (!hideCheckIcon) {
					imageView.setVisibility(View.VISIBLE);
				}
				
			} else {
				textView.setTextColor(context.getResources().getColor(R.color.gqm_text_color_normal));
				imageView.setVisibility(View.GONE);
			}
			textView.setText(market.getCirclename());
		} else {
			StrokeTextView textView = (StrokeTextView) convertView.findViewById(R.id.market_name);
			ImageView imageView = (ImageView) convertView.findViewById(R.id.market_logo);
			TextView distanceText = (TextView) convertView.findViewById(R.id.market_distance);
			ImageLoadHelper.getInstance(context).displayImage(market.getPicture(), imageView);
			// The label is shown only when formatDistance yields text, and it then shows the raw
			// distance followed by the kilometre suffix, not the formatted string.
			if(!TextUtils.isEmpty(Utils.formatDistance(market.getDistance()))){
				distanceText.setText(market.getDistance() + "公里");
				distanceText.setVisibility(View.VISIBLE);
			}
			textView.setText(market.getCirclename() + " >");
		}
		return convertView;
	}
}
