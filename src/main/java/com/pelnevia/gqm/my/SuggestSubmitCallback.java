/*
 * Runs after a login completes on the suggestion screen. It reloads the saved user into the
 * activity and, if there is one, submits a suggestion of the given type with the activity's image
 * paths and the user's token. The static sCallback is told to finish whether or not a suggestion
 * was sent.
 */
package com.pelnevia.gqm.my;

import com.pelnevia.gqm.api.ServerApi;
import com.pelnevia.gqm.callback.LoginCallback;
import com.pelnevia.gqm.model.User;
import com.pelnevia.gqm.util.PrefsHelper;

class SuggestSubmitCallback implements LoginCallback {
	final SuggestActivity activity;
   private final String type;

   SuggestSubmitCallback(com.pelnevia.gqm.my.SuggestActivity suggestActivity, String type2){
      this.activity = suggestActivity;
      this.type = type2;
   }

   @Override
   public void onComplete() {
           activity.currentUser = (User) PrefsHelper.getObject(activity,
                   "user_info", "user_info");

           if (activity.currentUser != null) {
                   ServerApi.addSuggestion(activity, type, activity.imagePaths,
                           activity.currentUser.getToken(), activity);
           }
           if (SuggestActivity.sCallback != null) {
                   SuggestActivity.sCallback.onFinish();
           }
   }
}
