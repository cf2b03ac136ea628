/*
 * Click handler for an invite dialog. It closes the dialog, then sends a message to the chosen
 * followed user through ServerApi.sendMsg. The message carries that user's id and name, the
 * activity's shop, city, circle and building ids, and the current user's token.
 */
package com.pelnevia.gqm.guangqi;

import android.app.Dialog;
import android.view.View;

import com.pelnevia.gqm.api.ServerApi;
import com.pelnevia.gqm.model.Attention;

class ShareInviteClickListener implements View.OnClickListener {
	final ShareLocActivity activity;
	private final Dialog dialog;
	private final Attention attention;
	
	ShareInviteClickListener(ShareLocActivity activity, Dialog dialog, Attention attention)
	{
		this.activity = activity;
		this.dialog = dialog;
		this.attention = attention;
	}
	@Override
	public void onClick(View v) {
		dialog.dismiss();
		// currentUser must be non-null by the time of the click, because its token is read here.
		ServerApi.sendMsg(activity, attention.getUserid(), attention.getUname(), activity.shopMapId, activity.cityId, activity.circleId, activity.buildId, activity.currentUser.getToken(), null);
	}

}
