/*
 * Handles a tap on a share-list item's like count: a user who is not logged in is sent to login,
 * otherwise a like/unlike request goes to the server and LikeResultCallback updates the count view
 * and product.
 */
package com.pelnevia.gqm.share;

import android.view.View;
import android.widget.TextView;

import com.pelnevia.gqm.api.ResultCallback;
import com.pelnevia.gqm.api.ServerApi;
import com.pelnevia.gqm.callback.LoginCallback;
import com.pelnevia.gqm.login.LoginActivity;
import com.pelnevia.gqm.model.ShareProduct;
import com.pelnevia.gqm.model.User;
import com.pelnevia.gqm.util.PrefsHelper;

class LikeClickListener implements View.OnClickListener {
    final ShareListAdapter adapter;

    private final ShareProduct product;
    private final TextView countView;

    LikeClickListener(ShareListAdapter adapter, ShareProduct product, TextView laudView) {
        this.adapter = adapter;
        this.product = product;
        this.countView = laudView;
    }

    @Override
    public void onClick(View v) {
        // The stored user is reread on every tap and written to the adapter's shared currentUser,
        // so a login since the last tap is seen.
        adapter.currentUser = (User) PrefsHelper.getObject(adapter.context, "user_info", "user_info");
        if (adapter.currentUser == null) {
            // login
            LoginCallback callback = new LikeLoginCallback(this);
            // After login, LikeLoginCallback only notifies the adapter's listener; no like is
            // sent, so the user must tap again.
            LoginActivity.startLoginWithCallback(adapter.context, true, "ShareListAdapter", callback);
        } else {
            // 点赞
            ResultCallback callback = new LikeResultCallback(this, this.product, this.countView);
            // Sends the share owner's mid and nickname with the current user's id, name and token;
            // the server decides like or unlike, and the callback reads the product's prior state
            // to know which.
            ServerApi.enjoyShare(adapter.context, product.getMid(), product.getNickName(), product.getShareid(), adapter.currentUser.getId(), adapter.currentUser.getName(), adapter.currentUser.getToken(), callback);
        }
    }
}
