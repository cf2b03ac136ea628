/*
 * After login completes, asks the adapter's refresh listener, if one is set, to reload; the click
 * itself is not repeated.
 */
package com.pelnevia.gqm.my;

import com.pelnevia.gqm.callback.LoginCallback;

class EnjoyLoginCallback implements LoginCallback
{
	final EnjoyClickListener clickListener;

	EnjoyLoginCallback(EnjoyClickListener clickListener)
	{
		this.clickListener = clickListener;
	}

	@Override
	public void onComplete()
	{
		if (clickListener.adapter.listener != null)
		{
			clickListener.adapter.listener.onFinish();
		}
	}
}
