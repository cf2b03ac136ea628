/*
 * Runs a background loop that refines the current indoor position by Wi-Fi fingerprinting and can
 * also check whether the connected Wi-Fi reaches the network. A pass only works once
 * RouteState.routeCache holds a location, such as one written by the navigation polling task. It
 * then scans, keeps the six strongest access points and asks the native Wi-Fi locator for a fix.
 * It feeds that fix to the navigation engine and caches the engine's resulting position. A
 * scan-only Wi-Fi lock is held during the loop and released when setStopRequested(true) ends it;
 * messages reach the UI thread as toasts.
 */
package com.pelnevia.gqm.loc.wifi;

import Android.Navi.INavi;
import Android.Navi.Public.JNICoord;
import Android.Navi.Public.JNILocation;
import Android.Navi.Public.JNINode;
import Android.WiFiLocator.IWiFiLocator;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiManager.WifiLock;
import android.os.AsyncTask;
import android.widget.Toast;

import com.pelnevia.gqm.AppApplication;
import com.pelnevia.gqm.http.ConfigManager;
import com.pelnevia.gqm.net.NetworkUtil;
import com.pelnevia.gqm.http.ResponseDecoder;
import com.pelnevia.gqm.gqmap.state.RouteState;
import com.pelnevia.gqm.util.AppConfig;
import com.pelnevia.gqm.util.Utils;

import java.util.Collections;
import java.util.List;

public class WifiLocateTask extends AsyncTask {
    WifiManager wifiManager;
    WifiLock wifiLock;
    int[] locateResult;
    /**
     * Pause between loop passes; WifiConnectChangedReceiver copies it into the replacement task.
     */
    private int scanIntervalMs = 2000;
    /**
     * Counts consecutive empty replies from the test request; any non-empty reply resets it to 0.
     */
    private int failCount = 0;
    /**
     * Must be set by the caller to turn the connectivity check on; the loop clears it as soon as
     * the check's conditions stop holding.
     */
    public boolean monitoringNetwork  = false;
    private volatile boolean stopRequested = false;
    /**
     * Cycles 0 to 9 on successful fixes, wrapping to 0 on the tenth.
     */
    int updateCount = 0;

    private boolean enableWifiIfNeeded(){
        boolean result = false;
        if(!wifiManager.isWifiEnabled()){
            wifiManager.setWifiEnabled(true);
            result = true;
        }

        return result;
    }

    public int getScanInterval(){
        return scanIntervalMs;
    }

    public WifiLock createWifiLock(String lockName,int wifiMode){
        return wifiManager.createWifiLock(wifiMode,lockName);
    }

