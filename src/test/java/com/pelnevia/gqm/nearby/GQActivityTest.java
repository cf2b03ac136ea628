/*
 * Checks the mall activity list opened from the Nearby tile and an activity's detail against a
 * BackendServer, including the list's offline retry and a detail started for an unknown id. The
 * @After hook undoes Nearby.offline, so every test starts online.
 */
package com.pelnevia.gqm.nearby;

import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.TextView;

import com.pelnevia.gqm.AppHost;
import com.pelnevia.gqm.R;
import com.pelnevia.gqm.main.FragmentMain;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

/** The mall activities list and an activity's detail. */
@RunWith(RobolectricTestRunner.class)
public class GQActivityTest {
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
	public void activityListAndDetail() {
		FragmentMain main = host.startToMain();
		GQActivityListActivity list = Nearby.tile(host, main, R.id.nearby_activity, GQActivityListActivity.class);
		assertTrue(host.idleUntil(() -> list.activities.size() == 2, 5000));
		// The image is kept as the relative path the server sends, not a full URL.
		assertEquals("activity/1.png", list.activities.get(0).getImage());

		// Position 1 is the first activity, since the list view has a header at 0.
		list.listView.getRefreshableView().performItemClick(null, 1, 0);
		GQActivityDetailActivity detail = host.runUntil(GQActivityDetailActivity.class, 5000);
		TextView content = detail.findViewById(R.id.contentText);
		assertTrue(host.idleUntil(() -> content.getText().toString().contains("满200元可抽奖一次"), 5000));
	}

	/** No network shows the retry, which loads the list; an unknown activity shows the server's word. */
	@Test
	public void failures() {
		FragmentMain main = host.startToMain();
		Nearby.offline();
		GQActivityListActivity list = Nearby.tile(host, main, R.id.nearby_activity, GQActivityListActivity.class);
		// When offline, the list's empty layout is shown; tapping it once back online reloads both
		// activities.
		assertTrue(host.idleUntil(() -> list.findViewById(R.id.emptyLayout).isShown(), 5000));
		Nearby.online();
		list.findViewById(R.id.emptyLayout).performClick();
		assertTrue(host.idleUntil(() -> list.activities.size() == 2, 5000));

		// Id "99" does not exist, so the server's message comes up as a toast.
		host.start(new Intent(RuntimeEnvironment.getApplication(), GQActivityDetailActivity.class).putExtra("gqactivity_id", "99"));
		assertTrue(host.idleUntil(() -> "活动不存在".equals(ShadowToast.getTextOfLatestToast()), 5000));
	}
}
