/*
 * Robolectric tests that drive a ChildViewPager inside a real activity. setUp gives it a
 * three-page Pages adapter and a 400 by 300 pixel size, and it logs each onPageSelected call into
 * events. The tests then check the current item, the scroll offset, which page views are children
 * (shownPages) and the logged selections. Layout is forced by hand through layout(), which tests
 * call again after swapping the adapter or changing its data, so the pager has rebuilt its
 * children before they are read.
 */
package com.pelnevia.gqm.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.Application;
import android.database.DataSetObserver;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChildViewPagerTest {
	private ChildViewPager pager;
	/**
	 * JUnit makes a new test instance for each test method, so this list starts empty in every
	 * test and holds only that test's selections.
	 */
	private final List<String> events = new ArrayList<String>();

	/** Pages are TextViews showing their position; removed pages report -2 (gone). */
	static class Pages extends ViewPagerAdapter {
		/**
		 * count and gone are plain fields a test may change and then announce through
		 * observer.onChanged(), as removedCurrentPageFallsBackToTheLastOne does.
		 */
		int count;
		boolean gone;
		/**
		 * Keeps the last observer passed to registerDataSetObserver, so a test can fire onChanged
		 * without going through the adapter.
		 */
		DataSetObserver observer;

		Pages(int count) {
			this.count = count;
		}

		@Override
		public int getCount() {
			return count;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			TextView page = new TextView(container.getContext());
			page.setText("page " + position);
			container.addView(page);
			return page;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void registerDataSetObserver(DataSetObserver dataSetObserver) {
			super.registerDataSetObserver(dataSetObserver);
			observer = dataSetObserver;
		}

		@Override
		public int getItemPosition(Object object) {
			// Every page answers the same value, so setting gone affects all pages at once.
			return gone ? -2 : -1;
		}
	}

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		pager = new ChildViewPager(activity);
		pager.setOnPageChangeListener(new OnPageChangeListener() {
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			public void onPageSelected(int position) {
				events.add("selected " + position);
			}

			public void onPageScrollStateChanged(int state) {
			}
		});
		pager.setAdapter(new Pages(3));
		activity.setContentView(pager, new ViewGroup.LayoutParams(400, 300));
		layout();
	}

	/**
	 * Measures and lays out at exactly 400 by 300, so one page is 400 pixels wide and page n sits
	 * at scroll offset n times 400.
	 */
	private void layout() {
		pager.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
		pager.layout(0, 0, 400, 300);
	}

	/**
	 * Joins each child's text with a trailing ';' in child order: "page 1;page 2;" means only
	 * pages 1 and 2 exist as views.
	 */
	private String shownPages() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < pager.getChildCount(); i++) {
			sb.append(((TextView) pager.getChildAt(i)).getText()).append(';');
		}
		return sb.toString();
	}

	@Test
	public void selectingAPageScrollsToItAndKeepsOnlyItsNeighbours() {
		// At item 0 only page 0 and its right neighbour exist.
		assertEquals("page 0;page 1;", shownPages());
		pager.setCurrentItem(2, false);
		assertEquals(2, pager.getCurrentItem());
		// 2 pages times 400 pixels gives 800.
		assertEquals(800, pager.getScrollX());
		assertEquals("[selected 2]", events.toString());
		// Page 0, two steps from the current page, has been destroyed.
		assertEquals("page 1;page 2;", shownPages());
		// Out of range: clamped to the last page, which is already current.
		pager.setCurrentItem(7, false);
		// No new event, since the selection did not change.
		assertEquals("[selected 2]", events.toString());
	}

	@Test
	public void swipeLeftGoesToTheNextPage() {
		long t = SystemClock.uptimeMillis();
		// Presses at x 300, then drags left in twelve 20-pixel steps 10 ms apart down to x 60, 240
		// pixels in all, and lifts there.
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 150, 0));
		for (int x = 280; x >= 60; x -= 20) {
			t += 10;
			pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, 150, 0));
		}
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 60, 150, 0));
		assertEquals(1, pager.getCurrentItem());
		assertEquals("[selected 1]", events.toString());
	}

	@Test
	public void newAdapterIsReportedAndStartsAtPageZero() {
		final List<Object> changes = new ArrayList<Object>();
		pager.setOnAdapterChangeListener(new OnAdapterChangeListener() {
			public void onAdapterChanged(ViewPagerAdapter oldAdapter, ViewPagerAdapter newAdapter) {
				changes.add(oldAdapter);
				changes.add(newAdapter);
			}
		});
		ViewPagerAdapter old = pager.getAdapter();
		pager.setCurrentItem(1, false);
		// Five pages, with item 1 selected on the old adapter just before the swap.
		Pages fresh = new Pages(5);
		pager.setAdapter(fresh);
		layout();
		assertSame(old, changes.get(0));
		assertSame(fresh, changes.get(1));
		// The old selection of 1 is not carried over to the new adapter.
		assertEquals(0, pager.getCurrentItem());
		assertEquals(0, pager.getScrollX());
		assertEquals("page 0;page 1;", shownPages());
	}

	@Test
	public void removedCurrentPageFallsBackToTheLastOne() {
		pager.setCurrentItem(2, false);
		Pages pages = (Pages) pager.getAdapter();
		// Shrinks to one page and marks every page gone before notifying, so the current item 2 no
		// longer exists and the pager ends on page 0.
		pages.count = 1;
		pages.gone = true;
		pages.observer.onChanged();
		layout();
		assertEquals(0, pager.getCurrentItem());
		assertEquals("page 0;", shownPages());
	}
}
