/*
 * Fills a LinearLayout with one tappable row per reply, for two reply models. Each row wraps a
 * TextView in which the author name is a ClickableSpan opening that user's home screen. For a
 * reply to another reply, the target user's name is also a span. Thin divider ImageViews come
 * first and between rows, never after the last, so reply i always sits at child 1 + 2 * i; the
 * click listeners' delete callbacks rely on that. Each call clears the layout first, so it can be
 * called again on the same layout.
 */
package com.pelnevia.gqm.share;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.pelnevia.gqm.R;
import com.pelnevia.gqm.model.IGuangCommentReply;
import com.pelnevia.gqm.model.ShareCommentReply;
import com.pelnevia.gqm.util.Utils;
import com.pelnevia.gqm.widget.ClickableLinkMovementMethod;

import java.util.ArrayList;

/**
 * setLayoutDirection needs a newer API level than lint assumes here; the annotation silences that
 * lint check for the class.
 */
@SuppressLint("NewApi")
public class ReplyListBuilder {
	/**
	 * Builds rows for ShareCommentReply items. position is handed unchanged to each row's click
	 * listener, and eva_id and fid choose how each reply is rendered. The author span is
	 * ReplyAuthorSpan and the target span is ReplyTargetSpan. Rows that answer the comment
	 * directly get ReplyItemClickListener, and all other rows get GuangReplyClickListener.
	 */
	@SuppressLint("NewApi")
	public static void buildReplyList(Context context, LinearLayout layout, int postion, ArrayList<ShareCommentReply> allReplies, String eva_id, String fid,CommentActionListener callback) {
		// Clearing happens before the guard, so null or empty replies, or a null eva_id or fid,
		// leave the layout empty rather than showing stale rows.
		layout.removeAllViews();
		if (allReplies == null || allReplies.size() == 0 || eva_id == null || fid == null) {
			return;
		}
		// Always true after the guard; this divider becomes child 0, which is what shifts reply
		// rows to odd indices.
		if (allReplies.size() > 0) {
			ImageView view = new ImageView(context);
			view.setBackgroundColor(context.getResources().getColor(
					R.color.v5_1_global_seperate_line_gray));
			view.setLayoutParams(new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(
					LayoutParams.MATCH_PARENT, Utils.dipToPx(context, 0.5f))));
			layout.addView(view);
		}
		for (int i = 0; i < allReplies.size(); i++) {
			ShareCommentReply reply = allReplies.get(i);
			String artName = reply.getMuname();
			String userId = reply.getMid();
			String targetId = reply.getReid();
			String targetName = reply.getReuname();
			String content = reply.getEvaDetail();
			
			// A reply counts as a direct answer when its reid equals eva_id and its fid equals
			// fid; fid is non-null here because of the guard. Anything else, including a null
			// reid, takes the reply-to-reply branch.
			if (targetId != null && targetId.equals(eva_id) && fid.equals(reply.getFid())) {
				// 文章点评，即文章回复点评
				String message = artName + "：" + content;
				// Text is name, full-width colon, content; only the name is a span, e.g. "Ann" and
				// "hi" give "Ann：hi" with the span over 0 to 3.
				SpannableString ss = new SpannableString(message);
				ss.setSpan(new ReplyAuthorSpan(context, userId), 0, artName.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				TextView articleCommentText = new TextView(context);
			
				LinearLayout replyTextLayout = new LinearLayout(context);
				LayoutParams inlayoutParams = new LayoutParams(new ViewGroup.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
				// The row container is laid out right-to-left; its single TextView child is full
				// width.
				replyTextLayout.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
				replyTextLayout.setLayoutParams(inlayoutParams);
				
				
				android.widget.LinearLayout.LayoutParams textParams = new android.widget.LinearLayout.LayoutParams(new ViewGroup.LayoutParams(
      					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
				// 5 dp above and below the text.
				textParams.topMargin = Utils.dipToPx(context, 5);
				textParams.bottomMargin = Utils.dipToPx(context, 5);
				articleCommentText.setLayoutParams(textParams);
				articleCommentText.setText(ss);
				replyTextLayout.addView(articleCommentText);
				articleCommentText.setTextColor(context.getResources().getColor(
						R.color.v5_0_1_ugc_item_content_text_gray));
				replyTextLayout.setBackgroundResource(R.drawable.v5_0_1_comment_list_bg);
				// i is the reply's list index, which the delete callback turns into child 1 + 2 *
				// i.
				replyTextLayout.setOnClickListener(new ReplyItemClickListener(callback, postion, i, layout));
				layout.addView(replyTextLayout);
				// Example with 3 replies: children are divider, row0, divider, row1, divider,
				// row2, so row2 is child 5 and nothing follows it.
				if (i != allReplies.size() - 1) {
					ImageView view1 = new ImageView(context);
					view1.setLayoutParams(new LinearLayout.LayoutParams(
							new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, Utils.dipToPx(
									context, 0.5f))));
					view1.setBackgroundColor(context.getResources().getColor(
							R.color.v5_1_global_seperate_line_gray));
					layout.addView(view1);
				}
				// Without a movement method a TextView does not deliver taps to its
				// ClickableSpans.
				articleCommentText.setMovementMethod(ClickableLinkMovementMethod.getInstance());
			} else { // 文章点评的回复，即回复回复
				String message1 = artName + "回复" + targetName;
				String message2 = message1 + "：" + content;
				
				SpannableString ss = new SpannableString(message2);
				int offset1 = 0;
				int offset2 = 0;
				ss.setSpan(new ReplyAuthorSpan(context, userId), 0, artName.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				// The target span covers the name after the two-character separator, e.g. "Ann"
				// and "Bob" give offset1 5 and offset2 8.
				offset1 = (artName + "回复").length();
				offset2 = message1.length();
				// The target span opens the profile for reid, the id of the replied-to user.
				ss.setSpan(new ReplyTargetSpan(context, targetId), offset1, offset2,
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				
				TextView articleCommentText = new TextView(context);
				
				android.widget.LinearLayout.LayoutParams textParams = new android.widget.LinearLayout.LayoutParams(new ViewGroup.LayoutParams(
      					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
				textParams.topMargin = Utils.dipToPx(context, 5);
				textParams.bottomMargin = Utils.dipToPx(context, 5);
				articleCommentText.setLayoutParams(textParams);
				articleCommentText.setTextColor(context.getResources().getColor(
						R.color.v5_0_1_ugc_item_content_text_gray));
				articleCommentText.setText(ss);
				LinearLayout replyTextLayout = new LinearLayout(context);
				LayoutParams inlayoutParams = new LayoutParams(new ViewGroup.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
				replyTextLayout.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
				replyTextLayout.setLayoutParams(inlayoutParams);
				
				replyTextLayout.addView(articleCommentText);
				replyTextLayout.setBackgroundResource(R.drawable.v5_0_1_comment_list_bg);
				// Reply-to-reply rows use a different listener type than direct-answer rows,
				// though both receive the same position, i and layout.
				replyTextLayout.setOnClickListener(new GuangReplyClickListener(callback, postion, i, layout));
				layout.addView(replyTextLayout);
				if (i != allReplies.size() - 1) {
					ImageView view1 = new ImageView(context);
					view1.setLayoutParams(new LinearLayout.LayoutParams(
							new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, Utils.dipToPx(
									context, 0.5f))));
					view1.setBackgroundColor(context.getResources().getColor(
							R.color.v5_1_global_seperate_line_gray));
					layout.addView(view1);
				}
				
				// Lets the two spans receive taps.
				articleCommentText.setMovementMethod(ClickableLinkMovementMethod.getInstance());
			}
		}
	}
	
	/**
	 * Same layout as buildReplyList for IGuangCommentReply items, with content taken from
	 * getRedetail. Direct answers use GuangAuthorSpan and GuangReplyItemClickListener. Replies to
	 * replies use GuangTargetAuthorSpan for the author, GuangTargetSpan for the target and
	 * ReplyClickListener for the row.
	 */
	@SuppressLint("NewApi")
	public static void buildGuangReplyList(Context context, LinearLayout layout, int postion,
			ArrayList<IGuangCommentReply> allReplies, String eva_id, String fid,CommentActionListener callback) {
		// Cleared before the guard, so invalid input yields an empty layout.
		layout.removeAllViews();
		if (allReplies == null || allReplies.size() == 0 || eva_id == null || fid == null) {
			return;
		}
		// Always true here; the leading divider is child 0.
		if (allReplies.size() > 0) {
			ImageView view = new ImageView(context);
			view.setBackgroundColor(context.getResources().getColor(
					R.color.v5_1_global_seperate_line_gray));
			view.setLayoutParams(new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(
					LayoutParams.MATCH_PARENT, Utils.dipToPx(context, 0.5f))));
			layout.addView(view);
		}
		for (int i = 0; i < allReplies.size(); i++) {
			IGuangCommentReply reply = allReplies.get(i);
			String artName = reply.getMuname();
			String userId = reply.getMid();
			String targetId = reply.getReid();
			String targetName = reply.getReuname();
			String content = reply.getRedetail();
			// Same direct-answer test: reid equals eva_id and fid matches; otherwise the
			// reply-to-reply branch is taken.
			if (targetId != null && targetId.equals(eva_id) && fid.equals(reply.getFid())) {
				// 文章点评，即文章回复点评
				String message = artName + "：" + content;
				SpannableString ss = new SpannableString(message);
				ss.setSpan(new GuangAuthorSpan(context, userId), 0, artName.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				TextView articleCommentText = new TextView(context);
				
				LinearLayout replyTextLayout = new LinearLayout(context);
				LayoutParams inlayoutParams = new LayoutParams(new ViewGroup.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
				replyTextLayout.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
				replyTextLayout.setLayoutParams(inlayoutParams);
				

				android.widget.LinearLayout.LayoutParams textParams = new android.widget.LinearLayout.LayoutParams(new ViewGroup.LayoutParams(
      					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
				textParams.topMargin = Utils.dipToPx(context, 5);
				textParams.bottomMargin = Utils.dipToPx(context, 5);
				articleCommentText.setLayoutParams(textParams);
				articleCommentText.setText(ss);
				articleCommentText.setTextColor(context.getResources().getColor(
						R.color.v5_0_1_ugc_item_content_text_gray));
				replyTextLayout.addView(articleCommentText);
				replyTextLayout.setBackgroundResource(R.drawable.v5_0_1_comment_list_bg);
				// Row i's listener resolves its row as child 1 + 2 * i.
				replyTextLayout.setOnClickListener(new GuangReplyItemClickListener(callback, postion, i, layout));
				layout.addView(replyTextLayout);
				// No divider after the last row, preserving the odd-index layout.
				if (i != allReplies.size() - 1) {
					ImageView view1 = new ImageView(context);
					view1.setLayoutParams(new LinearLayout.LayoutParams(
							new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, Utils.dipToPx(
									context, 0.5f))));
					view1.setBackgroundColor(context.getResources().getColor(
							R.color.v5_1_global_seperate_line_gray));
					layout.addView(view1);
				}
				// Required so taps on the name span reach its onClick.
				articleCommentText.setMovementMethod(ClickableLinkMovementMethod.getInstance());
			} else { // 文章点评的回复，即回复回复
				String message1 = artName + "回复" + targetName;
				String message2 = message1 + "：" + content;
				SpannableString ss = new SpannableString(message2);
				int offset1 = 0;
				int offset2 = 0;
				ss.setSpan(new GuangTargetAuthorSpan(context, userId), 0, artName.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				// Offsets frame the target name, e.g. "Li" and "Wu" give 4 and 6.
				offset1 = (artName + "回复").length();
				offset2 = message1.length();
				ss.setSpan(new GuangTargetSpan(context, targetId), offset1, offset2,
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				
				TextView articleCommentText = new TextView(context);

				LinearLayout replyTextLayout = new LinearLayout(context);
				LayoutParams inlayoutParams = new LayoutParams(new ViewGroup.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
				replyTextLayout.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
				replyTextLayout.setLayoutParams(inlayoutParams);
				
				android.widget.LinearLayout.LayoutParams textParams = new android.widget.LinearLayout.LayoutParams(new ViewGroup.LayoutParams(
      					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
				textParams.topMargin = Utils.dipToPx(context, 5);
				textParams.bottomMargin = Utils.dipToPx(context, 5);
				articleCommentText.setLayoutParams(textParams);
				
				articleCommentText.setText(ss);
				articleCommentText.setTextColor(context.getResources().getColor(
						R.color.v5_0_1_ugc_item_content_text_gray));
				
				replyTextLayout.addView(articleCommentText);
				replyTextLayout.setBackgroundResource(R.drawable.v5_0_1_comment_list_bg);
				// This branch attaches ReplyClickListener, unlike the direct-answer branch.
				replyTextLayout.setOnClickListener(new ReplyClickListener(callback, postion, i, layout));
				layout.addView(replyTextLayout);
				if (i != allReplies.size() - 1) {
					ImageView view1 = new ImageView(context);
					view1.setLayoutParams(new LinearLayout.LayoutParams(
							new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, Utils.dipToPx(
									context, 0.5f))));
					view1.setBackgroundColor(context.getResources().getColor(
							R.color.v5_1_global_seperate_line_gray));
					layout.addView(view1);
				}
				// Enables tapping the author and target spans.
				articleCommentText.setMovementMethod(ClickableLinkMovementMethod.getInstance());
			}
		}
	}

}
