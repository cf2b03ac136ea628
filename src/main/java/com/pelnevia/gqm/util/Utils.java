package com.pelnevia.gqm.util;

import com.pelnevia.gqm.R;

import Android.Navi.Public.JNILocation;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Static helpers shared by the screens: toasts, sizes, keyboard, network, time and distance text,
 * images and the app's directories.
 */
public class Utils {

	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static int dipToPx(Context context, float dip) {
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * Same as dipToPx.
	 */
	public static int dip2px(Context context, float dip) {
		return dipToPx(context, dip);
	}

	public static int pxToDip(Context context, float px) {
		return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * Height of the system navigation bar in pixels, 0 when the platform defines none.
	 */
	public static int getNavigationBarHeight(Context context) {
		int id = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
		return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
	}

	/**
	 * Sets the list's height to the sum of its rows and dividers, so that it shows in full inside a
	 * ScrollView.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			totalHeight += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight + listView.getDividerHeight() * (adapter.getCount() - 1);
		listView.setLayoutParams(params);
	}

	/**
	 * The device's id (Settings.Secure.ANDROID_ID), read through AppConfig.context.
	 */
	public static String getDeviceId() {
		return Settings.Secure.getString(AppConfig.context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static void hideKeyboard(Context context, View view) {
		InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	public static void toggleKeyboard(Context context) {
		InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		manager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * A time given as epoch milliseconds, as text relative to now: 刚刚 under 30 s, then N秒前,
	 * N分钟前, N小时前 while still today, else the date and minute. A future time gives the date
	 * too. null when the text is no number.
	 */
	public static String formatRelativeTime(String time) {
		if (TextUtils.isEmpty(time)) {
			return null;
		}
		long millis;
		try {
			millis = Long.parseLong(time.trim());
		} catch (NumberFormatException e) {
			return null;
		}
		long diff = (System.currentTimeMillis() - millis) / 1000;
		if (diff < 0) {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(millis);
		}
		Calendar startOfDay = Calendar.getInstance();
		startOfDay.set(Calendar.HOUR_OF_DAY, 0);
		startOfDay.set(Calendar.MINUTE, 0);
		startOfDay.set(Calendar.SECOND, 0);
		startOfDay.set(Calendar.MILLISECOND, 0);
		if (diff < 30) {
			return "刚刚";
		} else if (diff < 60) {
			return diff + "秒前";
		} else if (diff < 3600) {
			return diff / 60 + "分钟前";
		} else if (millis >= startOfDay.getTimeInMillis()) {
			return diff / 3600 + "小时前";
		}
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(millis);
	}

	/**
	 * A distance in kilometres as short text (one decimal at most), "" when there is none.
	 */
	public static String formatDistance(String distance) {
		if (TextUtils.isEmpty(distance)) {
			return "";
		}
		try {
			return new DecimalFormat("0.#").format(Double.parseDouble(distance));
		} catch (NumberFormatException e) {
			return "";
		}
	}

	/**
	 * Adds the positions that are about to go to the navigation engine to the location record
	 * (map/record_loc under the app directory, MapConfig.recordDir), one line each: time, type,
	 * circle, building, floor, x, y, reliability.
	 */
	public static void updateLocations(JNILocation[] locations) {
		File record = new File(getAppDataPath() + "map/record_loc");
		record.getParentFile().mkdirs();
		try {
			FileWriter writer = new FileWriter(record, true);
			try {
				for (JNILocation location : locations) {
					writer.write(location.nTimeStamp + "," + location.nType + "," + location.nCirleID + ","
							+ location.nBuildingID + "," + location.nFloor + ","
							+ (location.coord == null ? "," : location.coord.nXLongitude + "," + location.coord.nYLatitude)
							+ "," + location.nReliableLevel + "\n");
				}
			} finally {
				writer.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The app's own directory on external storage, ending in '/'. It needs no Context, because
	 * AppConfig and MapConfig read it while they load.
	 */
	public static String getAppDataPath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath() + "/pelnevia_gqm/";
	}

	public static void createAppDirectories() {
		String[] dirs = { AppConfig.rootDir, AppConfig.logoDir, AppConfig.cacheDir, AppConfig.imgDir,
				AppConfig.tempDir, AppConfig.logDir, AppConfig.fileDir };
		for (String dir : dirs) {
			new File(dir).mkdirs();
		}
	}

	/**
	 * null and "" count as the same text.
	 */
	public static boolean isSameString(String first, String second) {
		return (first == null ? "" : first).equals(second == null ? "" : second);
	}

	/**
	 * The file path behind a file: or content: uri, null when the provider gives none.
	 */
	public static String getPathFromUri(Context context, Uri uri) {
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		String path = null;
		Cursor cursor = context.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA },
				null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
			}
			cursor.close();
		}
		return path;
	}

	/**
	 * Decodes the image, halving it while both sides stay at least maxSide: 640x480 with 100 gives
	 * 160x120, 80x80 stays 80x80.
	 */
	public static Bitmap decodeSampledBitmap(Context context, Uri uri, int maxSide)
			throws FileNotFoundException, IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		InputStream in = context.getContentResolver().openInputStream(uri);
		BitmapFactory.decodeStream(in, null, options);
		in.close();
		int sampleSize = 1;
		while (options.outWidth / (sampleSize * 2) >= maxSide && options.outHeight / (sampleSize * 2) >= maxSide) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		in = context.getContentResolver().openInputStream(uri);
		Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
		in.close();
		return bitmap;
	}

	/**
	 * A sample size that keeps the short side near minSideLength and the pixel count under
	 * maxNumOfPixels (-1 = no bound): a power of two up to 8, a multiple of 8 above.
	 */
	public static int computeInSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
		double w = options.outWidth;
		double h = options.outHeight;
		int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
		int upperBound = (minSideLength == -1) ? 128
				: (int) Math.min(Math.floor(w / minSideLength), Math.floor(h / minSideLength));
		int initialSize;
		if (upperBound < lowerBound) {
			initialSize = lowerBound;
		} else if (maxNumOfPixels == -1 && minSideLength == -1) {
			initialSize = 1;
		} else if (minSideLength == -1) {
			initialSize = lowerBound;
		} else {
			initialSize = upperBound;
		}
		if (initialSize <= 8) {
			int size = 1;
			while (size < initialSize) {
				size <<= 1;
			}
			return size;
		}
		return (initialSize + 7) / 8 * 8;
	}

	/**
	 * Icons of the shop and service classes, keyed by class name (the numbers are the drawables'
	 * fixed ids).
	 */
	public static Map<String, Integer> getCategoryIcons() {
		Map<String, Integer> icons = new HashMap<String, Integer>();
		icons.put("全部", R.drawable.icon_quanbi);
		icons.put("美食", R.drawable.icon_food);
		icons.put("服装服饰", R.drawable.icon_fuzhuangfushi);
		icons.put("美妆", R.drawable.icon_meizhuang);
		icons.put("母婴亲子", R.drawable.icon_muyingqinzi);
		icons.put("数码家居", R.drawable.icon_shumajiaju);
		icons.put("休闲服务", R.drawable.icon_xiuxianfuwu);
		icons.put("生活", R.drawable.icon_life);
		icons.put("KTV", R.drawable.icon_ktv);
		icons.put("其他", R.drawable.icon_other);
		icons.put("ATM", R.drawable.icon_atm);
		icons.put("出入口", R.drawable.icon_churukou);
		icons.put("地铁口", R.drawable.icon_ditiekou);
		icons.put("公交站", R.drawable.icon_gongjiaozhan);
		icons.put("停车场", R.drawable.icon_tingchechang);
		icons.put("卫生间", R.drawable.icon_weishengjian);
		icons.put("收银台", R.drawable.icon_shouyintai);
		icons.put("扶梯", R.drawable.icon_futi);
		icons.put("直梯", R.drawable.icon_zhiti);
		icons.put("楼梯", R.drawable.icon_louti);
		return icons;
	}

	/**
	 * Now, as epoch milliseconds.
	 */
	public static String getCurrentTime() {
		return String.valueOf(System.currentTimeMillis());
	}

	/**
	 * Whether the app's process is in the foreground, read through AppConfig.context.
	 */
	public static boolean isAppOnTop() {
		ActivityManager manager = (ActivityManager) AppConfig.context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
		if (processes != null) {
			for (ActivityManager.RunningAppProcessInfo process : processes) {
				if (process.processName.equals(AppConfig.context.getPackageName())) {
					return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
				}
			}
		}
		return false;
	}

	public static void openLocationSettings(Context context) {
		context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
	}

	public static void openSystemSettings(Context context) {
		context.startActivity(new Intent(Settings.ACTION_SETTINGS));
	}

	/** Closes a stream, if there is one, ignoring a failure to close. */
	public static void closeQuietly(Closeable closeable) {
		if (closeable == null)
			return;
		try {
			closeable.close();
		} catch (IOException e) {
			// nothing further to do
		}
	}
}
