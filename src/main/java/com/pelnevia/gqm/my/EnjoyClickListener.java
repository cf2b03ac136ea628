/*
 * Click handler for a share row's like count. On every click it reloads the cached user from
 * preferences. A user who is not logged in is sent to login with a callback; otherwise the like
 * toggle is sent to the server with an EnjoyResultCallback that updates this same TextView.
 */
package com.pelnevia.gqm.my;

import android.view.View;
import android.widget.TextView;

import com.pelnevia.gqm.api.ServerApi;
import com.pelnevia.gqm.login.LoginActivity;
import com.pelnevia.gqm.model.ShareProduct;
import com.pelnevia.gqm.model.User;
import com.pelnevia.gqm.util.PrefsHelper;

class EnjoyClickListener implements View.OnClickListener
{
	final ShareProductAdapter adapter;
	private final ShareProduct product;
	private final TextView textView;

	EnjoyClickListener(ShareProductAdapter adapter, ShareProduct product, TextView textView)
	{
		this.adapter = adapter;
		this.product = product;
		this.textView = textView;
	}

	@Override
	public void onClick(View v)
	{
		// The user is re-read on each click so a login done since the adapter was built is picked
		// up.
		adapter.user = (User) PrefsHelper.getObject(adapter.context, "user_info", "user_info");
		if (adapter.user == null)
		{
			LoginActivity.startLoginWithCallback(adapter.context, true, "ShareListAdapter", new EnjoyLoginCallback(this));
		}
		else
		{
			ServerApi.enjoyShare(adapter.context, product.getMid(), product.getNickName(), product.getShareid(),
				adapter.user.getId(), adapter.user.getName(), adapter.user.getToken(), new EnjoyResultCallback(this,
					product, textView));

		}
	}
}
