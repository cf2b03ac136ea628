/*
 * Stand-in for XG push's XGPushShowedResult (com.tencent.android.tpush): a push notification was
 * shown.
 */
package com.tencent.android.tpush;

/**
 * Unlike XG push's class, this stub has no getCustomContent; customContent shows only in toString.
 */
public class XGPushShowedResult {

	private final long msgId;
	private final String title;
	private final String content;
	private final int notificationActionType;
	private final String activity;
	private final String customContent;

	XGPushShowedResult(long msgId, String title, String content, int notificationActionType,
			String activity, String customContent) {
		this.msgId = msgId;
		this.title = title;
		this.content = content;
		this.notificationActionType = notificationActionType;
		this.activity = activity;
		this.customContent = customContent;
	}

	public long getMsgId() {
		return msgId;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public int getNotificationActionType() {
		return notificationActionType;
	}

	public String getActivity() {
		return activity;
	}

	@Override
	public String toString() {
		return "XGPushShowedResult [msgId=" + msgId + ", title=" + title + ", content=" + content
				+ ", customContent=" + customContent + "]";
	}
}
