/*
 * Receives the selector popup's market pick, city pick, dismissal and the end of city data
 * loading.
 */
package com.pelnevia.gqm.widget;

public interface MarketSelectionCallback {
	void onMarketSelected(int which, String marketId, String name);
	void onCitySelected(String id,String name);
	void onDismiss();
	void onDataLoaded();
}
