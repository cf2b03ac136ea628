/*
 * A clickable span over a commenter's name that opens UserHomeActivity with the comment's mid as
 * user_id.
 */
package com.pelnevia.gqm.nearby;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.pelnevia.gqm.R;
import com.pelnevia.gqm.model.IGuangComment;
import com.pelnevia.gqm.my.UserHomeActivity;

class UserNameSpan extends ClickableSpan{
	final CommentAdapter owner;

	private final IGuangComment comment;
	
	UserNameSpan(CommentAdapter commentAdapter,IGuangComment comment){
		super();
		owner =commentAdapter;
		this.comment=comment;
	}
	@Override
	public void onClick(View widget) {
		Intent intent = new Intent(owner.context, UserHomeActivity.class);
		intent.putExtra("user_id", comment.getMid());
		owner.context.startActivity(intent);
	}
	
	/**
	 * Keeps the base link styling, then turns off the underline and sets the text color to the
	 * My_Order_Coupon_Bar_bgColor resource.
	 */
	@Override
	public void updateDrawState(TextPaint ds) {
		super.updateDrawState(ds);
		ds.setUnderlineText(false);
		ds.setColor(owner.context.getResources().getColor(
				R.color.My_Order_Coupon_Bar_bgColor));
	}
}
