/*
 * Sets the operator's requester listener to null when the loading dialog is cancelled, detaching
 * the operator's NetCallback from the request.
 */
package com.pelnevia.gqm.api;

import android.content.DialogInterface;

/**
 * 弹出框取消监听
 */
class DialogCancelListener implements DialogInterface.OnCancelListener {
	
	/**
	 * 直接使用
	 */
	final NetOperator operator;

	DialogCancelListener(NetOperator paraOperator) {
		operator = paraOperator;
	}

	/**
	 * 取消实现
	 * @param dialog
	 */
	@Override
	public void onCancel(DialogInterface dialog) {
		operator.requester.setListener(null);
	}
}
