/*
 * Restarts Wi-Fi fingerprint location whenever Wi-Fi becomes enabled, unless the app is in
 * power-save mode. The running WifiLocateTask in RouteState.locationHelper is asked to stop and
 * its scan interval is carried over to the new task that replaces it. When Wi-Fi is disabled, the
 * user is prompted to switch it on.
 */
package com.pelnevia.gqm.loc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.widget.Toast;

import com.pelnevia.gqm.AppApplication;
import com.pelnevia.gqm.gqmap.state.RouteState;
import com.pelnevia.gqm.loc.wifi.WifiLocateTask;

public class WifiConnectChangedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if(!AppApplication.powerSaveMode) {
            // A missing extra yields 0, which matches neither branch below.
            int wifiStatus = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
            if (wifiStatus == WifiManager.WIFI_STATE_ENABLED) {
                int scanInterval = -1;
                if (RouteState.locationHelper != null) {
                    RouteState.locationHelper.setStopRequested(true);
                    scanInterval = RouteState.locationHelper.getScanInterval();
                }
                RouteState.locationHelper = new WifiLocateTask();
                if (scanInterval != -1)
                    RouteState.locationHelper.setScanInterval(scanInterval);

                // The thread-pool executor lets the endless loop run without blocking other
                // AsyncTasks queued on the default serial executor.
                RouteState.locationHelper.executeOnExecutor(android.os.AsyncTask.THREAD_POOL_EXECUTOR);
            } else if (wifiStatus == WifiManager.WIFI_STATE_DISABLED) {
                Toast.makeText(context, "请打开wifi以提高定位精度！", Toast.LENGTH_SHORT).show();
            }
        }
    }

}
