package com.pelnevia.gqm.my;

import com.pelnevia.gqm.callback.LoginCallback;

class UserHomeUserCallback implements LoginCallback {
	final com.pelnevia.gqm.my.UserHomeActivity activity;

	UserHomeUserCallback(com.pelnevia.gqm.my.UserHomeActivity userHomeActivity){
		this.activity = userHomeActivity;
	}

           @Override
	public void onComplete() {
           // Rereads the login and reloads the member with its token, so the follow buttons show
           // the logged-in member's follow.
           activity.onFinish();
	}
}
