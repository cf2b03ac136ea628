/*
 * After a login step completes, reloads the current user from user_info prefs. If a user is
 * stored, it posts the activity's commentText on its guang through ServerApi.addIstrollEvaluation,
 * with the activity as the result callback. With no stored user, nothing is sent.
 */
package com.pelnevia.gqm.nearby;

import com.pelnevia.gqm.api.ServerApi;
import com.pelnevia.gqm.callback.LoginCallback;
import com.pelnevia.gqm.model.User;
import com.pelnevia.gqm.util.PrefsHelper;

class UserLoadCallback implements LoginCallback {
	final IGuangCommentListActivity activity;
	private final boolean replyMode;

	UserLoadCallback(IGuangCommentListActivity activity,boolean replyMode) {
		this.activity = activity;
		this.replyMode=replyMode;
	}

	@Override
	public void onComplete() {
		activity.currentUser = (User) PrefsHelper.getObject(activity,
				"user_info", "user_info");
		if (activity.currentUser != null) {
			// The replyMode captured at construction decides the reply fields: in reply mode the
			// stored comment id, user id and name are sent, and otherwise all three are empty
			// strings.
			if (replyMode) {

				ServerApi.addIstrollEvaluation(activity, activity.currentUser.getId(), activity.currentUser.getName(),
						activity.commentText, activity.guangId, activity.replyToCommentId, activity.replyToUserId,
						activity.replyToName, activity.currentUser.getToken(), activity);
			} else {
				ServerApi.addIstrollEvaluation(activity, activity.currentUser.getId(), activity.currentUser.getName(),
						activity.commentText, activity.guangId, "", "", "", activity.currentUser.getToken(), activity);

			}
		}
	}
}
