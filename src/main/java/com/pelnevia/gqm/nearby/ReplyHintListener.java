package com.pelnevia.gqm.nearby;

import android.view.View;
import android.widget.AdapterView;

import com.pelnevia.gqm.model.IGuangComment;

class ReplyHintListener implements AdapterView.OnItemClickListener {
	final IGuangCommentListActivity activity;

	ReplyHintListener(IGuangCommentListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// List positions run one ahead of comments, so position 1 maps to comments.get(0). The
		// check limits both ends.
		if (position > 0 && position <= activity.comments.size()) {
			activity.commentInput.setHint("回复:"
					+ ((IGuangComment) activity.comments.get(position - 1)).getMuname());
			activity.commentInput.requestFocus();
		}

	}

}
