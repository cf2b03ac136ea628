/*
 * Stand-in for the Baidu map SDK's BitmapDescriptor (com.baidu.mapapi.map): a marker or line
 * image. It keeps what it was made from: a resource id, an asset name, or a bitmap drawn from a
 * view. recycle() frees the bitmap.
 */
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

public class BitmapDescriptor {

	final int resourceId;
	final String assetName;
	Bitmap bitmap;

	BitmapDescriptor(int resourceId, String assetName, Bitmap bitmap) {
		this.resourceId = resourceId;
		this.assetName = assetName;
		this.bitmap = bitmap;
	}

	public void recycle() {
		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}
	}
}
