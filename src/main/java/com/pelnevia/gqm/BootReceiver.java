/*
 * On any broadcast it receives, this receiver turns on the push SDK's Pro mode, registers for push
 * and starts the push service; it does not check the intent's action. A failure to enable Pro mode
 * is only logged, so registration and the service start still run.
 */
package com.pelnevia.gqm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.android.tpush.XGPro;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.android.tpush.service.XGPushService;
import com.pelnevia.gqm.util.Logger;

public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            XGPro.enableXGPro(context, true);
            Logger.debug("TPush", "开机广播--------------开启信鸽Pro");
        } catch (Exception ex) {
            Logger.debug("TPush", "开机广播--------------开启信鸽Pro失败 : "+ex);
        }
        XGPushManager.registerPush(context);
        Intent service = new Intent(context, XGPushService.class);
        context.startService(service);
    }
}
