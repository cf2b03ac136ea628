/*
 * Snaps a vertically scrolling list to whole-item positions. While collapsed, it lays out its
 * container's children by hand: the top item is full height, the next grows from half to full as
 * the scroll advances, and the rest stay at half height. Touch events feed a VelocityTracker. On
 * release, the velocity or the drag direction picks a target boundary, and a Scroller animates to
 * it, stepped through computeScroll. onScrollChanged keeps scrollOffset, which the snap and layout
 * code read, and clamps it so the last item can reach the top but not pass it. Expanded mode skips
 * the snapping, the manual layout and the offset tracking.
 */
package com.pelnevia.gqm.autoscalescrollview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.Scroller;

import com.pelnevia.gqm.util.Logger;
import com.pelnevia.gqm.util.Utils;

@SuppressLint("NewApi")
public class AutoScaleScrollView extends ScrollView {

	/**
	 * When true, release does not snap, onDraw does not place children, and onScrollChanged
	 * neither clamps nor updates scrollOffset.
	 */
	private boolean isExpansion = false;
	private boolean isHideFooterView = false;
	private ViewGroup container;
	private Context context;
	private int halfItemHeight;
	/**
	 * Full height of the top item, 200dp in pixels; other items are placed at halfItemHeight.
	 */
	private int itemHeight;
	private int screenWidth;
	/**
	 * Y velocity in pixels per second from the last ACTION_MOVE, capped at 5000 in magnitude;
	 * negative when the finger moves up.
	 */
	private int velocity = 0;
	private int downY = 0;
	private int currentY;
	/**
	 * Scroll Y recorded by onScrollChanged in collapsed mode after clamping; the snap math and
	 * onDraw read this instead of getScrollY().
	 */
	private int scrollOffset = 0;
	private Scroller scroller;
	/**
	 * Subtracted from the child count in onScrollChanged, lowering the scroll limit by one
	 * itemHeight per unit.
	 */
	private int virtualViewCount = 0;
	private VelocityTracker velocityTracker;
	/**
	 * Reused by onDraw as the bounds of the previously placed child, so each child's top is
	 * derived from the one before it.
	 */
	private Rect clipRect;

	public AutoScaleScrollView(Context context) {
		this(context, null);
	}

