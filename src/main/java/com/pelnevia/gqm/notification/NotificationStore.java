/*
 * Persists notification messages in a SQLite table named notification through a lazily created
 * shared instance. getInstance keeps the context from its first call. Each save opens the writable
 * database from the helper and inserts one row built from a NotificationMessage.
 */
package com.pelnevia.gqm.notification;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class NotificationStore {
    private static NotificationStore instance = null;
    private NotificationDbHelper dbHelper;
    public NotificationStore(Context context) {
        dbHelper = new NotificationDbHelper(context);
    }

    /**
     * Synchronized so concurrent first calls create one instance; contexts passed on later calls
     * are ignored.
     */
    public static synchronized NotificationStore getInstance(Context appContext) {
        if(instance == null){
            instance = new NotificationStore(appContext);
        }
        return instance;
    }

    public void saveNotification(NotificationMessage message){
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("msg_id",message.getMsgId() );
        values.put("title",message.getTitle());
        values.put("content",message.getContent() );
        values.put("activity",message.getActivity());
        values.put("notificationActionType",message.getActionType());
        values.put("update_time",message.getUpdateTime());
        // SQLiteDatabase.insert returns -1 on failure rather than throwing; the result is not used
        // here.
        database.insert("notification",null,values);
    }
}
