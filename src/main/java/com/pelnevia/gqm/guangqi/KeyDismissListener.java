/*
 * Lets the search and home keys dismiss the fragment's loading dialog. Returning true marks those
 * keys as consumed, and every other key returns false so the dialog handles it normally.
 */
package com.pelnevia.gqm.guangqi;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * 加载列表时点击按钮取消加载
 * 
 */
class KeyDismissListener implements DialogInterface.OnKeyListener {
	final FragmentGuangqiDistrictList fragment;

	KeyDismissListener(FragmentGuangqiDistrictList fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		boolean resp = false;
		switch (keyCode) { // 处理事件
		case KeyEvent.KEYCODE_SEARCH:
		case KeyEvent.KEYCODE_HOME:
			fragment.dismissLoadingDialog();
			resp = true;
			break;
		}
		return resp;
	}
}
