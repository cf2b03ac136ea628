/*
 * Loads images into ImageViews through the shared ImageLoader, putting a prefix saved in
 * preferences under pic_path_suffix in front of each path. The last Context passed to getInstance
 * is kept statically and is used to read preferences and to re-initialise the loader.
 */
package com.pelnevia.gqm;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.pelnevia.gqm.util.PrefsHelper;

public class ImageLoadHelper {

	private static ImageLoadHelper instance = null;
	private static Context context = null;

	public static ImageLoadHelper getInstance(Context context) {
		ImageLoadHelper.context = context;
		if (instance == null) {
			instance = new ImageLoadHelper();
		}
		return instance;
	}

	public void displayImage(String img, ImageView imageView) {
		// Nothing is loaded when img is null or no suffix is stored, and the view keeps its
		// current image. A path is prefixed only if it does not already contain the suffix: with
		// suffix S, a.jpg becomes S/a.jpg.
		if (img != null) {
			String pathSuffix = (String) PrefsHelper.getObject(context, "pic_path_suffix", "pic_path_suffix");
			if (!TextUtils.isEmpty(pathSuffix)) {
				if (!img.contains(pathSuffix)) {
					img = pathSuffix + "/" + img;
				}
				try {
					ImageLoader.getInstance().displayImage(img, imageView);
				} catch (IllegalStateException e) {
					AppApplication.initImageLoader(context);
					ImageLoader.getInstance().displayImage(img, imageView);
				}
			}
		}
	}

	public void displayImageWithListener(String img, ImageView imageView, ImageLoadingListener listener) {
		String pathSuffix = (String) PrefsHelper.getObject(context, "pic_path_suffix", "pic_path_suffix");
		if (img != null && !TextUtils.isEmpty(pathSuffix)) {
			if (!img.contains(pathSuffix)) {
				img = pathSuffix + "/" + img;
			}
		} else {
			// A null URI makes the loader fall back to the empty-URI image, icon_failed, from the
			// defaults set in initImageLoader.
			img = null;
		}
		try {
			ImageLoader.getInstance().displayImage(img, imageView, listener);
		} catch (IllegalStateException e) {
			AppApplication.initImageLoader(context);
			ImageLoader.getInstance().displayImage(img, imageView, listener);
		}
		
	}
}
