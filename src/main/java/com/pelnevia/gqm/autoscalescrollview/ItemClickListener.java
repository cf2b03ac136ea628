/*
 * Forwards the item's market to the binder's listener when one is set and the item view reports
 * itself clickable; the listener is read at click time.
 */
package com.pelnevia.gqm.autoscalescrollview;

import android.view.View;

import com.pelnevia.gqm.model.Market;

class ItemClickListener implements android.view.View.OnClickListener {

	final MarketItemBinder binder;
	private final GuangQiItemView itemView;
	private final Market market;

	ItemClickListener(MarketItemBinder marketItemBinder, GuangQiItemView view, Market market) {
		this.binder = marketItemBinder;
		this.itemView = view;
		this.market = market;
	}

	@Override
	public void onClick(View v) {
		if ((binder.listener != null) && (itemView.isClickable())) {
			binder.listener.onMarketClick(market);
		}
	}
}
