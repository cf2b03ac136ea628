/*
 * Handles callbacks from the XG push SDK. Shown notifications are saved to NotificationStore and
 * announced with a broadcast. Custom text messages are parsed from JSON into a GQMessage and
 * routed by type: coupon messages go to a local broadcast. Other messages go to the open message
 * list; if that screen is not resumed, they set the unread flag, update an icon through a local
 * broadcast and post a system notification. Registration results are logged, while tag and
 * unregister results only build status text.
 */
package com.pelnevia.gqm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;

import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;
import com.pelnevia.gqm.main.SplashActivity;
import com.pelnevia.gqm.model.GQMessage;
import com.pelnevia.gqm.my.MessageListActivity;
import com.pelnevia.gqm.notification.NotificationMessage;
import com.pelnevia.gqm.notification.NotificationStore;
import com.pelnevia.gqm.util.AppConfig;
import com.pelnevia.gqm.util.Logger;
import com.pelnevia.gqm.util.PrefsHelper;
import com.pelnevia.gqm.util.Utils;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageReceiver extends XGPushBaseReceiver {
	
	/**
	 * Incremented for each text message that has custom content, and reset to 0 when a
	 * notification is clicked. Above 1, the notification title becomes the app name followed by
	 * the count.
	 */
	public static int messageCount = 0;
    /**
     * Obtained lazily when the first notification is posted and reused afterwards.
     */
    public static NotificationManager notificationManager = null;
    
	/**
	 * Sent through context.sendBroadcast, unlike the LocalBroadcastManager sends in onTextMessage.
	 */
	private Intent updateIntent = new Intent("com.qq.xgdemo.activity.UPDATE_LISTVIEW");

    @Override
    public void onDeleteTagResult(Context context, int errCode, String tagName) {
        if (context == null) {
            return;
        }
        String text = "";
        if (errCode == 0) {
            text = "\"" + tagName + "\"删除成功";
        } else {
            text = "\"" + tagName + "\"删除失败,错误码：" + errCode;
        }
    }

    @Override
    public void onNotifactionClickedResult(Context context,
                                           XGPushClickedResult message) {

        if (context == null || message == null) {
            return;
        }
        String text = "";
        // Whatever the action type is, messageCount is reset at the end of this method.
        if (message.getActionType() == 0L) {
            // 通知在通知栏被点击
            text = "通知被打开 :" + message;
        } else if (message.getActionType() == 2L) {
            // 通知被清除
            text = "通知被清除 :" + message;
        }
        // 获取自定义key-value
        String customContent = message.getCustomContent();
        // Custom content is JSON, and only a non-null key field is read and logged. Malformed JSON
        // is printed and skipped.
        if (customContent != null && customContent.length() != 0) {
            try {
                JSONObject obj = new JSONObject(customContent);
                if (!obj.isNull("key")) {
                    String value = obj.getString("key");

                    Logger.debug("TPushReceiver", "get custom value:" + value);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        messageCount = 0;
    }

    @Override
    public void onNotifactionShowedResult(Context context,
                                          XGPushShowedResult message) {
        if (context == null || message == null) {
            return;
        }

        // Copies the id, title, content, action type and target activity, and stamps the record
        // with the current time formatted by AppConfig.dateTimeFormat. It then stores the record
        // before signalling listeners to refresh.
        NotificationMessage msg = new NotificationMessage();
        msg.setMsgId(message.getMsgId());
        msg.setTitle(message.getTitle());
        msg.setContent(message.getContent());
        msg.setActionType(message.getNotificationActionType());
        msg.setActivity(message.getActivity());
        msg.setUpdateTime(AppConfig.dateTimeFormat.format(Calendar.getInstance().getTime()));
        NotificationStore.getInstance(context).saveNotification(msg);
        context.sendBroadcast(updateIntent);
    }

    @Override
    public void onRegisterResult(Context context, int errorCode,
                                 XGPushRegisterResult message) {
        if (context == null || message == null) {
            return;
        }
        String text = "";
        // An errorCode of 0 means success; either outcome is logged below.
        if (errorCode == 0) {
            // 在这里拿token
            String token = message.getToken();
            text = message + "注册成功";
        } else {
            text = message + "注册失败，错误码：" + errorCode;

        }

        Logger.debug("TPushReceiver", text);
    }

    @Override
    public void onSetTagResult(Context context, int errCode, String tagName) {
        if (context == null) {
            return;
        }
        String text = "";
        if (errCode == 0) {
            text = "\"" + tagName + "\"设置成功";
        } else {
            text = "\"" + tagName + "\"设置失败,错误码：" + errCode;
        }

    }

    @Override
    public void onTextMessage(Context context, XGPushTextMessage message) {
        // 获取自定义key-value
        String customContent = message.getCustomContent();
        // Messages without custom content are ignored entirely and are not counted.
        if (customContent != null && customContent.length() != 0) {
            try {
                // The counter rises before parsing, so a message whose JSON fails to parse still
                // counts.
                messageCount++;
                JSONObject obj = new JSONObject(customContent);
                GQMessage msg = new GQMessage();
                // Each field is copied only when its key is present. getString turns a number into
                // text, so a numeric type such as 6 still reaches isCouponType.
                if (obj.has("id")) {
                    msg.setId(obj.getString("id"));
                }
                if (obj.has("sendid")) {
                    msg.setSendid(obj.getString("sendid"));
                }
                if(obj.has("title")){
                	msg.setTitle(obj.getString("title"));
                }
                if (obj.has("content")) {
                    msg.setContent(obj.getString("content"));
                }
                if (obj.has("icon")) {
                    msg.setIcon(obj.getString("icon"));
                }
                if (obj.has("status")) {
                    msg.setStatus(obj.getString("status"));
                }
                if (obj.has("type")) {
                    msg.setType(obj.getString("type"));
                }
                if (obj.has("linkid")) {
                    msg.setLinkid(obj.getString("linkid"));
                }
                if (obj.has("sendtime")) {
                    msg.setSendtime(obj.getString("sendtime"));
                }

                // Only messages that GQMessage reports as non-empty are delivered anywhere.
                if(!msg.isEmpty()){
                	// Coupon messages go only to a local broadcast; no notification is posted for
                	// them.
                	if (isCouponType(msg.getType())) {
                		Intent in = new Intent("com.pelnevia.gqm.coupon_used_message");
                        in.putExtra("message_list", msg);
                        LocalBroadcastManager.getInstance(context).sendBroadcast(in);
                	} else {
                		// When the message list screen is resumed, it receives the message
                		// directly and no notification is posted.
                		if (MessageListActivity.resumed) {
                			Intent in = new Intent("com.pelnevia.gqm.my.messagelist.receiver");
                			in.putExtra("message_list", msg);
                			LocalBroadcastManager.getInstance(context).sendBroadcast(in);
                		} else {
                			AppApplication.hasNewMessage = true;
                			Intent in = new Intent("com.pelnevia.gqm.my.messagelist.receiver.updateicon");
                			LocalBroadcastManager.getInstance(context).sendBroadcast(in);
                			
                			Intent intent = new Intent();  
                	        if (msg != null) {  
                	            intent.putExtra("message_list", msg);  
                	        }
                	        // Tapping the notification opens MessageListActivity only if a user is
                	        // saved and Utils.isAppOnTop returns true; otherwise it goes through
                	        // SplashActivity. NEW_TASK is needed to start an activity from a
                	        // receiver's context, and CLEAR_TOP removes any activities above an
                	        // existing instance of the target.
                	        if (PrefsHelper.getObject(context, "user_info", "user_info") != null && Utils.isAppOnTop()) {
                	        	intent.setClass(context, MessageListActivity.class);
                	        } else {
                	        	intent.setClass(context, SplashActivity.class);
                	        }
                	        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                			if (notificationManager == null) {
        	        	   		notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        	        	   	}
                			
                			// This first Notification only supplies the ticker text,
                			// title:content; the builder below replaces it.
                			Notification notification = new Notification(R.drawable.logo, msg.getTitle() + ":"
                                    + msg.getContent(), System.currentTimeMillis());
                            notification.flags |= Notification.FLAG_AUTO_CANCEL;
                            String title = msg.getTitle();
                            // For example, the third message since the last click gets the app
                            // name followed by (3条新消息) as its title.
                            if (messageCount > 1) {
                            	title = context.getResources().getString(R.string.app_name) 
                            			+ "(" + messageCount + "条新消息)";
                            }
                            // The same request code and notification id are used every time, so
                            // each new message replaces the previous notification, and
                            // FLAG_UPDATE_CURRENT swaps in the new intent extras.
                            PendingIntent pendingIntent = PendingIntent.getActivity(context, R.string.app_name, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                            notification = new NotificationCompat.Builder(context).setSmallIcon(R.drawable.logo).setTicker(notification.tickerText)
                                    .setAutoCancel(true).setContentTitle(title).setContentText(msg.getContent()).setContentIntent(pendingIntent).build();
                            notificationManager.notify(R.string.app_name, notification);
                		}
                	}
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Type 6 marks a coupon message. A null or non-numeric type such as abc makes parseInt throw,
     * so the method returns false, while "6" returns true.
     */
    private static boolean isCouponType(String type) {
        try {
            return 6 == Integer.parseInt(type);
        } catch (NumberFormatException e) {
            return false;
        }
    }

    @Override
    public void onUnregisterResult(Context context, int errorCode) {
        if (context == null) {
            return;
        }
        if (errorCode != 0) {
            String text = "反注册失败" + errorCode;
        }
    }
}
