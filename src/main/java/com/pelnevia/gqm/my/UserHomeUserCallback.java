package com.pelnevia.gqm.my;

import com.pelnevia.gqm.callback.LoginCallback;
import com.pelnevia.gqm.model.User;
import com.pelnevia.gqm.util.PrefsHelper;

class UserHomeUserCallback implements LoginCallback {
	final com.pelnevia.gqm.my.UserHomeActivity activity;

	UserHomeUserCallback(com.pelnevia.gqm.my.UserHomeActivity userHomeActivity){
		this.activity = userHomeActivity;
	}

           @Override
	public void onComplete() {
           // The user is reloaded from preferences before bindUser, so binding uses the latest
           // stored profile.
           activity.currentUser = (User) PrefsHelper.getObject(activity, "user_info", "user_info");
           activity.bindUser();
	}
}
