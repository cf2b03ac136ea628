package com.pelnevia.gqm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * The host's part of running the app under Robolectric, as a device's activity manager would do
 * it: it starts the activities the app asks for, drives the main looper while the app's requests
 * run on their threads, and reads what a screen shows. It supplies nothing of the app's own.
 */
public final class AppHost {
	/** Activities started so far, newest last. */
	public final List<ActivityController<? extends Activity>> started = new ArrayList<ActivityController<? extends Activity>>();

	/** Starts the manifest's launcher activity. */
	public Activity launch() {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		return start(intent);
	}

	/** Starts the activity that the intent names, the way the system would. */
	@SuppressWarnings("unchecked")
	public Activity start(Intent intent) {
		try {
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
			started.add(controller);
			return controller.get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Destroys the screens started, newest first, as leaving the app does: their receivers and
	 * countdown timers stop, so none of them runs into the next test.
	 */
	public void close() {
		for (int i = started.size() - 1; i >= 0; i--) {
			try {
				started.get(i).pause().stop().destroy();
			} catch (RuntimeException e) {
				// already finished and destroyed
			}
		}
	}

	/** The newest started activity that is not finishing. */
	public Activity current() {
		for (int i = started.size() - 1; i >= 0; i--) {
			Activity a = started.get(i).get();
			if (!a.isFinishing()) {
				return a;
			}
		}
		return null;
	}

	/**
	 * Runs the main looper, starting each activity the app asks for, until an activity of the
	 * given class is current or the time runs out (then it returns null).
	 */
	@SuppressWarnings("unchecked")
	public <T extends Activity> T runUntil(Class<T> cls, long millis) {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next != null && next.getComponent() != null) {
				start(next);
				continue;
			}
			Activity now = current();
			if (cls.isInstance(now)) {
				return (T) now;
			}
			sleep();
		}
		return null;
	}

	/** Runs the main looper until the condition holds or the time runs out. */
	public boolean idleUntil(java.util.concurrent.Callable<Boolean> condition, long millis) {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				if (condition.call()) {
					return true;
				}
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
			sleep();
		}
		return false;
	}

	/**
	 * Starts the app to its main screen as a returning user does (the introduction pages seen
	 * before), or fails.
	 */
	public com.pelnevia.gqm.main.FragmentMain startToMain() {
		// A new process has no location client of an earlier run; Robolectric keeps statics.
		AppApplication.stopLocation();
		RuntimeEnvironment.getApplication().getSharedPreferences("login_info", 0).edit().clear().commit();
		com.pelnevia.gqm.util.PrefsHelper.putObject(RuntimeEnvironment.getApplication(), "login_info", "login_count", 1);
		launch();
		com.pelnevia.gqm.main.FragmentMain main = runUntil(com.pelnevia.gqm.main.FragmentMain.class, 20000);
		if (main == null) {
			throw new AssertionError("the main screen did not show; current: " + current());
		}
		return main;
	}

	/**
	 * Logs in from the main screen the way a person does: the My tab, its avatar (the login entry), the
	 * account and password, the login button; back on the main screen when it returns.
	 */
	public void logIn(com.pelnevia.gqm.main.FragmentMain main, String account, String password) {
		main.findViewById(R.id.tab_3).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.avatar_image).performClick();
		com.pelnevia.gqm.login.LoginActivity login = runUntil(com.pelnevia.gqm.login.LoginActivity.class, 5000);
		submitLogin(login, account, password);
		if (!idleUntil(() -> login.isFinishing(), 10000)) {
			throw new AssertionError("login did not finish: " + texts(login.getWindow().getDecorView()));
		}
		runUntil(com.pelnevia.gqm.main.FragmentMain.class, 5000);
	}

	/** On the login screen: the account and password typed, the login button tapped. */
	public void submitLogin(Activity login, String account, String password) {
		((TextView) login.findViewById(R.id.login_account)).setText(account);
		((TextView) login.findViewById(R.id.login_password)).setText(password);
		login.findViewById(R.id.login_button_submit).performClick();
	}

	/** The texts a person sees on the view, in layout order. */
	public static List<String> texts(View view) {
		List<String> out = new ArrayList<String>();
		collect(view, out);
		return out;
	}

	private static void collect(View view, List<String> out) {
		if (view == null || view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text != null && text.toString().trim().length() > 0) {
				out.add(text.toString().trim());
			}
		}
		if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) {
			AdapterView<?> list = (AdapterView<?>) view;
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				collect(list.getAdapter().getView(i, null, list), out);
			}
			return;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}

	private static void sleep() {
		try {
			Thread.sleep(20);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
