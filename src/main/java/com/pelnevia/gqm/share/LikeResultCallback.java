/*
 * Handles the server reply to a like toggle on a share-list item: it shows a toast and, only on
 * success, flips the product's like state, adjusts its count by one and updates the count view's
 * text and icon.
 */
package com.pelnevia.gqm.share;

import android.text.TextUtils;
import android.widget.TextView;

import com.pelnevia.gqm.R;
import com.pelnevia.gqm.api.NetResult;
import com.pelnevia.gqm.api.ResultCallback;
import com.pelnevia.gqm.model.ShareProduct;
import com.pelnevia.gqm.util.Utils;

class LikeResultCallback implements ResultCallback {
    final LikeClickListener parent;

    private final ShareProduct product;
    private final TextView countView;

    LikeResultCallback(LikeClickListener parent, ShareProduct product, TextView laudView) {
        this.parent = parent;
        this.product = product;
        this.countView = laudView;
    }

    @Override
    public void onResult(Object result, int taskId) {
        NetResult netResult = (NetResult) result;
        // The state before the request decides the direction: true means this request was an
        // unlike, which picks both the toast text and the count change.
        boolean prevState = this.product.getEnjoyState();
        // A null result counts as failure; nothing in the view or the product changes.
        if (netResult == null) {
            if (prevState) {
                Utils.showToast(this.parent.adapter.context, "取消点赞失败");
            } else {
                Utils.showToast(this.parent.adapter.context, "点赞失败");
            }
        } else {
            // A nonzero code is a failure; the server's message is shown if non-empty, otherwise
            // the direction-specific fallback text.
            if (netResult.getCode() != 0) {
                String message = netResult.getMessage();
                if (TextUtils.isEmpty(message)) {
                    if (prevState) {
                        Utils.showToast(this.parent.adapter.context, "取消点赞失败");
                    } else {
                        Utils.showToast(this.parent.adapter.context, "点赞失败");
                    }
                } else {
                    Utils.showToast(this.parent.adapter.context, message);
                }
            } else {
                // Only code 0 changes anything, so the view and the model change together.
                if (prevState) {
                    // 点赞状态下取消点赞成功
                    Utils.showToast(this.parent.adapter.context, "取消点赞成功");
                    this.countView.setCompoundDrawablesWithIntrinsicBounds(this.parent.adapter.context.getResources().getDrawable(R.drawable.add_share_icon_favorite_nor), null, null, null);
                    // The stored count must parse as an int; for example "5" becomes "4" and is
                    // written to both the view and the product.
                    int currEnjoyCount = Integer.valueOf(this.product.getEnjoycount()).intValue() - 1;
                    String countStr = String.valueOf(currEnjoyCount);
                    this.countView.setText(countStr);
                    this.product.setEnjoycount(countStr);
                    this.product.setEnjoyState(false);
                } else {
                    // 取消点赞状态下点赞成功
                    Utils.showToast(this.parent.adapter.context, "点赞成功");
                    this.countView.setCompoundDrawablesWithIntrinsicBounds(this.parent.adapter.context.getResources().getDrawable(R.drawable.icon_star_selected), null, null, null);
                    // For example, "5" becomes "6"; the filled star icon replaces the empty one.
                    int currEnjoyCount = Integer.valueOf(this.product.getEnjoycount()).intValue() + 1;
                    String countStr = String.valueOf(currEnjoyCount);
                    this.countView.setText(countStr);
                    this.product.setEnjoycount(countStr);
                    this.product.setEnjoyState(true);
                }
            }
        }
    }
}
