/*
 * Turns touch events on the map surface into pans, pinch zooms and tap picks, carrying gesture
 * state in fields from one event to the next. ACTION_DOWN records the start point and selects
 * single-finger mode, and ACTION_POINTER_DOWN selects pinch mode with the starting finger spacing.
 * ACTION_MOVE scales or translates the view once the finger has left a 5-pixel box, and ACTION_UP
 * ends the drag and picks the node under a tap. The touched view must be a GLSurfaceView whose
 * grandparent is a NaviMapView.
 */
package com.pelnevia.gqm.gqmap.view.mapevent;

import Android.Navi.INavi;
import Android.Navi.Map.GLSurfaceView;
import Android.Navi.Public.JNINode;
import Android.Navi.Public.JNIPoint;

import android.view.MotionEvent;
import android.view.View;

import com.pelnevia.gqm.AppApplication;
import com.pelnevia.gqm.gqmap.view.NaviMapView;

public class MapTouchListener implements View.OnTouchListener {
	private int dragMode = 0;
	private float downX;
	private float lastY;
	private float lastSpan;
	private float scaleFactor = 0;
	private float startX, startY;
	private int lastAction;
	private int density;
	private int mapIndex = -1;
	long lastClickTime;
	JNINode clickNode;

	public MapTouchListener(int mMapIndex) {
		density = (int) AppApplication.appContext.getResources().getDisplayMetrics().density;
		mapIndex = mMapIndex;
	}

	private float spacing(MotionEvent event) {
		float x = event.getX(1) - event.getX(0);
		float y = event.getY(1) - event.getY(0);
		return (float) Math.sqrt(x * x + y * y);
	}

	@Override
	public boolean onTouch(final View v, MotionEvent event) {

		final NaviMapView naviMapView = ((NaviMapView) (v.getParent().getParent()));
		GLSurfaceView glSurfaceView = naviMapView.getGlSurfaceView();
		glSurfaceView.noSleep = true;
		
		if(naviMapView.isRouteShown())
			return true;

		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_POINTER_DOWN:
			dragMode = 1;
			lastSpan = spacing(event);
			break;
		case MotionEvent.ACTION_DOWN: {
			dragMode = 0;
			downX = event.getX();
			startX = downX;
			// Y is measured up from the bottom of the view, so moving the finger up gives a
			// positive dy.
			lastY = v.getHeight() - event.getY();
			startY = event.getY();
			naviMapView.shrinkCamera();
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			// Ignore small movements so that a tap is not taken as a drag
			if (Math.abs(event.getX() - startX) < 5 && Math.abs(event.getY() - startY) < 5)
				break;
			if (!INavi.IsDraggingMap(mapIndex)) {
				((GLSurfaceView) v).startDragMap();
			}
			if (dragMode == 1) {
				if (event.getPointerCount() >= 2) {
					float newSpan = spacing(event);
					// This reduces to newSpan / lastSpan, and lastSpan is then replaced, so each
					// move scales relative to the previous one: fingers going from 200 to 300
					// pixels apart give 1.5.
					float scale = (lastSpan + (newSpan - lastSpan)) / lastSpan;
					((GLSurfaceView) v).scale(scale);
					lastSpan = newSpan;
				} else {
					return true;
				}
			} else {
				float x = event.getX();
				float y = v.getHeight() - event.getY();
				float dx = x - downX;
				float dy = y - lastY;
				((GLSurfaceView) v).translate(dx, dy);
				downX = x;
				lastY = y;
			}
			break;
		}
		case MotionEvent.ACTION_UP: {
			((GLSurfaceView) v).endDragMap();
			if (dragMode == 1)
				break;
			// An up within 500 ms of the last counted one is dropped without refreshing
			// lastClickTime.
			if (System.currentTimeMillis() - lastClickTime < 500)
				break;
			if (lastAction == MotionEvent.ACTION_DOWN ||
					(Math.abs(startX - event.getX()) < 5 && Math.abs(startY - event.getY()) < 5)) {
				
				JNIPoint point = new JNIPoint((int) event.getX(), (int) event.getY());
				clickNode = new JNINode();
				((GLSurfaceView) v).GetNode(point, clickNode);
				((GLSurfaceView) v).unHighlightNodes();
			}
			lastClickTime = System.currentTimeMillis();
			break;
		}
		case MotionEvent.ACTION_CANCEL: {
			((GLSurfaceView) v).endDragMap();
			break;
		}
		default:
			// Any other action, such as a second finger lifting, clears noSleep.
			glSurfaceView.noSleep = false;
			break;
		}
		lastAction = event.getAction();
		return true;
	}
}
