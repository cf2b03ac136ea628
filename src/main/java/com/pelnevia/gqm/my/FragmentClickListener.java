/*
 * Passes the clicked view's id to FragmentMy.ensureLogin, so one listener instance can serve every
 * view it is set on.
 */
package com.pelnevia.gqm.my;

import android.view.View;

class FragmentClickListener implements View.OnClickListener
{

	final FragmentMy fragment;

	FragmentClickListener(FragmentMy fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v)
	{
		fragment.ensureLogin(v.getId());
	}
}
