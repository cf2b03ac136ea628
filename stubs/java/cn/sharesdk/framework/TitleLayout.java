/*
 * Stand-in for ShareSDK's TitleLayout (cn.sharesdk.framework): the title bar of the authorization
 * page: a back button, a divider and the title text, in that order.
 */
package cn.sharesdk.framework;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TitleLayout extends LinearLayout {

	private final ImageView btnBack;
	private final TextView tvTitle;

	public TitleLayout(Context context) {
		super(context);
		btnBack = new ImageView(context);
		tvTitle = new TextView(context);
		addView(btnBack);
		addView(new View(context));
		addView(tvTitle);
	}

	public ImageView getBtnBack() {
		return btnBack;
	}

	public TextView getTvTitle() {
		return tvTitle;
	}
}
