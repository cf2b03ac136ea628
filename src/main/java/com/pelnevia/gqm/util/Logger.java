/*
 * Debug logging that prefixes each message with the calling class's simple name, method and line.
 * It writes to the Android log under "GQM " plus the tag, and only while enabled is true.
 */
package com.pelnevia.gqm.util;

import android.annotation.SuppressLint;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("SimpleDateFormat")
public class Logger {
	private static boolean enabled = false;
	private static List<String> recentLogs = new ArrayList<String>();
	private static SimpleDateFormat timeFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	private static SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd");

	private static String callerLocation() {
		StringBuffer callerLocation = new StringBuffer();
		StackTraceElement te[] = new Throwable().getStackTrace();
		String className = te[2].getClassName();
		int pos = className.lastIndexOf('.');
		if (pos >= 0)
			className = className.substring(pos + 1, className.length());
		String methodName = te[2].getMethodName();
		int codeNum = te[2].getLineNumber();
		callerLocation.append(className).append("->").append(methodName)
				.append("()->").append(codeNum);
		return callerLocation.toString();
	}

	public static void debug(String tag, String info) {
		if (enabled) {
			StringBuffer builder = new StringBuffer(callerLocation());
			builder.append(" ").append(info);
			String debug = builder.toString();
			Log.d("GQM " + tag, debug);
		}
	}
}