	public AutoScaleScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.itemHeight = Utils.dipToPx(context, 200.0F);
		this.halfItemHeight = this.itemHeight / 2;
		this.screenWidth = Utils.getScreenWidth(context);
		clipRect = new Rect(0, 0, screenWidth, halfItemHeight);
		scroller = new Scroller(context);
	}

	private float toItemPosition(int scrollPos) {
		if (isExpansion) {
		}
		return ((float) scrollPos) / itemHeight;
	}

	// Returns the scroll distance that snaps to an item boundary in the fling direction.
	private int calcDistanceByVelocity(int scrollPos, float flingVelocity) {
		// i counts whole thousands of px/s; each one moves the target half an item against the
		// velocity's sign, since a positive (downward) fling lowers the scroll position.
		int i = (int) (Math.abs(flingVelocity) / 1000.0F);
		int target = (((flingVelocity > 0) ? (i * -1) : i) * halfItemHeight) + scrollPos;
		// j is the item index under target and f its fraction. The branches round to the nearest
		// boundary and differ only at f == 0.5, where a positive velocity rounds up; any boundary
		// at or below index 0 becomes a distance back to 0. Example with itemHeight 400: scrollPos
		// 500 and velocity -2500 give i 2, target 900, j 2, f 0.25, so the result is 800 - 500 =
		// 300.
		int j = (int) toItemPosition(target);
		float f = toItemPosition(target) - j;

		Logger.debug("AutoScaleScrollView", "calcDistanceByVelocity scrollPos=" + scrollPos
				+ " flingVelocity=" + flingVelocity + " j=" + j + " f=" + f);

		if (flingVelocity > 0) {
			if (f < 0.5f) {
				if (j > 0) {
					return itemHeight * j - scrollPos;
				} else {
					return -scrollPos;
				}
			} else {
				if (j + 1 > 0) {
					return (j + 1) * itemHeight - scrollPos;
				} else {
					return -scrollPos;
				}
			}
		} else {
			if (f > 0.5f) {
				if (j + 1 > 0) {
					return (j + 1) * itemHeight - scrollPos;
				} else {
					return -scrollPos;
				}
			} else {
				if (j > 0) {
					return itemHeight * j - scrollPos;
				} else {
					return -scrollPos;
				}
			}
		}
	}

	/**
	 * The last four arguments go straight to Scroller.startScroll, whose third and fourth are
	 * deltas, so callers pass the distance as endY; tag only labels the log. Nothing starts when
	 * startY equals endY.
	 */
	private void animateScroll(int tag, int x, int startY, int endX, int endY, int duration) {
		if (startY != endY) {
			Logger.debug("AutoScaleScrollView", "startScroll" + tag + " startY=" + x + " endY="
					+ endY);
			scroller.startScroll(x, startY, endX, endY, duration);
		}
	}

	private void trackVelocity(MotionEvent ev) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}

		velocityTracker.addMovement(ev);
	}

	/**
	 * On API 16 and up, it requests a frame whose draw calls computeScroll; below that, it calls
	 * applyScroll at once, whose postInvalidate keeps the chain going.
	 */
	private void refresh() {
		if (Build.VERSION.SDK_INT >= 16) {
			postInvalidateOnAnimation();
		} else {
			applyScroll();
		}
	}

	/**
	 * While the Scroller runs, moves to its current Y and requests another draw, which returns
	 * here through computeScroll until the animation ends; scrollTo also runs onScrollChanged, so
	 * scrollOffset follows along.
	 */
	private void applyScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(0, scroller.getCurrY());
			postInvalidate();
		}
	}

	/**
	 * Clearing the field makes the next touch obtain a fresh tracker.
	 */
	private void releaseVelocityTracker() {
		if (velocityTracker != null) {
			velocityTracker.recycle();
			velocityTracker = null;
		}
	}

	/**
	 * Jumps to the top, then animates from scrollOffset to 0; scrollTo may already have run
	 * onScrollChanged, which in collapsed mode sets scrollOffset to 0 and leaves no distance.
	 */
	public void resetScroll() {
		scrollTo(0, 0);
		postInvalidate();
		scroller.startScroll(0, scrollOffset, 0, -scrollOffset);
	}

	@Override
	public void computeScroll() {
		super.computeScroll();
		applyScroll();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		// Every event is recorded before the switch, including ones ScrollView goes on to consume.
		trackVelocity(ev);
		switch (action) {
			case MotionEvent.ACTION_DOWN:
				downY = (int) ev.getY();
				// Clearing velocity sends a tap with no ACTION_MOVE into the slow branch.
				velocity = 0;
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				currentY = (int) ev.getY();
				Logger.debug("AutoScaleScrollView", "dispatchTouchEvent mCurrentY=" + currentY
						+ " mCurrentVelocity=" + velocity);
				if ((velocityTracker != null) && (!isExpansion)) {
					// 手指抬起时分情况处理
					if (velocity < -200) {
						// Fast upward release: velocity becomes whole units of half its magnitude
						// over 1000, and the duration is that times 1000 plus 250 ms; -2500 gives
						// 1, so 1250 ms.
						int distance = calcDistanceByVelocity(scrollOffset, (float) velocity);
						velocity = Math.abs(velocity / 2) / 1000;
						animateScroll(11111, 0, scrollOffset, 0, distance, (velocity * 1000) + 250);
					} else if (velocity > 200) {
						// Same duration formula, but velocity is left unchanged.
						int distance = calcDistanceByVelocity(scrollOffset, (float) velocity);
						animateScroll(22222, 0, scrollOffset, 0, distance, 1000
								* (Math.abs(velocity / 2) / 1000) + 250);
					} else if ((velocity > -200) || (velocity < 200)) {
						// Slow release takes its direction from the drag instead; a velocity of
						// magnitude 200 or 0 adds no offset to the target, so each case snaps to
						// the nearest boundary in 250 ms.
						if (currentY - downY < 0) {
							int distance = calcDistanceByVelocity(scrollOffset, (float) -200);
							animateScroll(33333, 0, scrollOffset, 0, distance, 250);
						} else if (currentY - downY > 0) {
							int distance = calcDistanceByVelocity(scrollOffset, (float) 200);
							animateScroll(44444, 0, scrollOffset, 0, distance, 250);
						} else {
							int distance = calcDistanceByVelocity(scrollOffset, (float) 0);
							animateScroll(55555, 0, scrollOffset, 0, distance, 250);
						}
					}

					refresh();
					releaseVelocityTracker();
				}
				break;
			case MotionEvent.ACTION_MOVE:
				// Units of 1000 give pixels per second, capped at 5000; getYVelocity(0) reads
				// pointer id 0.
				velocityTracker.computeCurrentVelocity(1000, 5000);
				velocity = (int) (velocityTracker.getYVelocity(0));
			default:
				break;
		}

		// ScrollView still handles every event, so its own scrolling and fling run alongside the
		// snap animation.
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void fling(int velocityY) {
		// ScrollView's own fling runs at half the given velocity.
		super.fling(velocityY / 2);
	}

	/**
	 * Null until onFinishInflate or onAttachedToWindow has stored the first child.
	 */
	public ViewGroup getContainer() {
		return this.container;
	}

	public View getView() {
		return this;

	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// onFinishInflate is not called for a view built in code, so container is also set on
		// attach.
		container = (ViewGroup) getChildAt(0);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (!this.isExpansion) {
			// positionY is the index of the top item; offset maps the fraction past it onto
			// halfItemHeight. With itemHeight 400 and scrollOffset 500: positionY 1, offset 50.
			// Item 1 spans 450 to 850, item 2 starts at 800 with height 250, and item 3 starts at
			// 1050 with height 200.
			int positionY = (int) toItemPosition(scrollOffset);
			float position = toItemPosition(scrollOffset);

			// Reset every draw so placement starts from y 0; each branch sets clipRect to the
			// bounds it just gave.
			clipRect.set(0, 0, screenWidth, halfItemHeight);

			int offset = (int) ((position - positionY) * halfItemHeight);
			for (int i = 0; i < container.getChildCount(); i++) {
				if (container.getChildAt(i) instanceof GuangQiItemView) {
					GuangQiItemView itemView = (GuangQiItemView) container.getChildAt(i);

					if (i == positionY) {
						int itemTop = scrollOffset - offset;
						itemView.setIsClickable(true);
						itemView.setLeft(0);
						itemView.setTop(itemTop);
						itemView.setRight(screenWidth);
						itemView.setBottom(halfItemHeight * 2 + itemTop);

						clipRect.set(0, itemTop, screenWidth, halfItemHeight * 2 + itemTop);
						itemView.updateScale();
					} else if (i == positionY + 1) {
						itemView.setIsClickable(true);
						int itemTop = clipRect.top + clipRect.height() - offset;
						itemView.setLeft(0);
						itemView.setTop(itemTop);
						itemView.setRight(screenWidth);
						itemView.setBottom(itemTop + halfItemHeight + offset);

						clipRect.set(0, itemTop, screenWidth, itemTop + halfItemHeight + offset);
						itemView.updateScale();
					} else {
						itemView.setIsClickable(true);
						int itemTop = clipRect.top + clipRect.height();
						itemView.setLeft(0);
						itemView.setTop(itemTop);
						itemView.setRight(screenWidth);
						itemView.setBottom(itemTop + halfItemHeight);

						clipRect.set(0, itemTop, screenWidth, itemTop + halfItemHeight);
						itemView.updateScale();
					}
				} else if (container.getChildAt(i) instanceof ScrollFooterView) {
					ScrollFooterView footerView = (ScrollFooterView) container.getChildAt(i);
					int itemTop = clipRect.top + clipRect.height();
					footerView.setLeft(0);
					footerView.setTop(itemTop);
					footerView.setRight(screenWidth);
					footerView.setBottom(Utils.getScreenHeight(context) - itemHeight + itemTop);

					clipRect.set(0, itemTop, screenWidth, Utils.getScreenHeight(context)
							- itemHeight + itemTop);
				}
			}
		} else {
			// Here ScrollView lays out the children; only clickability and footer visibility are
			// set.
			for (int i = 0; i < container.getChildCount(); i++) {
				if (container.getChildAt(i) instanceof GuangQiItemView) {
					GuangQiItemView itemView = (GuangQiItemView) container.getChildAt(i);
					itemView.setIsClickable(true);
				}
				if (container.getChildAt(i) instanceof ScrollFooterView) {
					ScrollFooterView footerView = (ScrollFooterView) container.getChildAt(i);
					if (isHideFooterView) {
						footerView.setVisibility(GONE);
					} else {
						footerView.setVisibility(VISIBLE);
					}
				}
			}
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		container = (ViewGroup) getChildAt(0);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {

		// maxY puts the child at index childCount - virtualViewCount - 2 at the top; with N items,
		// one footer and no virtual views, that is (N-1) * itemHeight.
		if ((container.getChildCount() - virtualViewCount - 2) >= 0) {
			int maxY = (container.getChildCount() - virtualViewCount - 2) * itemHeight;
			if (!this.isExpansion) {
				int newOffset = t;
				// Past the limit, the last item is rescaled and the view scrolls back to maxY,
				// re-entering with t equal to maxY; that child must be a GuangQiItemView or the
				// cast throws.
				if (t > maxY) {
					if (!this.isExpansion) {
						((GuangQiItemView) container.getChildAt(container.getChildCount()
								- virtualViewCount - 2)).updateScale();
					}
					Logger.debug("AutoScaleScrollView", "onScrollChanged scrollToY="
							+ Math.min(maxY, t));
					scrollTo(0, Math.min(maxY, t));
					newOffset = Math.min(maxY, t);
				}
				scrollOffset = newOffset;
				super.onScrollChanged(l, t, oldl, oldt);
			}
		}
	}

	@Override
	protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
			int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
		return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
				maxOverScrollX, maxOverScrollY, isTouchEvent);
	}

	/**
	 * Both setters return to the top through resetScroll.
	 */
	public void setIsExpansion(boolean b) {
		this.isExpansion = b;
		resetScroll();
	}

	public void setIsHideFooterView(boolean b) {
		this.isHideFooterView = b;
		resetScroll();
	}

	public void setVirtualViewCount(int count) {
		this.virtualViewCount = count;
	}
}
