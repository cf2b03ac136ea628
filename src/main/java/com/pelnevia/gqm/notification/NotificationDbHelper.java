/*
 * Opens notification.db at schema version 1 and creates its single table the first time it is
 * used. On any version change, the table and every stored notification are dropped and the table
 * is made again.
 */
package com.pelnevia.gqm.notification;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The database of received push notifications: one table "notification" with the columns that
 * NotificationStore writes.
 */
public class NotificationDbHelper extends SQLiteOpenHelper {

    public NotificationDbHelper(Context context) {
        super(context, "notification.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLite fills id by itself; every other column may be null and has no constraint.
        db.execSQL("CREATE TABLE notification (id INTEGER PRIMARY KEY AUTOINCREMENT, msg_id INTEGER,"
                + " title TEXT, content TEXT, activity TEXT, notificationActionType INTEGER,"
                + " update_time TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Nothing is migrated, so the stored rows are lost.
        db.execSQL("DROP TABLE IF EXISTS notification");
        onCreate(db);
    }
}
