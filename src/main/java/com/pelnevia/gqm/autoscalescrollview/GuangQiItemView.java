/*
 * Item view whose title, distance text and shadow scale and fade with the height
 * AutoScaleScrollView gives it. Its child views are looked up once inflation finishes. Its
 * clickable flag, set by the scroll view, gates ItemClickListener.
 */
package com.pelnevia.gqm.autoscalescrollview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnevia.gqm.R;
import com.pelnevia.gqm.util.Utils;

@SuppressLint("NewApi")
public class GuangQiItemView extends RelativeLayout {

	private Context context;
	private ImageView picture;
	private TextView distanceText;
	private TextView titleText;
	private View shadowView;
	private boolean clickable;

	public GuangQiItemView(Context context) {
		this(context, null);
	}

	public GuangQiItemView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		this.context = context;
	}

	public static GuangQiItemView inflate(Context context) {
		return (GuangQiItemView) ViewInflater.inflate(context, R.layout.car_common_guangqi_item_view);
	}

	/**
	 * The layout must hold these four ids; updateScale uses three of them.
	 */
	private void bindViews() {

		titleText = (TextView) findViewById(R.id.market_title);
		picture = (ImageView) findViewById(R.id.market_picture);
		distanceText = (TextView) findViewById(R.id.market_distance);
		shadowView = findViewById(R.id.shadow_view);
	}

	// Scales the texts by the current item height and fades the shadow accordingly.
	public void updateScale() {
		// fraction is 0 at 100dp tall and 1 at 196dp, and the sine eases it. At 100dp the title
		// scales 0.7, the distance 0.5 and shadow alpha is 0.8; at 200dp the shadow alpha is 0.
		// getHeight must already reflect bounds set by the scroll view.
		float fraction = 1f - ((196 - Utils.pxToDip(context, getHeight())) / (float) 96);
		float scale = (float) Math.sin(1.570796F * fraction);
		float scale2 = Math.max(scale, 0.5f);
		float alpha = (float) Math.min(0.2f + scale * 1.0f, 1.0f);
		titleText.setScaleX(Math.max(0.7f, scale2));
		titleText.setScaleY(Math.max(0.7f, scale2));
		distanceText.setScaleX(scale2);
		distanceText.setScaleY(scale2);
		shadowView.setAlpha(1.0f - alpha);
	}

	public View getView() {
		return this;
	}

	@Override
	public boolean isClickable() {
		return clickable;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		bindViews();
	}

	public void setIsClickable(boolean clickable) {
		this.clickable = clickable;
	}
}
