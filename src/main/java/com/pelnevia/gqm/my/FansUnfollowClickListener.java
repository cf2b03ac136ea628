/*
 * Click handler on a fan row's followed-state button. Unless the row's user id is "10001", it
 * loads the stored user_info User and, when one exists, calls ServerApi.addUserAttention with that
 * user's id and token and the row's user id. UnfollowResultCallback receives the result.
 */
package com.pelnevia.gqm.my;

import android.view.View;
import android.widget.TextView;

import com.pelnevia.gqm.api.ServerApi;
import com.pelnevia.gqm.model.Attention;
import com.pelnevia.gqm.model.User;
import com.pelnevia.gqm.util.PrefsHelper;

class FansUnfollowClickListener implements View.OnClickListener {
	private final TextView unfollowView;
	final FansListAdapter adapter;
	private final Attention attention;
	private final TextView followView;
	
	FansUnfollowClickListener(FansListAdapter adapter, Attention attention, TextView followView, TextView unfollowView) {
		this.adapter = adapter;
		this.attention = attention;
		this.followView = followView;
		this.unfollowView = unfollowView;
	}

	public void onClick(View v) {
		if (!(attention.getUserid()).equals("10001")) {
			User user = (User) PrefsHelper.getObject(adapter.context,
					"user_info", "user_info");
			// A missing stored user means no request is sent and no feedback is shown.
			if (user != null)
				ServerApi.addUserAttention(
						adapter.context, user.getId(), attention
								.getUserid(), user.getToken(),
						new UnfollowResultCallback(this, followView, attention,
								unfollowView));
		}
		
	}
}
