/*
 * Relays a market click to the presenter's listener, read at click time so one set later still
 * applies; with none set, the click is dropped.
 */
package com.pelnevia.gqm.autoscalescrollview;

import com.pelnevia.gqm.model.Market;

class ForwardingMarketListener implements MarketClickListener {

	ForwardingMarketListener(MarketPresenter marketPresenter) {
		this.presenter = marketPresenter;
	}

	final MarketPresenter presenter;

	@Override
	public void onMarketClick(Market market) {
		if (presenter.listener != null) presenter.listener.onMarketClick(market);
	}
}
