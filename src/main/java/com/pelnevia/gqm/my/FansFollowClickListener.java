/*
 * Click handler for a fan row's follow button. Unless the row's user id is "10001", it reads the
 * stored user_info User and, if one exists, calls addUserAttention with that user's id and token
 * and the row's user id. FollowResultCallback then updates the row.
 */
package com.pelnevia.gqm.my;

import android.view.View;
import android.widget.TextView;

import com.pelnevia.gqm.api.ServerApi;
import com.pelnevia.gqm.model.Attention;
import com.pelnevia.gqm.model.User;
import com.pelnevia.gqm.util.PrefsHelper;

class FansFollowClickListener implements View.OnClickListener {
	final FansListAdapter adapter;
	private final Attention attention;
	private final TextView unfollowView;
	private final TextView followView;
	
	FansFollowClickListener(FansListAdapter adapter, Attention attention, TextView unfollowView, TextView followView) {
		this.adapter = adapter;
		this.attention = attention;
		this.unfollowView = unfollowView;
		this.followView = followView;
	}

	public void onClick(View v) {
		if (!(attention.getUserid()).equals("10001")) {
			User user = (User) PrefsHelper.getObject(adapter.context,
					"user_info", "user_info");
			// With no stored user, nothing is sent and no message is shown.
			if (user != null)
				ServerApi.addUserAttention(
						adapter.context, user.getId(), attention
								.getUserid(), user.getToken(),
						new FollowResultCallback(this, unfollowView, attention, followView));
		}
	}
}
