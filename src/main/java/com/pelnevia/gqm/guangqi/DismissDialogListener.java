/*
 * Click handler that only dismisses the dialog it was built with. Any button it is attached to
 * acts as a close control.
 */
package com.pelnevia.gqm.guangqi;

import android.app.Dialog;
import android.view.View;

class DismissDialogListener implements View.OnClickListener {
	final ShareLocActivity activity;
	private final Dialog dialog;
	DismissDialogListener(ShareLocActivity activity, Dialog dialog)
	{
		this.activity = activity;
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}
