/*
 * Binds each comment to a comment_item row: the commenter's name as a clickable span, the text,
 * the time, the avatar and a nested reply list built by ReplyListBuilder. Rows are cached by
 * position and rebound on each call, and the view the list offers for reuse is never used. Taps on
 * the name or avatar open UserHomeActivity through UserNameSpan and UserAvatarClickListener. A tap
 * on the text goes to the shared CommentActionListener through ReplyClickListener, whose callback
 * can later clear that row's reply layout.
 */
package com.pelnevia.gqm.nearby;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnevia.gqm.ImageLoadHelper;
import com.pelnevia.gqm.R;
import com.pelnevia.gqm.model.IGuangComment;
import com.pelnevia.gqm.model.IGuangCommentReply;
import com.pelnevia.gqm.share.CommentActionListener;
import com.pelnevia.gqm.share.ReplyListBuilder;
import com.pelnevia.gqm.widget.ClickableLinkMovementMethod;
import com.pelnevia.gqm.widget.RoundImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("UseSparseArrays")
public class CommentAdapter extends ArrayAdapter<IGuangComment> {

	/**
	 * Holds one inflated row per position for the adapter's lifetime, so a row keeps whatever
	 * state its last bind left, such as reply-layout visibility.
	 */
	private Map<Integer, View> viewCache = new HashMap<Integer, View>();

	private LayoutInflater inflater;

	private ArrayList<IGuangComment> comments = null;
	Context context = null;

	CommentActionListener replyHelper;
	public CommentAdapter(Context context,
			ArrayList<IGuangComment> mComments,
			CommentActionListener replyHelper) {
		super(context, 0, mComments);
		inflater = LayoutInflater.from(context);
		this.comments = mComments;
		this.context = context;
		this.replyHelper = replyHelper;
	}

	@Override
	public int getCount() {

		return super.getCount();
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View reuseView, ViewGroup parent) {
		// Only this exact position's cached row is looked up, so each position inflates once and
		// then rebinds the same view.
		View view = viewCache.get(position);
		final IGuangComment comment =comments.get(position);
		if (view == null) {

			view = inflater.inflate(R.layout.comment_item, null);

			viewCache.put(position, view);
		}
		final LinearLayout replyLayout = (LinearLayout) view
				.findViewById(R.id.reply_list);

		TextView tvName = (TextView) view.findViewById(R.id.Comment_Item_Name);
		String commentName = comment.getMuname();
		SpannableString spName = new SpannableString(commentName);
		// The span covers the whole name, from 0 to its length, and the movement method set below
		// is what lets the span receive taps.
		spName.setSpan(new UserNameSpan(this, comment), 0,
				commentName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	
		tvName.setText(spName);
		tvName.setMovementMethod(ClickableLinkMovementMethod
				.getInstance());
		TextView tvReplay = (TextView) view
				.findViewById(R.id.Comment_Item_Content);
		tvReplay.setText(comment.getRedetail());
		tvReplay.setBackground(context.getResources().getDrawable(R.drawable.home_to_comment_selector));
		// The row's position and reply layout are captured here so the reply helper's done
		// callback can clear this row's replies.
		tvReplay.setOnClickListener(new ReplyClickListener(this, position,replyLayout));
		TextView tvTime = (TextView) view
				.findViewById(R.id.Comment_Item_Time);
		tvTime.setText(comment.getEvalTime());

		RoundImageView ivMimg = (RoundImageView) view
				.findViewById(R.id.Comment_Item_Image);
		ImageLoadHelper.getInstance(context).displayImage(comment.getMimg(), ivMimg);

		ivMimg.setOnClickListener(new UserAvatarClickListener(this, comment));

		ArrayList<IGuangCommentReply> replyList = (ArrayList<IGuangCommentReply>) comment.getReEvals();
		// With no replies, the layout is hidden and emptied only if an earlier bind of this cached
		// row left children in it.
		if (replyList == null || replyList.size() == 0) {
			if (replyLayout.getChildCount() > 0) {
				replyLayout.setVisibility(View.GONE);
				replyLayout.removeAllViews();
			}
		} else {
			replyLayout.setVisibility(View.VISIBLE);

			// Reply rows are rebuilt on every bind from the comment's reply list, its mid and fid,
			// and the shared reply helper.
			ReplyListBuilder.buildGuangReplyList(context, replyLayout, position,replyList, comment.getMid(), comment.getFid(), replyHelper);

		}
		return view;
	}
}
