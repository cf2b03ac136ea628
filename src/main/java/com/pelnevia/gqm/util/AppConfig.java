/*
 * Process-wide static settings: directory paths built once from the app data root, shared date
 * formats, and server endpoints that JVM system properties can override, with built-in defaults
 * otherwise.
 */
package com.pelnevia.gqm.util;

import android.annotation.SuppressLint;
import android.content.Context;

import java.text.SimpleDateFormat;

@SuppressLint({ "UseSparseArrays", "SimpleDateFormat" })
public class AppConfig {
	public static boolean debug = true;
	public static Context context;// 程序所在上下文
	// 1 × 60 × 60 × 1000 = 3,600,000 ms.
	public static long cacheTimeout = 1 * 60 * 60 * 1000; // 1小时
	public static long shortTimeout = 1 * 60 * 1000; // 1分钟
	// Each directory below is this root plus a subfolder ending in a slash, so file names can be
	// appended directly.
	public static final String rootDir = Utils.getAppDataPath();
	public static final String logoDir = rootDir + "logo/";
	public static final String cacheDir = rootDir + "cache/";
	public static final String imgDir = rootDir + "img/";
	public static final String tempDir = rootDir + "temp/";
	public static final String logDir = rootDir + "log/";
	public static final String fileDir = rootDir + "file/";

	
	public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

	public static SimpleDateFormat dateTimeFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	public static SimpleDateFormat minuteFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm");

	// System.getProperty returns its second argument when the property is unset.
	public static final String defaultApiUrl = System.getProperty("gqm.apiUrl", "http://www.app-server.example:8083"); // 内置接口地址
	public static String apiUrl = defaultApiUrl; // 接口地址
	public static String serverUrl = System.getProperty("gqm.serverUrl", "http://www.app-server.example:8083");// 主站域名地址
	public static String downloadServerUrl = System.getProperty("gqm.downloadServerUrl", "http://www.app-server.example:8082");// 图片下载地址
	public static String imageServerUrl = System.getProperty("gqm.imageServerUrl", "http://203.0.113.10:8080");// 图像对比地址
	public static String imageComparePath ="/imgjni/imgcompare";// 图像对比地址
	public static String testUrl = System.getProperty("gqm.testUrl", "http://www.baidu.com");// 访问外网测试地址

	
	// These three URLs are computed from serverUrl at class load, so later changes to serverUrl do
	// not reach them.
	public static final String logUrl = serverUrl + "/system/la.html";
	public static final String shareDataUrl = serverUrl+"/app/gqUserShare/loadData";
	public static final String downloadPageUrl = serverUrl +"/system/download.html";

}
