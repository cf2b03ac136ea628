/*
 * Stand-in for the Baidu map SDK's BitmapDescriptorFactory (com.baidu.mapapi.map). The stand-in map
 * draws nothing, so resource and asset images are only named; a view is drawn into a bitmap at
 * once, as it looks when the call is made.
 */
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

public class BitmapDescriptorFactory {

	public static BitmapDescriptor fromResource(int resourceId) {
		return new BitmapDescriptor(resourceId, null, null);
	}

	public static BitmapDescriptor fromAsset(String assetName) {
		return new BitmapDescriptor(0, assetName, null);
	}

	public static BitmapDescriptor fromView(View view) {
		int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		view.measure(unspecified, unspecified);
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getMeasuredWidth()),
				Math.max(1, view.getMeasuredHeight()), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return new BitmapDescriptor(0, null, bitmap);
	}
}
