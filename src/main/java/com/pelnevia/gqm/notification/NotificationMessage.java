/*
 * Plain holder for a notification's ID, title, content, target activity name, action type and
 * update time. NotificationStore writes these fields to the database column by column.
 */
package com.pelnevia.gqm.notification;

public class NotificationMessage {
    /**
     * Boxed Long, so it may be null; ContentValues then stores null for the msg_id column.
     */
    private Long msgId;
    private String title;
    private String content;
    private String activity;
    /**
     * Primitive int, so it is 0 when never set.
     */
    private int actionType;
    private String updateTime;

    public Long getMsgId() {
        return msgId;
    }

    public void setActionType(int actionType){
        this.actionType = actionType;
    }
    public void setMsgId(Long msgId) {
        this.msgId = msgId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public String getActivity() {
        return activity;
    }

    public int getActionType(){
        return actionType;
    }
}
