/*
 * Robolectric test that a ClearableEditText, and the ClearableEditTextForSearch subclass, empties
 * itself and calls its RefreshListener when tapped at the right edge. The clear icon sits there as
 * the right compound drawable. A tap elsewhere must leave the text alone. cleared counts the
 * listener calls across both fields.
 */
package com.pelnevia.gqm.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.pelnevia.gqm.callback.RefreshListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ClearableEditTextTest {
	private int cleared;

	/**
	 * Focus and text come first, because the test expects the icon to be showing by then. The
	 * explicit 400 by 100 measure and layout give the taps known bounds.
	 */
	private ClearableEditText focusedField(ClearableEditText field, Activity activity) {
		activity.setContentView(field);
		field.setRefreshListener(new RefreshListener() {
			public void onFinish() {
				cleared++;
			}
		});
		field.requestFocus();
		field.setText("13800000000");
		field.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
		field.layout(0, 0, 400, 100);
		return field;
	}

	/**
	 * A down and an up 50 ms later at the same point. y 50 is the vertical middle of the 100-pixel
	 * field.
	 */
	private static void tapUp(View v, float x) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 50, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, 50, 0));
	}

	@Test
	public void tapOnTheClearIconEmptiesTheFieldAndTellsTheListener() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		for (ClearableEditText field : new ClearableEditText[] { new ClearableEditText(activity),
				new ClearableEditTextForSearch(activity) }) {
			focusedField(field, activity);
			assertNotNull(field.getCompoundDrawables()[2]);
			// x 100 is well left of the icon, so nothing is cleared.
			tapUp(field, 100);
			assertEquals("13800000000", field.getText().toString());
			// x 399 is the last pixel column of the 400-pixel-wide field, under the right
			// drawable.
			tapUp(field, 399);
			assertEquals("", field.getText().toString());
			assertNull(field.getCompoundDrawables()[2]);
		}
		// One clear for each of the two fields.
		assertEquals(2, cleared);
	}
}
