/*
 * Makes a stretch of reply text a tap target that opens UserHomeActivity for one user, drawn in
 * the link-blue color with no underline.
 */
package com.pelnevia.gqm.share;

import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.pelnevia.gqm.R;
import com.pelnevia.gqm.my.UserHomeActivity;

class GuangAuthorSpan extends ClickableSpan{
    private final Context context;
    private final String userId;
    GuangAuthorSpan(Context context, String userId) {
        super();
        this.context = context;
        this.userId = userId;
    }
    @Override
    public void onClick(View widget) {
        Intent intent = new Intent(context,UserHomeActivity.class);
        // The user id goes in the "user_id" extra, the same key used by the other profile links in
        // this package.
        intent.putExtra("user_id", userId);
        context.startActivity(intent);
    }
    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // super applies the default link color and underline; both are overridden here.
        ds.setUnderlineText(false);
        ds.setColor(context.getResources().getColor(R.color.v5_0_3_link_blue));
    }
}
