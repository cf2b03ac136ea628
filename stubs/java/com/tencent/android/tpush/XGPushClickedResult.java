/*
 * Stand-in for XG push's XGPushClickedResult (com.tencent.android.tpush): a push notification was
 * opened (action type 0) or cleared (2).
 */
package com.tencent.android.tpush;

/**
 * Unlike XG push's class, this stub gives title and content no getters.
 */
public class XGPushClickedResult {

	private final long actionType;
	private final String title;
	private final String content;
	private final String customContent;

	XGPushClickedResult(long actionType, String title, String content, String customContent) {
		this.actionType = actionType;
		this.title = title;
		this.content = content;
		this.customContent = customContent;
	}

	public long getActionType() {
		return actionType;
	}

	public String getCustomContent() {
		return customContent;
	}

	@Override
	public String toString() {
		return "XGPushClickedResult [actionType=" + actionType + ", title=" + title + ", content="
				+ content + ", customContent=" + customContent + "]";
	}
}
