/*
 * Pages are tracked as ItemInfo records in items, sorted by position. populate creates and
 * destroys them through the adapter's startUpdate, instantiateItem, destroyItem and finishUpdate
 * calls, and calculatePageOffsets gives each one its offset. onLayout places each page at
 * paddingLeft plus its offset times the client width, so scrolling only moves scrollX over that
 * strip; decor children are shifted again on every scroll so they stay in place. Touches pass from
 * onInterceptTouchEvent and onTouchEvent through startDrag and performDrag to determineTargetPage.
 * A release settles through the Scroller in computeScroll until finishScroll runs the
 * end-of-scroll task, and before the first layout a page change only records currentItem and
 * requests a layout.
 */
package com.pelnevia.gqm.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.os.ParcelableCompat;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Horizontal pager over a ViewPagerAdapter, for use inside another swiping parent. It keeps the
 * current page and offscreenPageLimit pages on each side, and once a horizontal drag starts it
 * keeps the gesture from its parents. Page offsets count in page widths from page 0. Scroll
 * states: 0 idle, 1 dragging, 2 settling.
 */
public class ChildViewPager extends ViewGroup {
	/**
	 * Resorts items after dataSetChanged has renumbered their positions.
	 */
	private static final ItemInfoPositionComparator ITEM_COMPARATOR = new ItemInfoPositionComparator();
	/**
	 * Sorts the children into drawing order, which is used only while a page transformer is set.
	 */
	private static final ViewPositionComparator VIEW_COMPARATOR = new ViewPositionComparator();
	/**
	 * Only layout_gravity is read from XML, at index 0.
	 */
	private static final int[] LAYOUT_ATTRS = new int[] { android.R.attr.layout_gravity };
	/**
	 * Upper bound, in milliseconds, on the length of a settle animation.
	 */
	private static final int MAX_SETTLE_DURATION = 600;
	/**
	 * In dp. A release counts as a fling only when the total drag is longer than this and the
	 * velocity is high enough as well.
	 */
	private static final int MIN_DISTANCE_FOR_FLING = 25;
	/**
	 * In dp per second; density scales it into minimumVelocity.
	 */
	private static final int MIN_FLING_VELOCITY = 400;

	/**
	 * The live pages, kept in position order because populate inserts each new page at its sorted
	 * index.
	 */
	private final ArrayList<ItemInfo> items = new ArrayList<ItemInfo>();
	/**
	 * Reused by infoForCurrentScrollPosition for a page that has no view yet, so its contents
	 * change on the next call.
	 */
	private final ItemInfo tempItem = new ItemInfo();
	ViewPagerAdapter adapter;
	int currentItem;
	/**
	 * -1 means no saved page is waiting. onRestoreInstanceState sets it when no adapter is
	 * attached, and setAdapter uses it and clears it.
	 */
	private int restoredCurItem = -1;
	private Parcelable restoredAdapterState;
	private ClassLoader restoredClassLoader;
	private Scroller scroller;
	private PagerDataObserver observer;
	/**
	 * Scroll range in page widths. firstOffset is always 0; lastOffset is the offset at which the
	 * last page's right edge meets the right edge of the client area.
	 */
	private float firstOffset = 0;
	private float lastOffset = 0;
	/**
	 * Height spec for the pages, made after top and bottom decor views have taken their space.
	 */
	private int childHeightMeasureSpec;
	/**
	 * True only while onMeasure runs populate, so views added or removed then go through the
	 * in-layout calls.
	 */
	private boolean inLayout;
	/**
	 * While true, a page change only stores currentItem and the next onLayout jumps to it.
	 * Attaching to a window and setAdapter set it again.
	 */
	private boolean firstLayout = true;
	/**
	 * Set on release. Until finishScroll or a new touch clears it, populate only refreshes the
	 * drawing order and does not create or destroy pages.
	 */
	private boolean populatePending;
	private boolean beingDragged;
	/**
	 * A mostly vertical move was seen, so the rest of this gesture is left to others until up or
	 * cancel.
	 */
	private boolean unableToDrag;
	private int touchSlop;
	private int minimumVelocity;
	private int maximumVelocity;
	private int flingDistance;
	/**
	 * On a touch down during a settle, a remaining distance above this (2 dp) turns the catch into
	 * a drag.
	 */
	private int closeEnough;
	private float lastMotionX;
	private float initialMotionX;
	private float initialMotionY;
	/**
	 * -1 while no pointer is tracked.
	 */
	private int activePointerId = -1;
	private VelocityTracker velocityTracker;
	/**
	 * Never below 1, because setOffscreenPageLimit raises smaller values to 1.
	 */
	private int offscreenPageLimit = 1;
	private int scrollState = 0;
	/**
	 * Counted in onLayout; when it is 0, onPageScrolled skips moving decor views.
	 */
	private int decorChildCount;
	private OnPageChangeListener pageChangeListener;
	private OnAdapterChangeListener adapterChangeListener;
	private PageTransformer pageTransformer;
	private boolean reverseDrawingOrder;
	/**
	 * Children in drawing order, rebuilt only while a transformer is set.
	 */
	private ArrayList<View> drawingOrderedChildren;
	/**
	 * Posted by finishScroll when a scroll ends, and removed again on detach.
	 */
	private final Runnable endScrollRunnable = new EndScrollRunnable(this);

	public ChildViewPager(Context context) {
		super(context);
		initViewPager();
	}

