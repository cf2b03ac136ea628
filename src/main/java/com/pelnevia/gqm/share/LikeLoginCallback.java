/*
 * Notifies the share list adapter's RefreshListener, if one is set, once login from a like tap has
 * completed.
 */
package com.pelnevia.gqm.share;

class LikeLoginCallback implements com.pelnevia.gqm.callback.LoginCallback {

    final LikeClickListener parent;

    LikeLoginCallback(LikeClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onComplete() {
        if (this.parent.adapter.listener != null) {
            this.parent.adapter.listener.onFinish();
        }
    }

}
