/*
 * Checks the promotion list on FragmentNearbyOffers and the promotion detail screen, whose body
 * arrives in a WebView through loadDataWithBaseURL. One test reaches the detail from the list. The
 * other starts it directly with the discount intent and also covers the offline retry and an
 * unknown id. The @After hook restores the real address that Nearby.offline replaces.
 */
package com.pelnevia.gqm.nearby;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.pelnevia.gqm.AppHost;
import com.pelnevia.gqm.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

/**
 * Discounts and promotions. Their list is FragmentNearbyOffers's first tab (Nearby.offers).
 */
@RunWith(RobolectricTestRunner.class)
public class DiscountTest {
	private final AppHost host = new AppHost();

	@BeforeClass
	public static void server() throws Exception {
		BackendServer.start();
	}

	@After
	public void online() {
		Nearby.online();
	}

	@Test
	public void promotionListAndDetail() {
		// The couponTab id is the tab that shows activityList, the two promotions.
		FragmentNearbyOffers nearby = Nearby.offers(host.startToMain(), R.id.couponTab);
		assertTrue(host.idleUntil(() -> nearby.activityList.size() == 2, 5000));
		assertTrue(AppHost.texts(nearby.getView()).containsAll(java.util.Arrays.asList("春装满300减80", "周末茶饮第二杯半价")));

		// Position 1 is the first promotion, below the list view's header.
		nearby.listView.getRefreshableView().performItemClick(null, 1, 0);
		DiscountDetailActivity detail = host.runUntil(DiscountDetailActivity.class, 5000);
		WebView page = detail.findViewById(R.id.webview);
		assertTrue(host.idleUntil(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null, 5000));
		assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("满300元立减80元"));
	}

	/** Opened as the list opens it: no network shows the retry, which loads; an unknown one fails. */
	@Test
	public void detailFailures() {
		// The main screen is brought up first, and the detail is then started on top of it as the
		// list would start it.
		host.startToMain();
		Nearby.offline();
		DiscountDetailActivity detail = (DiscountDetailActivity) host.start(discount("1"));
		assertTrue(host.idleUntil(() -> detail.findViewById(R.id.lay_empty).isShown(), 5000));
		Nearby.online();
		detail.findViewById(R.id.lay_empty).performClick();
		WebView page = detail.findViewById(R.id.webview);
		assertTrue(host.idleUntil(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null, 5000));

		// Id "99" is not on the server, which answers with a toast and leaves the empty text
		// shown.
		DiscountDetailActivity unknown = (DiscountDetailActivity) host.start(discount("99"));
		assertTrue(host.idleUntil(() -> "促销不存在".equals(ShadowToast.getTextOfLatestToast()), 5000));
		assertTrue(unknown.findViewById(R.id.empty_text).isShown());
	}

	/**
	 * Builds the extras the detail reads: the promotion's id and a name.
	 */
	private static Intent discount(String id) {
		return new Intent(org.robolectric.RuntimeEnvironment.getApplication(), DiscountDetailActivity.class)
				.putExtra("discount_id", id).putExtra("discount_name", "促销");
	}
}