    protected String locateByWifi(String... params){
        wifiManager = (WifiManager) AppApplication.appContext.getSystemService(Context.WIFI_SERVICE);
        // Returns "fail" before any lock is created when the service is unavailable.
        if(wifiManager == null)
            return "fail";
        wifiLock = createWifiLock("acmeLoc",WifiManager.WIFI_MODE_SCAN_ONLY);
        int wifiStatus = wifiManager.getWifiState();
        // If Wi-Fi is not enabled, enabling is requested and this task ends;
        // WifiConnectChangedReceiver starts a new task when the enabled state is broadcast.
        if(wifiStatus != WifiManager.WIFI_STATE_ENABLED) {
            enableWifiIfNeeded();
            return "fail";
        }
        if(!isLockHeld(wifiLock)){
            acquireLock(wifiLock);
        }
        while(true) {
            // The stop check runs first in each pass so the lock is released before the method
            // returns null.
            if(stopRequested) {
                if (isLockHeld(wifiLock)) {
                    releaseLock(wifiLock);
                }
                return null;
            }
            if (RouteState.routeCache.getNodeLocation() != null) {
                //当前已经成功定位到一个点,开始用wifi定位
                //开始wifi定位
                JNILocation jniLocation = RouteState.routeCache.getNodeLocation();
                // startScan only requests a scan; getScanResults returns whatever results are
                // currently available.
                wifiManager.startScan();
                List<ScanResult> results = wifiManager.getScanResults();
                if (results != null && results.size() != 0) {
                    Collections.sort(results, new ScanResultComparator(this));
                    // At most the six strongest entries are kept; for example, nine results give
                    // arrays of length six, three results give length three.
                    int[] levels = new int[results.size() < 6 ? results.size() : 6];
                    String[] macs = new String[results.size() < 6 ? results.size() : 6];
                    for (int i = 0; i < (results.size() < 6 ? results.size() : 6); i++) {
                        levels[i] = results.get(i).level;
                        // BSSIDs are passed without colons, for example aa:bb:cc:dd:ee:ff becomes
                        // aabbccddeeff.
                        macs[i] = results.get(i).BSSID.replace(":","");
                    }
                    // Slot 0 is seeded with the current floor as input (0 when nType is 2); on
                    // success slots 0 to 3 are read back as floor, x, y and reliability.
                    locateResult = new int[4];
                    if (jniLocation.nType == 2) {
                        locateResult[0] = 0;
                    } else {
                        locateResult[0] = jniLocation.nFloor;
                    }
                    //调用wifi指纹定位
                    if (IWiFiLocator.LocateByWiFi(RouteState.selectedPlan,
                            jniLocation.strSqlite + "_WFP", levels, macs, results.size(),
                            locateResult)) {
                        // The fingerprint fix takes circle, building and database from the current
                        // location and is marked nType 1 with the current time.
                        JNILocation wifiLoc = new JNILocation();
                        wifiLoc.nCirleID = jniLocation.nCirleID;
                        wifiLoc.nBuildingID = jniLocation.nBuildingID;
                        wifiLoc.nFloor = locateResult[0];
                        wifiLoc.nType = 1;
                        wifiLoc.coord = new JNICoord(locateResult[1], locateResult[2]);
                        wifiLoc.strSqlite = jniLocation.strSqlite;
                        wifiLoc.nReliableLevel = locateResult[3];
                        wifiLoc.nTimeStamp = System.currentTimeMillis();
                        JNILocation[] newLoc = new JNILocation[1];
                        newLoc[0] = wifiLoc;
                        Utils.updateLocations(newLoc);
                        INavi.SetPosition(RouteState.planIndex, newLoc);
                        // The engine's position after SetPosition is what gets cached, not the raw
                        // Wi-Fi fix, using the same validity test as the polling task.
                        final JNILocation loc = INavi.GetPosition(RouteState.planIndex);

                        if(loc.nCirleID != -1 && loc.nBuildingID != -1 &&  loc.nFloor != 0) {
                            JNINode node = new JNINode();
                            node.nNodeID = -1;
                            node.coord = loc.coord;
                            node.sLevel = (short) loc.nFloor;
                            node.strSqlite = loc.strSqlite;
                            RouteState.routeCache.setNode(node);
                            RouteState.routeCache.setNodeLocation(loc);
                        }

                        updateCount++;
                        if (updateCount == 10)
                            updateCount = 0;

                    }
                }
            }
            // Any state failing these conditions clears monitoringNetwork, so checking stays off
            // until a caller sets it again.
            if(monitoringNetwork && 7 == NetworkUtil.getNetworkType(AppApplication.appContext) && !AppApplication.powerSaveMode){//wifi已连接且开启监控时检测网络是否可用
                String reply = ResponseDecoder.decode(ConfigManager.getInstance(AppApplication.appContext,
                        AppConfig.testUrl).request());
                // An empty reply counts as a failure; when failCount is already 2 the user is told
                // and the current network is disabled. Trace: replies "", "", "" give failCount 1,
                // then 2, then disable.
                if(reply.equals("") && failCount == 2){
                    //wifi不可用
                    publishProgress(new String[]{"当前wifi不可用！"});
                    wifiManager.disableNetwork(wifiManager.getConnectionInfo().getNetworkId());
                }else{
                    failCount = reply.equals("") ? failCount + 1 : 0;
                }
            }else{
                monitoringNetwork = false;
            }

            try {
                // An interrupt is only logged; the loop goes on and ends only through
                // stopRequested.
                Thread.sleep(scanIntervalMs);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
    public void setScanInterval(int scanInterval){
        this.scanIntervalMs = scanInterval;
    }

    public void acquireLock(WifiLock wifiLock){
        wifiLock.acquire();
    }

    protected void postResult(String result) {
        super.onPostExecute(result);
    }

    public void setStopRequested(boolean stopRequested) {
        this.stopRequested = stopRequested;
    }

    public boolean isLockHeld(WifiLock wifiLock){
        return wifiLock.isHeld();
    }

    public void releaseLock(WifiLock wifiLock){
        // Checks isHeld first so a lock that is not held is left alone.
        if(wifiLock.isHeld()){
            wifiLock.release();
        }
    }

    /**
     * Reached on the UI thread through onProgressUpdate; toasts only the first message.
     */
    protected void showMessage(String... mes) {
        super.onProgressUpdate(mes);
        String message = mes[0];
        Toast.makeText(AppApplication.appContext, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected Object doInBackground(Object... params) {
        return locateByWifi();
    }

    @Override
    protected void onProgressUpdate(Object... values) {
        // The cast holds because the only publishProgress call passes a String[], which Java uses
        // directly as the varargs array.
        showMessage((String[])values);
    }

    @Override
    protected void onPostExecute(Object o) {
        postResult((String) o);
    }

}
