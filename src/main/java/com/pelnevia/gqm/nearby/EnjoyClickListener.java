/*
 * Handles a tap on a post's enjoy count. With no stored user it starts login, and once login
 * completes, LoginResultListener notifies the adapter's refresh listener. With a user, it sends an
 * enjoy request for the post and passes the result to EnjoyResultHandler together with the tapped
 * TextView.
 */
package com.pelnevia.gqm.nearby;

import android.view.View;
import android.widget.TextView;

import com.pelnevia.gqm.api.ServerApi;
import com.pelnevia.gqm.login.LoginActivity;
import com.pelnevia.gqm.model.IGuang;
import com.pelnevia.gqm.model.User;
import com.pelnevia.gqm.util.PrefsHelper;

class EnjoyClickListener implements View.OnClickListener {

	private final IGuang guang;
	private final TextView enjoyView;
	final GuangAdapter adapter;
	 EnjoyClickListener(GuangAdapter adapter,IGuang guang,
			TextView enjoyView2) {
		this.adapter = adapter;
		this.guang = guang;
		enjoyView = enjoyView2;
	}

	public void onClick(View v) {
	    // A null object under the user_info key means nobody is logged in, so the tap only starts
	    // login.
	    User user = (User) PrefsHelper.getObject(adapter.context, "user_info",
				"user_info");
		if (user == null) {
			LoginActivity.startLoginWithCallback(adapter.context, true,
					"IGuangListActivity",
					new LoginResultListener(this));
			return;
		}
		ServerApi.addIstrollEnjoy(adapter.context, guang.getId(), user.getId(), user.getToken(),
				 new EnjoyResultHandler(this,
						guang, enjoyView));
	}

}
