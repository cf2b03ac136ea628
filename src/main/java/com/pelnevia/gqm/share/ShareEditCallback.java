/*
 * Applies choices made in the location selector to FragmentShare. A market pick shows its name,
 * stores it as circleCode, clears loaded and reloads the list at once. A city pick stores
 * cityCode, clears circleCode and sets loaded without reloading. On dismiss, the avatar and arrow
 * icon are restored, and loaded chooses between reloading from page 1 and broadcasting a
 * district-list refresh.
 */
package com.pelnevia.gqm.share;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.pelnevia.gqm.R;
import com.pelnevia.gqm.widget.MarketSelectionCallback;

class ShareEditCallback implements MarketSelectionCallback {
	final FragmentShare share;

	ShareEditCallback(FragmentShare share) {
		this.share = share;
	}

	@Override
	public void onMarketSelected(int marketId, String market, String marketName) {
		share.cityView.setText(marketName);
		share.circleCode = market;
		// Clearing loaded means a following onDismiss broadcasts instead of reloading the list a
		// second time.
		share.loaded = false;
		share.loadShareList(true, true);
		if (share.sharePopup != null) {
			share.sharePopup.dismiss();
		}
	}

	@Override
	public void onDataLoaded() {
		share.loadSelectedLocation();
	}

	@Override
	public void onCitySelected(String cityCode, String cityName) {
		share.loaded = true;
		share.cityCode = cityCode;
		// circleCode is cleared so a market from the previous city is not sent with the new
		// cityCode.
		share.circleCode = null;
		share.cityView.setText(cityName);
	}

	@Override
	public void onDismiss() {
		share.avatarView.setVisibility(View.VISIBLE);
		share.cityView.setCompoundDrawablesWithIntrinsicBounds(null, null, share.getResources().getDrawable(R.drawable.search_arrow_list), null);
		// page is reset to 1 so the reload starts from the first page for the new city.
		if (share.loaded) {
			share.page = 1;
			share.loadShareList(true, true);
		} else {
			Intent intent = new Intent("com.pelnevia.gqm.refresh.district_list");
			LocalBroadcastManager.getInstance(share.context).sendBroadcast(intent);
		}
	}
}
