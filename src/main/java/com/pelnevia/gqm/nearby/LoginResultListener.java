/*
 * Login callback for an enjoy tap. When login completes, it calls onFinish on the adapter's
 * RefreshListener if one is set.
 */
package com.pelnevia.gqm.nearby;

import com.pelnevia.gqm.callback.LoginCallback;

class LoginResultListener implements LoginCallback {

	final EnjoyClickListener parent;

	LoginResultListener(EnjoyClickListener enjoyClickListener) {
		parent = enjoyClickListener;
	}

	@Override
	public void onComplete() {
		if (parent.adapter.listener != null) {
			parent.adapter.listener.onFinish();

		}
	}
}
