/*
 * Holds process-wide state for the app and sets it up at launch. In the main process only,
 * onCreate registers for push, starts the Baidu map SDK, the navigation engine and the WiFi
 * locator, and then starts location and the image loader. Each BaseActivity adds itself to a
 * static list on create and removes itself on destroy, and the finish helpers walk that list.
 * Location uses one shared LocationClient and MapEventListener: startLocation creates them lazily
 * along with a background poll task, restartLocation only re-applies options to an existing
 * client, and stopLocation tears all three down so the next startLocation builds fresh ones.
 */
package com.pelnevia.gqm;

import Android.Navi.INavi;
import Android.WiFiLocator.IWiFiLocator;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;

import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.tencent.android.tpush.XGPro;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.android.tpush.service.XGPushService;
import com.pelnevia.gqm.gqmap.state.MapConfig;
import com.pelnevia.gqm.gqmap.state.RouteState;
import com.pelnevia.gqm.gqmap.view.NaviMapView;
import com.pelnevia.gqm.gqmap.view.mapevent.MapEventListener;
import com.pelnevia.gqm.loc.LocationPollTask;
import com.pelnevia.gqm.util.AppConfig;
import com.pelnevia.gqm.util.DisplayUtil;
import com.pelnevia.gqm.util.Logger;
import com.pelnevia.gqm.util.Utils;

import java.io.File;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

public class AppApplication extends Application {

    private static AppApplication instance = null;
    private static LocationPollTask addressTask;
    public static Context appContext = null;
    /**
     * Open activities in creation order, kept by registerActivity and unregisterActivity, which
     * BaseActivity calls from onCreate and onDestroy.
     */
    private static LinkedList<Activity> activities = new LinkedList<Activity>();

    public static LocationClient locationClient;
    public static MapEventListener locationListener;

    public static int retryCount = 1;
    /**
     * Set by MessageReceiver when a message arrives while the message list screen is not resumed.
     */
    public static boolean hasNewMessage = false;
    public static boolean naviInitialized = false;
    /**
     * Selects the location scan span: 5000 ms when false and 30000 ms when true. It is read each
     * time options are built, so a change takes effect on the next startLocation or
     * restartLocation.
     */
    public static boolean powerSaveMode = false;

    public static void registerActivity(Activity activity) {
        activities.add(activity);
    }