	public ChildViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViewPager();
	}

	private void initViewPager() {
		setWillNotDraw(false);
		// Child views get focus before the pager itself.
		setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
		setFocusable(true);
		Context context = getContext();
		scroller = new Scroller(context, new ScrollInterpolator());
		ViewConfiguration configuration = ViewConfiguration.get(context);
		float density = context.getResources().getDisplayMetrics().density;
		touchSlop = configuration.getScaledPagingTouchSlop();
		// 400 dp/s converted to px/s: at density 2, a fling needs more than 800 px/s.
		minimumVelocity = (int) (MIN_FLING_VELOCITY * density);
		maximumVelocity = configuration.getScaledMaximumFlingVelocity();
		// 25 dp, which is 50 px at density 2.
		flingDistance = (int) (MIN_DISTANCE_FOR_FLING * density);
		closeEnough = (int) (2 * density);
		ViewCompat.setAccessibilityDelegate(this, new ChildViewPagerAccessibilityDelegate(this));
		// Only an AUTO setting is raised to YES; an explicit choice is kept.
		if (ViewCompat.getImportantForAccessibility(this) == ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_AUTO) {
			ViewCompat.setImportantForAccessibility(this, ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_YES);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// A pending end-of-scroll task must not run once the view is detached.
		removeCallbacks(endScrollRunnable);
		super.onDetachedFromWindow();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// After re-attaching, the next layout jumps to the current page without animating.
		firstLayout = true;
	}

	/**
	 * The listener hears only real changes; setting the same state again reports nothing.
	 */
	void setScrollState(int newState) {
		if (scrollState == newState) {
			return;
		}
		scrollState = newState;
		if (pageChangeListener != null) {
			pageChangeListener.onPageScrollStateChanged(newState);
		}
	}

	/**
	 * Destroys the old adapter's pages, starts again at page 0 (or at a restored page) and tells
	 * the adapter change listener.
	 */
	public void setAdapter(ViewPagerAdapter newAdapter) {
		// The old pages are torn down inside one startUpdate/finishUpdate pair.
		if (adapter != null) {
			adapter.unregisterDataSetObserver(observer);
			adapter.startUpdate(this);
			for (ItemInfo ii : items) {
				adapter.destroyItem(this, ii.position, ii.item);
			}
			adapter.finishUpdate(this);
			items.clear();
			// Goes backwards so that each removal does not shift the indices still to be visited;
			// decor views are kept.
			for (int i = getChildCount() - 1; i >= 0; i--) {
				if (!((LayoutParams) getChildAt(i).getLayoutParams()).isDecor) {
					removeViewAt(i);
				}
			}
			currentItem = 0;
			scrollTo(0, 0);
		}
		ViewPagerAdapter oldAdapter = adapter;
		adapter = newAdapter;
		if (adapter != null) {
			// One observer is created once and reused for every later adapter.
			if (observer == null) {
				observer = new PagerDataObserver(this);
			}
			adapter.registerDataSetObserver(observer);
			// Clears any wait left from a settle, so the next populate builds pages.
			populatePending = false;
			// How the first pages appear: a restored page is applied at once; a pager that has
			// already been laid out populates now; otherwise the next layout does it.
			boolean wasFirstLayout = firstLayout;
			firstLayout = true;
			// Applies the state kept by onRestoreInstanceState when it arrived before any adapter;
			// always=true applies the page even if it equals currentItem.
			if (restoredCurItem >= 0) {
				adapter.restoreState(restoredAdapterState, restoredClassLoader);
				setCurrentItemInternal(restoredCurItem, false, true, 0);
				restoredCurItem = -1;
				restoredAdapterState = null;
				restoredClassLoader = null;
			} else if (!wasFirstLayout) {
				populate();
			} else {
				requestLayout();
			}
		}
		// Fires only when the adapter instance really changes, including a change to or from null.
		if (adapterChangeListener != null && oldAdapter != newAdapter) {
			adapterChangeListener.onAdapterChanged(oldAdapter, newAdapter);
		}
	}

	public ViewPagerAdapter getAdapter() {
		return adapter;
	}

	void setOnAdapterChangeListener(OnAdapterChangeListener listener) {
		adapterChangeListener = listener;
	}

	public void setOnPageChangeListener(OnPageChangeListener listener) {
		pageChangeListener = listener;
	}

	/**
	 * Scrolls smoothly once the pager has been laid out; before that it jumps.
	 */
	public void setCurrentItem(int item) {
		// Clearing populatePending lets populate build pages even while a release settle is still
		// running.
		populatePending = false;
		setCurrentItemInternal(item, !firstLayout, false, 0);
	}

	public void setCurrentItem(int item, boolean smoothScroll) {
		populatePending = false;
		setCurrentItemInternal(item, smoothScroll, false, 0);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * always forces the work even when item equals currentItem, and velocity shapes the settle
	 * duration. Nothing happens without an adapter or with zero pages.
	 */
	void setCurrentItemInternal(int item, boolean smoothScroll, boolean always, int velocity) {
		if (adapter == null || adapter.getCount() <= 0) {
			return;
		}
		// The check on items.size() lets a first call on an empty pager still populate.
		if (!always && currentItem == item && items.size() != 0) {
			return;
		}
		// Out-of-range requests are clamped: -3 becomes 0, and 10 on 5 pages becomes 4.
		item = Math.max(0, Math.min(item, adapter.getCount() - 1));
		// Pages passed over on a long jump stay until the scroll ends.
		if (item > currentItem + offscreenPageLimit || item < currentItem - offscreenPageLimit) {
			for (ItemInfo ii : items) {
				ii.scrolling = true;
			}
		}
		// Worked out before currentItem is changed below.
		boolean dispatchSelected = currentItem != item;
		// Before the first layout there are no sizes to scroll by, so only the index is stored and
		// a layout is requested.
		if (firstLayout) {
			currentItem = item;
			if (dispatchSelected && pageChangeListener != null) {
				pageChangeListener.onPageSelected(item);
			}
			requestLayout();
		} else {
			// populate comes first, so the target's ItemInfo and offset exist when scrollToItem
			// reads them.
			populate(item);
			scrollToItem(item, smoothScroll, velocity, dispatchSelected);
		}
	}

	/**
	 * The target x is the page's offset, clamped to [firstOffset, lastOffset], times the client
	 * width. With four pages of width 0.5, lastOffset is 1, so page 3 (offset 1.5) scrolls only to
	 * 1 * width.
	 */
	private void scrollToItem(int item, boolean smoothScroll, int velocity, boolean dispatchSelected) {
		ItemInfo info = infoForPosition(item);
		int destX = 0;
		if (info != null) {
			destX = (int) (getClientWidth() * Math.max(firstOffset, Math.min(info.offset, lastOffset)));
		}
		// A smooth scroll reports the selection as it starts. A jump reports it first, then ends
		// any running settle and moves straight to the target.
		if (smoothScroll) {
			smoothScrollTo(destX, velocity);
			if (dispatchSelected && pageChangeListener != null) {
				pageChangeListener.onPageSelected(item);
			}
		} else {
			if (dispatchSelected && pageChangeListener != null) {
				pageChangeListener.onPageSelected(item);
			}
			finishScroll(false);
			scrollTo(destX, 0);
			// A jump has no computeScroll frames, so the scroll callbacks are sent from here.
			pageScrolled(destX);
		}
	}

	/**
	 * Reverse order draws later pages first. The transformer gets each page's position relative
	 * to the current scroll, in page widths: 0 on screen, -1 one page to the left.
	 */
	public void setPageTransformer(boolean reverseDrawingOrder, PageTransformer transformer) {
		// Populates only when a transformer is added or removed, because that switches the child
		// drawing order on or off.
		boolean needsPopulate = (transformer != null) != (pageTransformer != null);
		pageTransformer = transformer;
		setChildrenDrawingOrderEnabled(transformer != null);
		this.reverseDrawingOrder = reverseDrawingOrder;
		if (needsPopulate) {
			populate();
		}
	}

	@Override
	protected int getChildDrawingOrder(int childCount, int i) {
		// The i-th drawn child comes from the sorted list, reversed if asked, and is mapped back
		// to the child index that populate stored.
		int index = reverseDrawingOrder ? childCount - 1 - i : i;
		return ((LayoutParams) drawingOrderedChildren.get(index).getLayoutParams()).childIndex;
	}

	public int getOffscreenPageLimit() {
		return offscreenPageLimit;
	}

	public void setOffscreenPageLimit(int limit) {
		if (limit < 1) {
			limit = 1;
		}
		if (limit != offscreenPageLimit) {
			offscreenPageLimit = limit;
			populate();
		}
	}

	private void smoothScrollTo(int x, int velocity) {
		// With no pages there is nothing to animate.
		if (getChildCount() == 0) {
			return;
		}
		int sx = getScrollX();
		int dx = x - sx;
		// Already at the target: the settle is finished directly and the pages are rebuilt.
		if (dx == 0) {
			finishScroll(false);
			populate();
			setScrollState(0);
			return;
		}
		setScrollState(2);
		int width = getClientWidth();
		velocity = Math.abs(velocity);
		int duration;
		// With a velocity, the duration is four times the finger's travel time: 500 px at 2000
		// px/s gives 4 * 250 = 1000 ms, capped to 600. Without one, it is 100 ms plus 100 ms per
		// page width moved, so one full page takes 200 ms.
		if (velocity > 0) {
			duration = 4 * Math.round(1000f * Math.abs(dx) / velocity);
		} else {
			duration = (int) ((Math.abs(dx) / (width * adapter.getPageWidth(currentItem)) + 1) * 100);
		}
		scroller.startScroll(sx, getScrollY(), dx, 0, Math.min(duration, MAX_SETTLE_DURATION));
		ViewCompat.postInvalidateOnAnimation(this);
	}

	private ItemInfo addNewItem(int position, int index) {
		ItemInfo ii = new ItemInfo();
		ii.position = position;
		ii.item = adapter.instantiateItem(this, position);
		ii.widthFactor = adapter.getPageWidth(position);
		// An index past the end appends the page. Callers pass the sorted insertion index, which
		// keeps items in position order.
		if (index < 0 || index >= items.size()) {
			items.add(ii);
		} else {
			items.add(index, ii);
		}
		return ii;
	}

	/**
	 * Asks the adapter where each page went. Moved pages keep their views, pages reported as -2
	 * (gone) are destroyed, and the current page follows its item or is clamped into range.
	 */
	void dataSetChanged() {
		int adapterCount = adapter.getCount();
		// Starts true when fewer pages are held than the window of 2 * limit + 1 and the adapter
		// has more, e.g. limit 1, 2 held, 5 in the adapter.
		boolean needPopulate = items.size() < offscreenPageLimit * 2 + 1 && items.size() < adapterCount;
		int newCurrItem = currentItem;
		boolean isUpdating = false;
		for (int i = 0; i < items.size(); i++) {
			ItemInfo ii = items.get(i);
			int newPos = adapter.getItemPosition(ii.item);
			// A page reported as -1 is kept as it is.
			if (newPos == -1) {
				continue;
			}
			if (newPos == -2) {
				// Removing inside the loop, so i steps back to visit the element that moved into
				// slot i.
				items.remove(i);
				i--;
				// All destroys share one startUpdate/finishUpdate pair, opened at the first
				// destroy.
				if (!isUpdating) {
					adapter.startUpdate(this);
					isUpdating = true;
				}
				adapter.destroyItem(this, ii.position, ii.item);
				needPopulate = true;
				// When the current page is destroyed, the index is kept but clamped to the new
				// count: current page 4 with 3 pages left becomes 2.
				if (currentItem == ii.position) {
					newCurrItem = Math.max(0, Math.min(currentItem, adapterCount - 1));
				}
				continue;
			}
			if (ii.position != newPos) {
				// The current page follows its item to the item's new position.
				if (ii.position == currentItem) {
					newCurrItem = newPos;
				}
				ii.position = newPos;
				needPopulate = true;
			}
		}
		if (isUpdating) {
			adapter.finishUpdate(this);
		}
		// Positions may now be out of order, and both populate and calculatePageOffsets walk items
		// in sorted order.
		Collections.sort(items, ITEM_COMPARATOR);
		if (needPopulate) {
			for (int i = 0; i < getChildCount(); i++) {
				LayoutParams lp = (LayoutParams) getChildAt(i).getLayoutParams();
				if (!lp.isDecor) {
					// A widthFactor of 0 marks the view for populate to copy in its factor and
					// position again from its ItemInfo.
					lp.widthFactor = 0.f;
				}
			}
			// always=true makes populate and the scroll run even when the index did not change.
			setCurrentItemInternal(newCurrItem, false, true, 0);
			requestLayout();
		} else {
			// The page count may have changed, and with it the scroll range.
			calculatePageOffsets(adapterCount);
		}
	}

	void populate() {
		populate(currentItem);
	}

	/**
	 * Makes newCurrentItem current, creates the pages within offscreenPageLimit of it, destroys the
	 * others (unless a scroll still passes over them) and recomputes every page offset.
	 */
	void populate(int newCurrentItem) {
		if (currentItem != newCurrentItem) {
			currentItem = newCurrentItem;
		}
		// With no adapter, or while a release settle is running, only the drawing order is
		// refreshed; currentItem has still been updated above.
		if (adapter == null || populatePending) {
			sortChildDrawingOrder();
			return;
		}
		adapter.startUpdate(this);
		int count = adapter.getCount();
		// The window of pages to keep: with limit 1 and 5 pages, current page 0 gives 0..1 and
		// current page 3 gives 2..4.
		int startPos = Math.max(0, currentItem - offscreenPageLimit);
		int endPos = Math.min(count - 1, currentItem + offscreenPageLimit);
		for (int i = items.size() - 1; i >= 0; i--) {
			ItemInfo ii = items.get(i);
			// Pages outside the window are destroyed, except those a long jump still passes over;
			// those stay until finishScroll clears the mark, unless their position no longer
			// exists.
			if ((ii.position < startPos || ii.position > endPos) && (!ii.scrolling || ii.position >= count)) {
				items.remove(i);
				adapter.destroyItem(this, ii.position, ii.item);
			}
		}
		// Each missing position is inserted at its sorted index.
		for (int pos = startPos; pos <= endPos; pos++) {
			if (infoForPosition(pos) == null) {
				int index = 0;
				while (index < items.size() && items.get(index).position < pos) {
					index++;
				}
				addNewItem(pos, index);
			}
		}
		calculatePageOffsets(count);
		ItemInfo curItem = infoForPosition(currentItem);
		// The adapter is given null when the current page has no ItemInfo.
		adapter.setPrimaryItem(this, currentItem, curItem != null ? curItem.item : null);
		adapter.finishUpdate(this);

		// childIndex is refreshed for every child, since adding and removing views shifts the
		// indices.
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			lp.childIndex = i;
			// Only views whose widthFactor is 0 take the factor and position of their ItemInfo;
			// these are new views, or all views after dataSetChanged.
			if (!lp.isDecor && lp.widthFactor == 0.f) {
				ItemInfo ii = infoForChild(child);
				if (ii != null) {
					lp.widthFactor = ii.widthFactor;
					lp.position = ii.position;
				}
			}
		}
		sortChildDrawingOrder();
	}

	/**
	 * Each page's offset is the sum of the widths of the pages before it, so page p of equal
	 * pages sits at p. The last offset is where the last page fills the screen.
	 */
	private void calculatePageOffsets(int count) {
		float offset = 0;
		int index = 0;
		// Walks every adapter position, not only the held pages, so offsets stay right across
		// gaps; index only moves forward because items is sorted.
		for (int pos = 0; pos < count; pos++) {
			float width = adapter.getPageWidth(pos);
			while (index < items.size() && items.get(index).position < pos) {
				index++;
			}
			if (index < items.size() && items.get(index).position == pos) {
				items.get(index).offset = offset;
				items.get(index).widthFactor = width;
			}
			if (pos == count - 1) {
				// Widths 1, 1 and 0.5 give offsets 0, 1 and 2, and lastOffset 2 + 0.5 - 1 = 1.5. A
				// single page of width 0.5 gives 0, which means no scrolling.
				lastOffset = Math.max(0, offset + width - 1);
			}
			offset += width;
		}
		firstOffset = 0;
		// An empty adapter has no scroll range.
		if (count == 0) {
			lastOffset = 0;
		}
	}

	private void sortChildDrawingOrder() {
		// Without a transformer the child drawing order is off, so the list is not rebuilt.
		if (pageTransformer != null) {
			if (drawingOrderedChildren == null) {
				drawingOrderedChildren = new ArrayList<View>();
			} else {
				drawingOrderedChildren.clear();
			}
			for (int i = 0; i < getChildCount(); i++) {
				drawingOrderedChildren.add(getChildAt(i));
			}
			Collections.sort(drawingOrderedChildren, VIEW_COMPARATOR);
		}
	}

	@Override
	public Parcelable onSaveInstanceState() {
		SavedState ss = new SavedState(super.onSaveInstanceState());
		ss.position = currentItem;
		if (adapter != null) {
			// Without an adapter, the adapter state stays null.
			ss.adapterState = adapter.saveState();
		}
		return ss;
	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
		// State of any other class goes straight to the superclass.
		if (!(state instanceof SavedState)) {
			super.onRestoreInstanceState(state);
			return;
		}
		SavedState ss = (SavedState) state;
		super.onRestoreInstanceState(ss.getSuperState());
		// With an adapter, the state is restored now; without one, it is kept for setAdapter to
		// apply.
		if (adapter != null) {
			adapter.restoreState(ss.adapterState, ss.loader);
			setCurrentItemInternal(ss.position, false, true, 0);
		} else {
			restoredCurItem = ss.position;
			restoredAdapterState = ss.adapterState;
			restoredClassLoader = ss.loader;
		}
	}

	/**
	 * Views that implement ViewPagerDecor, or whose params say so, are decor: they stay in place
	 * while the pages scroll under them.
	 */
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		if (!checkLayoutParams(params)) {
			// Params of any other class are replaced by defaults, which lose their size and
			// gravity.
			params = generateLayoutParams(params);
		}
		LayoutParams lp = (LayoutParams) params;
		// The |= keeps a decor flag that the params already carry.
		lp.isDecor |= child instanceof ViewPagerDecor;
		// During populate in onMeasure, pages are added without a new layout request and are
		// marked to be measured in onLayout; adding a decor view at that time throws.
		if (inLayout) {
			if (lp.isDecor) {
				throw new IllegalStateException("Cannot add pager decor view during layout");
			}
			lp.needsMeasure = true;
			addViewInLayout(child, index, params);
		} else {
			super.addView(child, index, params);
		}
	}

	@Override
	public void removeView(View view) {
		// During populate in onMeasure, a removal goes through removeViewInLayout.
		if (inLayout) {
			removeViewInLayout(view);
		} else {
			super.removeView(view);
		}
	}

	/**
	 * Asks the adapter whether the view belongs to each held item in turn; returns null for decor
	 * views or views with no held item.
	 */
	ItemInfo infoForChild(View child) {
		for (ItemInfo ii : items) {
			if (adapter.isViewFromObject(child, ii.item)) {
				return ii;
			}
		}
		return null;
	}

	/**
	 * Linear search; returns null when no live page has that position.
	 */
	ItemInfo infoForPosition(int position) {
		for (ItemInfo ii : items) {
			if (ii.position == position) {
				return ii;
			}
		}
		return null;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Takes whatever size the parent offers; with an UNSPECIFIED spec the size is 0, the
		// default passed in.
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
		int childWidthSize = getClientWidth();
		int childHeightSize = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			// This first pass measures decor views only.
			if (child.getVisibility() == GONE || !lp.isDecor) {
				continue;
			}
			int vgrav = lp.gravity & Gravity.VERTICAL_GRAVITY_MASK;
			// A top or bottom decor spans the width and takes its height from what the pages get;
			// decor with any other vertical gravity does not shrink the pages.
			boolean consumeVertical = vgrav == Gravity.TOP || vgrav == Gravity.BOTTOM;
			int widthMode = consumeVertical ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST;
			int heightMode = MeasureSpec.AT_MOST;
			int widthSize = childWidthSize;
			int heightSize = childHeightSize;
			if (lp.width != LayoutParams.WRAP_CONTENT) {
				widthMode = MeasureSpec.EXACTLY;
				if (lp.width != LayoutParams.MATCH_PARENT) {
					widthSize = lp.width;
				}
			}
			if (lp.height != LayoutParams.WRAP_CONTENT) {
				heightMode = MeasureSpec.EXACTLY;
				if (lp.height != LayoutParams.MATCH_PARENT) {
					heightSize = lp.height;
				}
			}
			child.measure(MeasureSpec.makeMeasureSpec(widthSize, widthMode),
					MeasureSpec.makeMeasureSpec(heightSize, heightMode));
			// For example, 800 px of height with a 100 px top strip leaves 700 px for the pages.
			if (consumeVertical) {
				childHeightSize -= child.getMeasuredHeight();
			}
		}
		childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(childHeightSize, MeasureSpec.EXACTLY);
		// populate runs here so the page views exist before they are measured; inLayout sends
		// their adds and removals through the in-layout calls.
		inLayout = true;
		populate();
		inLayout = false;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			if (child.getVisibility() != GONE && !lp.isDecor) {
				// A page's width is the client width times its factor: 0.5 of 1000 px gives 500
				// px.
				child.measure(MeasureSpec.makeMeasureSpec((int) (childWidthSize * lp.widthFactor),
						MeasureSpec.EXACTLY), childHeightMeasureSpec);
			}
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Skipped on the first sizing (oldw 0) and when there are no pages.
		if (w != oldw && oldw > 0 && !items.isEmpty()) {
			// Keeps the current page on screen at the new width.
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
			}
			ItemInfo ii = infoForPosition(currentItem);
			// Uses the new client width: page 2 at offset 2 moves from 2000 to 1600 when the width
			// shrinks from 1000 to 800.
			int scrollPos = ii != null ? (int) (getClientWidth() * Math.min(ii.offset, lastOffset)) : 0;
			if (scrollPos != getScrollX()) {
				finishScroll(false);
				scrollTo(scrollPos, getScrollY());
			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int height = b - t;
		int paddingLeft = getPaddingLeft();
		int paddingTop = getPaddingTop();
		int paddingRight = getPaddingRight();
		int paddingBottom = getPaddingBottom();
		int scrollX = getScrollX();
		int decorCount = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			if (child.getVisibility() == GONE || !lp.isDecor) {
				continue;
			}
			// Decor views are shifted by scrollX so they stay over the visible area wherever the
			// strip is scrolled.
			int childLeft = decorLeft(child, lp, width) + scrollX;
			int childTop;
			// Top and bottom decor views stack: each one uses up padding that the next decor view
			// and the pages would otherwise get.
			switch (lp.gravity & Gravity.VERTICAL_GRAVITY_MASK) {
			case Gravity.CENTER_VERTICAL:
				childTop = Math.max((height - child.getMeasuredHeight()) / 2, paddingTop);
				break;
			case Gravity.BOTTOM:
				childTop = height - paddingBottom - child.getMeasuredHeight();
				paddingBottom += child.getMeasuredHeight();
				break;
			case Gravity.TOP:
				childTop = paddingTop;
				paddingTop += child.getMeasuredHeight();
				break;
			default:
				childTop = paddingTop;
				break;
			}
			child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(),
					childTop + child.getMeasuredHeight());
			decorCount++;
		}
		int childWidth = width - paddingLeft - paddingRight;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			ItemInfo ii;
			// This second pass handles pages only; views the adapter does not match to a held item
			// are skipped.
			if (child.getVisibility() == GONE || lp.isDecor || (ii = infoForChild(child)) == null) {
				continue;
			}
			// A page at offset 1.5 with a 1000 px client width starts at paddingLeft + 1500.
			int childLeft = paddingLeft + (int) (childWidth * ii.offset);
			// Views added during layout are measured once more here, with the height left after
			// decor, and the flag is cleared.
			if (lp.needsMeasure) {
				lp.needsMeasure = false;
				child.measure(MeasureSpec.makeMeasureSpec((int) (childWidth * lp.widthFactor),
						MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height - paddingTop
						- paddingBottom, MeasureSpec.EXACTLY));
			}
			child.layout(childLeft, paddingTop, childLeft + child.getMeasuredWidth(),
					paddingTop + child.getMeasuredHeight());
		}
		decorChildCount = decorCount;
		// On the first layout the stored currentItem is applied by a jump, without a selection
		// callback.
		if (firstLayout) {
			scrollToItem(currentItem, false, 0, false);
		}
		firstLayout = false;
	}

	/**
	 * Left edge of a decor view within the pager's padding, by its horizontal gravity.
	 */
	private int decorLeft(View child, LayoutParams lp, int width) {
		switch (lp.gravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
		case Gravity.CENTER_HORIZONTAL:
			// Centred decor stays at least paddingLeft from the left edge.
			return Math.max((width - child.getMeasuredWidth()) / 2, getPaddingLeft());
		case Gravity.RIGHT:
			return width - getPaddingRight() - child.getMeasuredWidth();
		default:
			return getPaddingLeft();
		}
	}

	@Override
	public void computeScroll() {
		// Each frame moves to the scroller's x and reports the scroll. Once the scroller is done,
		// finishScroll(true) posts the end-of-scroll task instead of running it at once.
		if (!scroller.isFinished() && scroller.computeScrollOffset()) {
			int oldX = getScrollX();
			int x = scroller.getCurrX();
			if (oldX != x) {
				scrollTo(x, getScrollY());
				pageScrolled(x);
			}
			ViewCompat.postInvalidateOnAnimation(this);
			return;
		}
		finishScroll(true);
	}

	/**
	 * Turns scroll x into the page under the left edge and the fraction past its start: x = 1500
	 * with a 1000 px width and equal pages gives page 1, offset 0.5, 500 px. With no pages it
	 * reports zeros and returns false.
	 */
	private boolean pageScrolled(int xpos) {
		if (items.size() == 0) {
			onPageScrolled(0, 0, 0);
			return false;
		}
		ItemInfo ii = infoForCurrentScrollPosition();
		int width = getClientWidth();
		float pageOffset = width > 0 ? (((float) xpos / width) - ii.offset) / ii.widthFactor : 0;
		onPageScrolled(ii.position, pageOffset, (int) (pageOffset * width));
		return true;
	}

	/**
	 * Keeps decor views in place, then tells the listener and the transformer.
	 */
	protected void onPageScrolled(int position, float offset, int offsetPixels) {
		if (decorChildCount > 0) {
			int scrollX = getScrollX();
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				LayoutParams lp = (LayoutParams) child.getLayoutParams();
				if (lp.isDecor) {
					// Moves each decor view by the difference between where it is and where it
					// belongs at this scroll.
					int childOffset = decorLeft(child, lp, getWidth()) + scrollX - child.getLeft();
					if (childOffset != 0) {
						child.offsetLeftAndRight(childOffset);
					}
				}
			}
		}
		if (pageChangeListener != null) {
			pageChangeListener.onPageScrolled(position, offset, offsetPixels);
		}
		if (pageTransformer != null && getClientWidth() > 0) {
			int scrollX = getScrollX();
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				if (!((LayoutParams) child.getLayoutParams()).isDecor) {
					// A page's position is its left edge minus scrollX, in client widths: a page
					// at 2000 with scrollX 1500 and a 1000 px width gets 0.5.
					pageTransformer.transformPage(child, (float) (child.getLeft() - scrollX) / getClientWidth());
				}
			}
		}
	}

	/**
	 * Ends a settle at its final position. When a page set is due, it runs the end-of-scroll task,
	 * posted or at once.
	 */
	private void finishScroll(boolean postEvents) {
		// Only a settle (state 2) is snapped to rest, since abortAnimation moves the scroller to
		// its final position.
		boolean needPopulate = scrollState == 2;
		if (needPopulate) {
			scroller.abortAnimation();
			int oldX = getScrollX();
			int x = scroller.getCurrX();
			if (oldX != x) {
				scrollTo(x, scroller.getCurrY());
				pageScrolled(x);
			}
		}
		// Clears the release wait so that the coming populate builds pages.
		populatePending = false;
		// Pages kept through a long jump lose their mark here, which forces a populate that drops
		// them.
		for (ItemInfo ii : items) {
			if (ii.scrolling) {
				needPopulate = true;
				ii.scrolling = false;
			}
		}
		if (needPopulate) {
			// From computeScroll the task is posted to the next animation frame; other callers run
			// it at once.
			if (postEvents) {
				ViewCompat.postOnAnimation(this, endScrollRunnable);
			} else {
				endScrollRunnable.run();
			}
		}
	}

	/**
	 * Run when a scroll has come to rest: sets up the pages around the current one.
	 */
	void completeScroll() {
		populate();
	}

	private ItemInfo infoForCurrentScrollPosition() {
		int width = getClientWidth();
		float scrollOffset = width > 0 ? (float) getScrollX() / width : 0;
		// Reads items.get(0), so items must hold at least one page.
		ItemInfo result = items.get(0);
		int index = 0;
		// Picks the last held page whose offset is at or before the scroll offset.
		for (int i = 1; i < items.size() && items.get(i).offset <= scrollOffset; i++) {
			result = items.get(i);
			index = i;
		}
		// A gap left by a long jump: the page under the scroll position has no view yet.
		int nextPos = index + 1 < items.size() ? items.get(index + 1).position : adapter.getCount();
		// Example: with pages 0 and 5 held after a jump and a scroll offset of 2.3 over equal
		// widths, the walk steps from page 0 up to page 2, at offset 2.
		if (scrollOffset >= result.offset + result.widthFactor && result.position + 1 < nextPos) {
			tempItem.position = result.position;
			tempItem.offset = result.offset;
			tempItem.widthFactor = result.widthFactor;
			while (tempItem.position + 1 < nextPos && scrollOffset >= tempItem.offset + tempItem.widthFactor) {
				tempItem.offset += tempItem.widthFactor;
				tempItem.position++;
				tempItem.widthFactor = adapter.getPageWidth(tempItem.position);
			}
			// The shared tempItem is returned, not a held page.
			return tempItem;
		}
		return result;
	}

	/**
	 * Returns 0 before the first measure.
	 */
	private int getClientWidth() {
		return getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
	}

	@Override
	public boolean canScrollHorizontally(int direction) {
		// A negative direction means scrolling left, possible while scrollX is above firstOffset
		// times the width; a positive direction is possible while scrollX is below lastOffset
		// times the width.
		if (adapter == null) {
			return false;
		}
		int width = getClientWidth();
		if (direction < 0) {
			return getScrollX() > (int) (width * firstOffset);
		} else if (direction > 0) {
			return getScrollX() < (int) (width * lastOffset);
		}
		return false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		// The gesture is over: its state is dropped and the children keep the events.
		if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
			resetTouch();
			return false;
		}
		// In mid-gesture, the earlier decision is reused: a drag takes every event, and a vertical
		// gesture takes none.
		if (action != MotionEvent.ACTION_DOWN) {
			if (beingDragged) {
				return true;
			}
			if (unableToDrag) {
				return false;
			}
		}
		switch (action) {
		case MotionEvent.ACTION_MOVE:
			startDragIfHorizontal(ev);
			break;
		case MotionEvent.ACTION_DOWN:
			lastMotionX = initialMotionX = ev.getX();
			initialMotionY = ev.getY();
			activePointerId = ev.getPointerId(0);
			unableToDrag = false;
			// Brings the scroller's current x up to date before it is compared with its final x.
			scroller.computeScrollOffset();
			// Within closeEnough of its end, the settle is snapped to rest instead, and the touch
			// goes to the children.
			if (scrollState == 2 && Math.abs(scroller.getFinalX() - scroller.getCurrX()) > closeEnough) {
				// Catching a settling page starts a drag at once.
				scroller.abortAnimation();
				populatePending = false;
				populate();
				startDrag();
			} else {
				finishScroll(false);
				beingDragged = false;
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
			onSecondaryPointerUp(ev);
			break;
		}
		// Every event seen here goes to the velocity tracker, so a drag started here already has
		// its history.
		trackVelocity(ev);
		return beingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Down events on a screen edge are not taken.
		if (ev.getAction() == MotionEvent.ACTION_DOWN && ev.getEdgeFlags() != 0) {
			return false;
		}
		// With no pages, the touch is not taken.
		if (adapter == null || adapter.getCount() == 0) {
			return false;
		}
		trackVelocity(ev);
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// A down stops any settle and rebuilds the pages at once.
			scroller.abortAnimation();
			populatePending = false;
			populate();
			lastMotionX = initialMotionX = ev.getX();
			initialMotionY = ev.getY();
			activePointerId = ev.getPointerId(0);
			break;
		case MotionEvent.ACTION_MOVE:
			if (!beingDragged) {
				startDragIfHorizontal(ev);
			} else {
				int index = ev.findPointerIndex(activePointerId);
				if (index >= 0) {
					performDrag(ev.getX(index));
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			if (beingDragged) {
				// Velocity in px per second, capped at the system's maximum fling speed.
				velocityTracker.computeCurrentVelocity(1000, maximumVelocity);
				int initialVelocity = (int) velocityTracker.getXVelocity(activePointerId);
				// With populatePending set, the populate inside setCurrentItemInternal only stores
				// the new index; the pages change once finishScroll runs after the settle.
				populatePending = true;
				int width = getClientWidth();
				ItemInfo ii = infoForCurrentScrollPosition();
				float pageOffset = width > 0 ? ((float) getScrollX() / width - ii.offset) / ii.widthFactor : 0;
				int index = ev.findPointerIndex(activePointerId);
				// If the active pointer is missing from this event, the last known x is used.
				int totalDelta = (int) ((index >= 0 ? ev.getX(index) : lastMotionX) - initialMotionX);
				int nextPage = determineTargetPage(ii.position, pageOffset, initialVelocity, totalDelta);
				// always=true makes even a return to the same page animate.
				setCurrentItemInternal(nextPage, true, true, initialVelocity);
				resetTouch();
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			if (beingDragged) {
				// Cancel slides back to the current page without a selection callback.
				scrollToItem(currentItem, true, 0, false);
				resetTouch();
			}
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			// The new pointer takes over the drag from where it touched.
			lastMotionX = ev.getX(ev.getActionIndex());
			activePointerId = ev.getPointerId(ev.getActionIndex());
			break;
		case MotionEvent.ACTION_POINTER_UP:
			onSecondaryPointerUp(ev);
			int index = ev.findPointerIndex(activePointerId);
			if (index >= 0) {
				lastMotionX = ev.getX(index);
			}
			break;
		}
		// Once the pager has pages, it consumes every event.
		return true;
	}

	/**
	 * A move past the touch slop that is mostly sideways starts a drag; a mostly vertical one
	 * leaves the gesture to the parents.
	 */
	private void startDragIfHorizontal(MotionEvent ev) {
		int index = activePointerId == -1 ? -1 : ev.findPointerIndex(activePointerId);
		if (index < 0) {
			return;
		}
		float x = ev.getX(index);
		float xDiff = Math.abs(x - initialMotionX);
		float yDiff = Math.abs(ev.getY(index) - initialMotionY);
		// Horizontal means xDiff beyond the slop and more than twice yDiff: 30 px sideways and 10
		// px down starts a drag, while 30 px sideways and 20 px down does not.
		if (xDiff > touchSlop && xDiff * 0.5f > yDiff) {
			startDrag();
			// lastMotionX is placed one slop from the start, so the page moves only by the
			// distance past the slop: start at 100, slop 16 and finger at 130 give a first move of
			// 14 px.
			lastMotionX = x - initialMotionX > 0 ? initialMotionX + touchSlop : initialMotionX - touchSlop;
			performDrag(x);
		} else if (yDiff > touchSlop) {
			unableToDrag = true;
		}
	}

	private void startDrag() {
		beingDragged = true;
		if (getParent() != null) {
			// Parents stop intercepting for the rest of this gesture.
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		setScrollState(1);
	}

	private void performDrag(float x) {
		// A finger moving left gives a positive delta, which scrolls right.
		float deltaX = lastMotionX - x;
		lastMotionX = x;
		int width = getClientWidth();
		float scrollX = getScrollX() + deltaX;
		// Clamped to the scroll range, so the pages never move past either end.
		scrollX = Math.max(width * firstOffset, Math.min(scrollX, width * lastOffset));
		// The fraction lost by the int scrollTo is carried in lastMotionX: scrollX 100.7 scrolls
		// to 100 and keeps 0.7 for the next move.
		lastMotionX += scrollX - (int) scrollX;
		scrollTo((int) scrollX, getScrollY());
		pageScrolled((int) scrollX);
	}

	/**
	 * A fling goes one page in its direction; a slow release goes to the page that shows most,
	 * with a bias towards the page the drag started from.
	 */
	private int determineTargetPage(int currentPage, float pageOffset, int velocity, int deltaX) {
		int targetPage;
		if (Math.abs(deltaX) > flingDistance && Math.abs(velocity) > minimumVelocity) {
			// Positive velocity is a finger moving right, which goes back to the page under the
			// left edge; negative velocity goes to the next page.
			targetPage = velocity > 0 ? currentPage : currentPage + 1;
		} else {
			// Rounding leans towards currentItem. Dragging forward, offset 0.5 plus 0.4 truncates
			// to 0, so the page stays. Dragging back from page 2 with currentPage 1 and offset
			// 0.5, adding 0.6 gives 1, which returns to page 2.
			float truncator = currentPage >= currentItem ? 0.4f : 0.6f;
			targetPage = currentPage + (int) (pageOffset + truncator);
		}
		// The target is clamped to the held pages.
		if (items.size() > 0) {
			targetPage = Math.max(items.get(0).position,
					Math.min(targetPage, items.get(items.size() - 1).position));
		}
		return targetPage;
	}

	private void onSecondaryPointerUp(MotionEvent ev) {
		int pointerIndex = ev.getActionIndex();
		// Acts only if the lifted pointer was the tracked one: the other of the first two pointers
		// takes over, and the velocity history restarts.
		if (ev.getPointerId(pointerIndex) == activePointerId) {
			int newPointerIndex = pointerIndex == 0 ? 1 : 0;
			lastMotionX = ev.getX(newPointerIndex);
			activePointerId = ev.getPointerId(newPointerIndex);
			if (velocityTracker != null) {
				velocityTracker.clear();
			}
		}
	}

	private void trackVelocity(MotionEvent ev) {
		if (velocityTracker == null) {
			// The tracker is obtained on first use and recycled in resetTouch.
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);
	}

	private void resetTouch() {
		beingDragged = false;
		unableToDrag = false;
		activePointerId = -1;
		if (velocityTracker != null) {
			velocityTracker.recycle();
			velocityTracker = null;
		}
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		// Defaults fill the pager, with gravity 0 and not decor.
		return new LayoutParams();
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		return generateDefaultLayoutParams();
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		// Only this class's params pass; addView replaces any others.
		return p instanceof LayoutParams && super.checkLayoutParams(p);
	}

	@Override
	public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new LayoutParams(getContext(), attrs);
	}

	/**
	 * Pages fill the pager; decor views are placed by gravity. childIndex is the child's index in
	 * the pager, used for the drawing order.
	 */
	public static class LayoutParams extends ViewGroup.LayoutParams {
		public boolean isDecor;
		public int gravity;
		/**
		 * 0 until populate copies in the page's factor.
		 */
		float widthFactor = 0.f;
		/**
		 * Set for views added during layout; onLayout measures such a view once and clears it.
		 */
		boolean needsMeasure;
		int position;
		int childIndex;

		public LayoutParams() {
			super(MATCH_PARENT, MATCH_PARENT);
		}

		public LayoutParams(Context context, AttributeSet attrs) {
			super(context, attrs);
			TypedArray a = context.obtainStyledAttributes(attrs, LAYOUT_ATTRS);
			// Falls back to TOP when the attribute is absent.
			gravity = a.getInteger(0, Gravity.TOP);
			a.recycle();
		}
	}

	/**
	 * The current page and the adapter's own state.
	 */
	public static class SavedState extends BaseSavedState {
		int position;
		Parcelable adapterState;
		ClassLoader loader;

		public SavedState(Parcelable superState) {
			super(superState);
		}

		SavedState(Parcel in, ClassLoader loader) {
			super(in);
			// A null loader falls back to this class's own loader.
			if (loader == null) {
				loader = getClass().getClassLoader();
			}
			position = in.readInt();
			adapterState = in.readParcelable(loader);
			// Kept so that restoreState can pass it to the adapter.
			this.loader = loader;
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			super.writeToParcel(out, flags);
			out.writeInt(position);
			// The write order must match the reading constructor: position first, then the adapter
			// state.
			out.writeParcelable(adapterState, flags);
		}

		public static final Parcelable.Creator<SavedState> CREATOR = ParcelableCompat
				.newCreator(new SavedStateCreator());
	}
}
