/*
 * Pans the map on the GL thread after limiting the offset against the map's current screen
 * rectangle, so that its edges do not cross the view centre. On a null rectangle it logs and does
 * not pan.
 */
package Android.Navi.Map;

import Android.Navi.Public.JNIPoint;
import Android.Navi.Public.JNIRect;

import android.util.Log;

class translateEvent implements Runnable {
	final GLSurfaceView view;

	private float mOffX;
	private float mOffY;

	public translateEvent(GLSurfaceView view, float mOffsetX, float mOffsetY) {
		this.view = view;
		mOffX = mOffsetX;
		mOffY = mOffsetY;
	}

	@Override
	public void run() {
		if (view.renderer != null) {
			JNIRect rect = view.renderer.GetMapRect(view.mapHandle);
			if (rect != null) {
				JNIPoint ptLeftTop = rect.ptLeftTop;
				JNIPoint ptRightBottom = rect.ptRightBottom;
				float mapWidth = rect.ptRightBottom.nX - rect.ptLeftTop.nX;
				// Wide map: an offset that would carry the left edge past the centre, or the right
				// edge short of it, is cut so the edge stops there. For example, with view width
				// 1000, left -200 and offset +800, the test gives 100 > 0, so the offset becomes
				// 700 and the left edge lands at 500.
				if (mapWidth >= view.getWidth()) {
					if (mOffX < 0) {
						if (mOffX + (ptRightBottom.nX + view.getWidth() / 2) < view
								.getWidth()) {
							mOffX = -(ptRightBottom.nX + view.getWidth() / 2)
									+ view.getWidth();
						}
					} else {
						if (mOffX + (ptLeftTop.nX - view.getWidth() / 2) > 0) {
							mOffX = -(ptLeftTop.nX - view.getWidth() / 2);
						}
					}
				} else {
					// Narrow map: a move that would bring the left edge to or past the centre, or
					// the right edge to or before it, is cancelled rather than clamped. For
					// example, with view width 1000, left 300, map width 400 and offset +250, the
					// test gives 650 >= 600, so the offset becomes 0.
					if (mOffX > 0) {
						if (ptLeftTop.nX - (mapWidth - view.getWidth() / 2)
								+ mOffX >= view.getWidth() - mapWidth) {
							mOffX = 0;
						}
					} else {
						if (mapWidth - view.getWidth() / 2 + ptLeftTop.nX
								+ mOffX <= 0) {
							mOffX = 0;
						}
					}
				}

				float mapHeight = rect.ptRightBottom.nY - rect.ptLeftTop.nY;
				// Vertical limits follow the same two rules, using top, bottom and the view
				// height.
				if (mapHeight >= view.getHeight()) {
					if (mOffY > 0) {
						if (ptLeftTop.nY - view.getHeight() / 2 + mOffY > 0) {
							mOffY = -(ptLeftTop.nY - view.getHeight() / 2);
						}
					} else {
						if (ptRightBottom.nY + view.getHeight() / 2 + mOffY < view
								.getHeight()) {
							mOffY = -(ptRightBottom.nY + view.getHeight() / 2)
									+ view.getHeight();
						}
					}
				} else {
					if (mOffY > 0) {
						if (ptLeftTop.nY - (mapHeight - view.getHeight() / 2)
								+ mOffY >= view.getHeight() - mapHeight) {
							mOffY = 0;
						}
					} else {
						if (mapHeight - view.getHeight() / 2 + ptLeftTop.nY
								+ mOffY <= 0) {
							mOffY = 0;
						}
					}
				}
				view.renderer.Translate(view.mapHandle, mOffX, mOffY);
				view.noSleep = false;
			} else {

				Log.e("GQMap", "error,null JNIRect!");
			}
		}
	}
}
