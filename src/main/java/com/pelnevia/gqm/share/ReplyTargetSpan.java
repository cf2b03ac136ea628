/*
 * Styles the replied-to user's name as a link-blue span with no underline and opens
 * UserHomeActivity for that user on tap.
 */
package com.pelnevia.gqm.share;

import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.pelnevia.gqm.R;
import com.pelnevia.gqm.my.UserHomeActivity;

class ReplyTargetSpan extends ClickableSpan{

    private final Context context;
    private final String userId;

    ReplyTargetSpan(Context context, String userId) {
        super();
        this.context = context;
        this.userId = userId;
    }

    @Override
    public void onClick(View widget) {
        Intent intent = new Intent(context, UserHomeActivity.class);
        // The target user id goes under "user_id", the same key the author spans use.
        intent.putExtra("user_id", userId);
        context.startActivity(intent);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // Replaces super's underline and link color with no underline and the fixed link-blue.
        ds.setUnderlineText(false);
        ds.setColor(context.getResources().getColor(R.color.v5_0_3_link_blue));
    }
}
