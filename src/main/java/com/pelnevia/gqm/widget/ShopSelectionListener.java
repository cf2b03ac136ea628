/*
 * Receives the shop search popup's dismissal, the showing of results and the chosen shop with its
 * ids.
 */
package com.pelnevia.gqm.widget;

public interface ShopSelectionListener {
	void onPopupDismissed();

	void onSearchResultsShown();

	void onShopSelected(int areaid, int shopmapid, String shopName,
			String address);
}
