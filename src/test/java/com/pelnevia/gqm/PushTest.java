/*
 * Each test drives the app under Robolectric through AppHost. It plays the push service's part by
 * broadcasting its receiver action with a callback type and extras, then checks the notification
 * shown, the message count and the stored row. The backend is started once for the class, and the
 * statics the receiver keeps are cleared around each test.
 */
package com.pelnevia.gqm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.ImageView;

import com.pelnevia.gqm.main.FragmentMain;
import com.pelnevia.gqm.main.SplashActivity;
import com.pelnevia.gqm.model.GQMessage;
import com.pelnevia.gqm.my.MessageListActivity;
import com.pelnevia.gqm.notification.NotificationDbHelper;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.android.tpush.service.XGPushService;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import server.BackendServer;

/**
 * Push registration (login, boot), a message through the XG push stand-in into MessageReceiver,
 * the notification it shows and the record NotificationStore keeps.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

	/**
	 * JUnit builds a new instance per test, so each test gets its own host.
	 */
	private final AppHost host = new AppHost();
	private final Application app = RuntimeEnvironment.getApplication();

	@BeforeClass
	public static void server() throws Exception {
		BackendServer.start();
	}

	/**
	 * The same reset runs before and after each test, since Robolectric keeps static fields
	 * between tests of a run.
	 */
	@Before
	@After
	public void reset() {
		MessageReceiver.messageCount = 0;
		MessageReceiver.notificationManager = null;
		AppApplication.hasNewMessage = false;
	}

	/** Delivers what the push service would: a callback of the given type with its extras. */
	private void push(String type, String... extras) {
		// The package keeps the broadcast to this app's receivers.
		Intent intent = new Intent(XGPushBaseReceiver.ACTION).setPackage(app.getPackageName()).putExtra("type", type);
		// Extras come as name, value pairs; an odd count makes the last name read past the array
		// and throw.
		for (int i = 0; i < extras.length; i += 2) {
			intent.putExtra(extras[i], extras[i + 1]);
		}
		app.sendBroadcast(intent);
		// Idling runs the receiver before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private ShadowNotificationManager notifications() {
		return shadowOf((NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE));
	}

	@Test
	public void messageWithoutATypeStillShowsANotification() {
		FragmentMain main = host.startToMain();
		host.logIn(main, "13800000001", "pass1001");
		// The content has no type field; the title still comes from its title field.
		push("text", "customContent", "{\"id\":\"9\",\"title\":\"t\",\"content\":\"c\"}");
		assertEquals("t", notifications().getNotification(R.string.app_name).extras.getString(Notification.EXTRA_TITLE));
	}

	@Test
	public void messageShowsANotificationAndIsStored() throws Exception {
		FragmentMain main = host.startToMain();
		host.logIn(main, "13800000001", "pass1001");
		// Logging in binds the push account, read back here as 1.
		assertEquals("1", XGPushManager.getAccount());
		main.findViewById(R.id.tab_3).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		push("text", "customContent", "{\"id\":\"7\",\"title\":\"新品到店\",\"content\":\"春装上新\",\"type\":\"1\"}");

		// All messages share one notification id, the app name resource, so each new one replaces
		// the last; the count of 1 below rests on that.
		Notification shown = notifications().getNotification(R.string.app_name);
		assertEquals("新品到店", shown.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("春装上新", shown.extras.getString(Notification.EXTRA_TEXT));
		// A tap opens the message list with the parsed message, id 7, as the message_list extra.
		Intent open = shadowOf(shown.contentIntent).getSavedIntent();
		assertEquals(MessageListActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("7", ((GQMessage) open.getSerializableExtra("message_list")).getId());
		ImageView bell = (ImageView) main.findViewById(R.id.message_icon);
		// The message also reaches the open main screen: its bell icon is checked here.
		assertEquals(R.drawable.cc_new, shadowOf(bell.getDrawable()).getCreatedFromResId());

		push("text", "customContent", "{\"id\":\"8\",\"title\":\"满减\",\"content\":\"满200减50\",\"type\":\"1\"}");
		assertEquals(1, notifications().size());
		// The second message turns the title into the summary form carrying the count, 2.
		assertEquals("逛街(2条新消息)", notifications().getNotification(R.string.app_name).extras.getString(Notification.EXTRA_TITLE));

		// The showed callback takes its title, content and activity from plain extras and writes a
		// row; the newest row is read back.
		push("showed", "title", "满减", "content", "满200减50", "activity", SplashActivity.class.getName());
		try (Cursor row = new NotificationDbHelper(app).getReadableDatabase()
				.rawQuery("SELECT title, content, activity, update_time FROM notification", null)) {
			assertTrue(row.moveToLast());
			assertEquals("满减", row.getString(0));
			assertEquals("满200减50", row.getString(1));
			assertEquals(SplashActivity.class.getName(), row.getString(2));
			assertNotNull(row.getString(3));
		}
	}

	@Test
	public void bootRegistersPushAndStartsItsService() {
		// Drains the services started while the app started, so the next one read is the boot's.
		while (shadowOf(app).getNextStartedService() != null) {
			// the start's own registration
		}
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(XGPushService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		// Registration leaves a token set.
		assertNotNull(XGPushManager.getToken());
	}

	@Test
	public void messageRules() {
		// There is no login here, so the pushes below reach a guest.
		host.startToMain();
		List<Intent> coupons = new ArrayList<Intent>();
		// Collects the local broadcasts for a used coupon.
		LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				coupons.add(intent);
			}
		}, new IntentFilter("com.pelnevia.gqm.coupon_used_message"));

		// Type 6 (a coupon was used) goes to the coupon screens only.
		push("text", "customContent", "{\"id\":\"9\",\"type\":\"6\",\"linkid\":\"3\"}");
		assertEquals(1, coupons.size());
		assertEquals(0, notifications().size());
		// Unreadable custom content shows nothing, but is counted.
		push("text", "customContent", "{oops");
		assertEquals(0, notifications().size());
		// A guest's notification opens the app through the splash screen.
		push("text", "customContent", "{\"id\":\"10\",\"title\":\"活动\",\"content\":\"周末特惠\",\"type\":\"2\"}");
		Notification shown = notifications().getNotification(R.string.app_name);
		// The 3 counts all three pushes of this test, the coupon and unreadable ones included.
		assertEquals("逛街(3条新消息)", shown.extras.getString(Notification.EXTRA_TITLE));
		assertEquals(SplashActivity.class.getName(), shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
		// A click on a notification starts the count again.
		push("clicked");
		assertEquals(0, MessageReceiver.messageCount);
	}
}
