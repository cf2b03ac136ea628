/*
 * Callback receiving the market of a clicked item.
 */
package com.pelnevia.gqm.autoscalescrollview;

import com.pelnevia.gqm.model.Market;

public interface MarketClickListener {

	void onMarketClick(Market market);
}
