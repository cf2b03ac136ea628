package com.pelnevia.gqm.share;

import android.view.View;
import android.widget.AdapterView;

import com.pelnevia.gqm.model.ShareComment;

class CommentItemClickListener implements AdapterView.OnItemClickListener {
    final ShareDetailActivity activity;

    CommentItemClickListener(ShareDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only positions below the comment count are handled. The comment used is the one at
        // position - 1 in comments.
        if (position < this.activity.comments.size()) {
            ShareComment comment = (ShareComment) this.activity.comments.get(position - 1);
            this.activity.commentInput.setHint("回复:" + comment.getMuname());
            this.activity.commentInput.requestFocus();
        }
    }
}
