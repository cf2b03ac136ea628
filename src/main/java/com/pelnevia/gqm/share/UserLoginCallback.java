package com.pelnevia.gqm.share;

import com.pelnevia.gqm.model.User;
import com.pelnevia.gqm.api.ServerApi;
import com.pelnevia.gqm.callback.LoginCallback;
import com.pelnevia.gqm.util.PrefsHelper;

/**
 * Runs after login. It reloads the stored user, then either resets the comment input or posts an
 * evaluation.
 */
class UserLoginCallback implements LoginCallback {

    final ShareDetailActivity activity;
    private final boolean refresh;

    UserLoginCallback(ShareDetailActivity activity, boolean refresh) {
        this.activity = activity;
        this.refresh = refresh;
    }

    @Override
    public void onComplete() {
        activity.currentUser = (User) PrefsHelper.getObject(activity, "user_info", "user_info");

        if (ShareDetailActivity.refreshListener != null) {
            ShareDetailActivity.refreshListener.onFinish();
        }

        // When the logged-in user is the reply target (the own comment), the input leaves reply mode
        // and nothing is posted.
        if (activity.currentUser != null && activity.replyUserId != null && activity.replyUserId.equals(activity.currentUser.getId())) {
            activity.resetCommentInput(activity, activity.commentInput);
        } else {
            if (refresh) {
                // 评论
                ServerApi.addEvaluation(activity, activity.currentUser.getId(), activity.currentUser.getName(), activity.commentText, ShareDetailActivity.shareId, activity.replyCommentId, activity.replyUserId, activity.replyUserName, activity.currentUser.getToken(), activity);
            } else {
                // Without refresh, the comment text, author and reply target are all sent as empty
                // strings.
                ServerApi.addEvaluation(activity, activity.currentUser.getId(), activity.currentUser.getName(), activity.commentText, ShareDetailActivity.shareId, "", "", "", activity.currentUser.getToken(), activity);
            }
        }
    }
}
