/*
 * Orders Wi-Fi scan results by signal level, strongest first, so WifiLocateTask can take the top
 * entries.
 */
package com.pelnevia.gqm.loc.wifi;

import android.net.wifi.ScanResult;

import java.util.Comparator;

class ScanResultComparator implements Comparator {
    final WifiLocateTask task;

    ScanResultComparator(WifiLocateTask wifilocatetask) {
        task = wifilocatetask;
    }

    @Override
    public int compare(Object obj, Object obj1) {
        return compareLevel((ScanResult) obj, (ScanResult) obj1);
    }

    // 按信号强度从强到弱排序
    public int compareLevel(ScanResult scanresult, ScanResult scanresult1) {
        // Reversed subtraction gives descending order: levels -40 and -70 give -30, so -40 sorts
        // first.
        return scanresult1.level - scanresult.level;
    }
}
