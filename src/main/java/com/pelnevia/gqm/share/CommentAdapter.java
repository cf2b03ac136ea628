/*
 * Binds a list of ShareComment objects to list rows; each row shows the commenter's name as a
 * clickable span, the comment text, a relative time, an avatar and a reply area. A row is inflated
 * once per position and kept in viewCache, and later calls rebind that same View instead of using
 * convertView. Clicks go to small listener objects built from this adapter and the position or
 * comment. The CommentActionListener from the hosting screen is passed on to ReplyListBuilder with
 * the reply rows.
 */
package com.pelnevia.gqm.share;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnevia.gqm.ImageLoadHelper;
import com.pelnevia.gqm.R;
import com.pelnevia.gqm.model.ShareComment;
import com.pelnevia.gqm.model.ShareCommentReply;
import com.pelnevia.gqm.util.Utils;
import com.pelnevia.gqm.widget.ClickableLinkMovementMethod;
import com.pelnevia.gqm.widget.RoundImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@SuppressLint({ "NewApi", "UseSparseArrays" })
public class CommentAdapter extends ArrayAdapter {
	Context context;
	private ArrayList<ShareComment> comments;
	private LayoutInflater inflater;
	// Maps a list position to the row View built for it. Entries are only added, never removed, so
	// every later getView for position 3 rebinds the View first built for position 3.
	private Map<Integer, View> viewCache = new HashMap<Integer, View>();
	CommentActionListener callback = null;
	
	public CommentAdapter(Context context, ArrayList<ShareComment> users, CommentActionListener listener) {
		super(context, 0, users);
		this.context = context;
		this.comments = users;
		this.inflater = LayoutInflater.from(context);
		this.callback = listener;
	}

	public ShareComment getComment(int position) {
		return comments != null ? comments.get(position) : null;
	}

	@Override
	public int getCount() {
		return comments != null ? comments.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return getComment(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View commentView = viewCache.get(position);
		ShareComment comment = comments.get(position);
		
		if (null == commentView) {
			commentView = inflater.inflate(R.layout.share_comment_item, null);
			viewCache.put(position, commentView);
		}

		LinearLayout replyLayout = (LinearLayout) commentView
				.findViewById(R.id.comment_reply_layout);
		TextView nameView = (TextView) commentView.findViewById(R.id.user_name);
		String nameText = comment.getMuname();
		SpannableString ss = new SpannableString(nameText);
		ss.setSpan(new UserNameSpan(this, comment), 0, nameText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		nameView.setText(ss);
		// A TextView only hands touches to a ClickableSpan through a movement method, so without
		// this the name would not react to taps.
		nameView.setMovementMethod(ClickableLinkMovementMethod.getInstance());
		
		TextView contentView = (TextView) commentView.findViewById(R.id.user_comment);
		contentView.setText(comment.getEvaDetail());
		contentView.setBackground(context.getResources().getDrawable(R.drawable.textview_selector));
		contentView.setOnClickListener(new CommentToggleListener(this, position, replyLayout));
		
		TextView timeView = (TextView) commentView.findViewById(R.id.user_comment_time);
		String timeText = Utils.formatRelativeTime(comment.getEvaTime());
		if (!TextUtils.isEmpty(timeText)) {
			timeView.setText(timeText);
		}

		RoundImageView imageView = (RoundImageView) commentView.findViewById(R.id.user_icon);
		ImageLoadHelper.getInstance(context).displayImage(comment.getMimg(), imageView);
		
		imageView.setOnClickListener(new UserHomeClickListener(this, comment));
		
		ArrayList<ShareCommentReply> replyList = (ArrayList<ShareCommentReply>) comment.getReEvals();
		if (null != replyList && replyList.size() > 0) {
			replyLayout.setVisibility(View.VISIBLE);
			ReplyListBuilder.buildReplyList(context, replyLayout, position, replyList, comment.getMid(), comment.getId(), callback);
		} else if (replyLayout.getChildCount() > 0){
			replyLayout.setVisibility(View.GONE);
			replyLayout.removeAllViews();
		}
		
		return commentView;
	}
}
