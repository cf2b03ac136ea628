/*
 * Refresh listener that makes the fragment reload its user info through updateUserInfo once a
 * refresh finishes.
 */
package com.pelnevia.gqm.my;

import com.pelnevia.gqm.callback.RefreshListener;

class RefreshCallback implements RefreshListener
{
	final FragmentMy fragment;

	RefreshCallback(FragmentMy fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onFinish()
	{
		fragment.updateUserInfo();
	}
}
