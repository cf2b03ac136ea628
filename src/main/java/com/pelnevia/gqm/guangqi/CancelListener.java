/*
 * Cancelling the fragment's loading dialog cancels both of its pending requests; each operator is
 * checked for null first, because either one may never have been started.
 */
package com.pelnevia.gqm.guangqi;

import android.content.DialogInterface;

/**
 * 对话框取消时中止请求
 * 
 */
class CancelListener implements DialogInterface.OnCancelListener {
	final FragmentGuangqiDistrictList fragment;

	CancelListener(FragmentGuangqiDistrictList fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (fragment.primaryOperator != null) {
			fragment.primaryOperator.cancel();
		}
		if (fragment.secondaryOperator != null) {
			fragment.secondaryOperator.cancel();
		}
	}
}
