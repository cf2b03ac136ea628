package com.pelnevia.gqm.share;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pelnevia.gqm.model.ShareComment;

class CommentItemClickListener implements AdapterView.OnItemClickListener {
    final ShareDetailActivity activity;

    CommentItemClickListener(ShareDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows before the comments are the list's headers (the pull-to-refresh header and the
        // share's header), so the comment is the one at position minus the header count.
        int index = position - ((ListView) parent).getHeaderViewsCount();
        if (index >= 0 && index < this.activity.comments.size()) {
            ShareComment comment = (ShareComment) this.activity.comments.get(index);
            this.activity.commentInput.setHint("回复:" + comment.getMuname());
            this.activity.commentInput.requestFocus();
        }
    }
}