    public static void initImageLoader(Context context) {
        // Images are cached in a pelnevia_gqm/img folder under the app's own cache storage, and
        // the folder is created if it is missing.
        File cacheDir = StorageUtils.getOwnCacheDirectory(context, "/pelnevia_gqm/img/");
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
        config.threadPriority(3);
        config.denyCacheImageMultipleSizesInMemory();
        config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        // Both limits cap the disk cache: 50 * 1024 * 1024 = 52,428,800 bytes, and at most 100
        // files.
        config.diskCacheSize(50 * 1024 * 1024);
        config.diskCacheFileCount(100);
        // LIFO makes the most recently requested image load first.
        config.tasksProcessingOrder(com.nostra13.universalimageloader.core.assist.QueueProcessingType.LIFO);
        try {
            // Replaces the builder's disk cache with an LRU cache in cacheDir that uses the same
            // limits. If that cache cannot be opened, the exception is only logged and the builder
            // keeps its own size and count settings.
            config.diskCache(new LruDiskCache(cacheDir, null, new Md5FileNameGenerator(), 50 * 1024 * 1024, 100));
        } catch (IOException e) {
            Logger.debug("ImageLoader", "disk cache init failed : " + e);
        }
        // Defaults for every display call: a missing URI or a failed load shows icon_failed, and
        // loaded images are cached in memory and on disk with EXIF orientation applied.
        DisplayImageOptions.Builder imageOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.icon_failed)
                .showImageOnFail(R.drawable.icon_failed)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true);

        config.defaultDisplayImageOptions(imageOptions.build());
        ImageLoader.getInstance().init(config.build());
    }

    /**
     * Finishes each registered activity whose simple class name differs from excludeName, and a
     * null excludeName finishes them all. finish does not run onDestroy at once, so the list does
     * not change during the loop.
     */
    public static void finishActivitiesExcept(String excludeName) {
        for (Activity activity : activities) {
            if (excludeName == null
                    || !activity.getClass().getSimpleName().equals(excludeName)) {
                activity.finish();
            }
        }
    }

    /**
     * Finishes every registered activity, whatever its class.
     */
    public static void finishAllActivities(boolean onLaunch) {
        for (Activity activity : activities) {
            activity.finish();
        }
    }

    /**
     * The first call after startup or after stopLocation creates the shared listener and client,
     * and later calls reuse them. gpsLevelPriority turns GPS on in the options and also sets the
     * listener's enabled flag. A non-null page is attached to the listener.
     */
    public static void startLocation(boolean gpsLevelPriority, NaviMapView page) {
        boolean newService = false;
        if (locationClient == null) {
            locationListener = new MapEventListener();
            locationClient = new LocationClient(AppConfig.context);
            locationClient.registerLocationListener(locationListener);
            newService = true;
        }
        if (locationListener != null) {
            locationListener.setEnabled(gpsLevelPriority);
            if (page != null) {
                locationListener.attachPage(page);
                locationListener.setPage(page);
            }
        }
        // The options request address information and bd09ll coordinates. The scan span is 5 s
        // normally and 30 s in power-save mode.
        LocationClientOption option = new LocationClientOption();
        option.setIsNeedAddress(true);
        if (gpsLevelPriority) {
            option.setOpenGps(true);
        } else {
            option.setOpenGps(false);
        }
        option.setCoorType("bd09ll");
        if (!AppApplication.powerSaveMode) {
            option.setScanSpan(5000); // 5s scanning
        } else {
            option.setScanSpan(30000);
        }

        locationClient.setLocOption(option);
        locationClient.start();
        // Only for a freshly created client, the last known location is pushed into the route
        // cache and the listener right away, rather than waiting for the first scan.
        if (newService) {
            RouteState.routeCache.setLocation(locationClient.getLastKnownLocation());
            locationListener.onReceiveLocation(locationClient.getLastKnownLocation());
        }
        // Only one poll task exists at a time: it is created here only if none exists, and
        // stopLocation clears it.
        if (addressTask == null) {
            addressTask = new LocationPollTask();
            // The poll loops until stopped: it runs on the pool so the serial executor stays free.
            addressTask.executeOnExecutor(android.os.AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Returns the instance set in onCreate; creates one lazily only if called before that.
     */
    public static AppApplication getInstance() {
        if (instance == null) {
            instance = new AppApplication();
        }
        return instance;
    }

    public static void unregisterActivity(Activity target) {
        activities.remove(target);
    }

    /**
     * Re-applies the same option set as startLocation to an existing client. It does nothing when
     * the client is null (before the first start or after stopLocation), and it leaves the
     * attached page and the poll task untouched.
     */
    public static void restartLocation(boolean gpsLevelPriority) {
        if (locationClient != null) {
            if (locationListener != null) {
                locationListener.setEnabled(gpsLevelPriority);
            }
            LocationClientOption option = new LocationClientOption();
            option.setIsNeedAddress(true);
            if (gpsLevelPriority) {
                option.setOpenGps(true);
            } else {
                option.setOpenGps(false);
            }
            option.setCoorType("bd09ll");
            if (!AppApplication.powerSaveMode) {
                option.setScanSpan(5000); // 5s scanning
            } else {
                option.setScanSpan(30000);
            }

            locationClient.setLocOption(option);
            locationClient.start();
        }
    }

    /**
     * Stops and drops the client so the next startLocation builds a new one, and asks both the
     * route state's location helper and the poll task to stop. The task reference is cleared so
     * that a later startLocation starts a new task.
     */
    public static void stopLocation() {
        if (locationClient != null) {
            locationListener.recycleIcons();
            locationClient.stop();
            locationClient = null;
        }
        if (RouteState.locationHelper != null) {
            RouteState.locationHelper.setStopRequested(true);
        }
        if (addressTask != null) {
            addressTask.setStopRequested(true);
            addressTask = null;
        }
    }
    
    /**
     * Returns true only if a running process has this process's pid and a name equal to the
     * package name. Any other process of the app gets false. appContext must already be set.
     */
    public boolean isMainProcess() {
    	ActivityManager am = ((ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE));

        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = appContext.getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // These are set before isMainProcess, which reads appContext, and before startLocation,
        // which builds its client from AppConfig.context.
        instance = this;
        AppConfig.context = this;
        appContext = getApplicationContext();

        // Setup runs only in the main process; any other process of the app gets the static fields
        // above but none of the SDKs.
        if(isMainProcess()){
	        Utils.createAppDirectories();
	
	        // 注册信鸽, 使之接收推送
	        Context context = getApplicationContext();
	        // A failure to enable Pro mode is only logged, and registration still goes ahead.
	        try {
	            XGPro.enableXGPro(context, true);
	        } catch (Exception ex) {
	            Logger.debug("TPush", "开启信鸽Pro失败 : " + ex);
	        }
	        XGPushManager.registerPush(context);
	        context.startService(new Intent(context, XGPushService.class));
	
	        // 初始化百度地图
	        SDKInitializer.initialize(this);
	
	        // 初始化导航引擎
	        RouteState.planIndex = INavi.Initialize(MapConfig.mapDir);
	        // The flag is raised only after INavi.Initialize has returned its value into
	        // RouteState.planIndex, which SetDisplayMetrics below reuses.
	        naviInitialized = true;
	
	        // 初始化WiFi定位
	        RouteState.selectedPlan = IWiFiLocator.Initialize();
	
	        // 屏幕尺寸
	        DisplayMetrics displayMetrics = DisplayUtil.getDisplayMetrics(this);
	        int dpi = displayMetrics.densityDpi;
	        float density = displayMetrics.density;
	        // Passes the screen dpi and density scale to the navigation engine under the planIndex
	        // value from Initialize.
	        INavi.SetDisplayMetrics(RouteState.planIndex, dpi, density);
	
	        // 初始化定位
	        startLocation(false, null);
	        
	        // 初始化图片加载库
	        initImageLoader(getApplicationContext());
        }
    }
}
