/*
 * Loading overlay that inflates a layout with an icon, a message and a dots label, spins the icon
 * endlessly and drives the dots through DotsHandler. show() starts both animations. stop() only
 * sets a flag that DotsHandler checks before it reschedules, and the icon rotation is not
 * cancelled here.
 */
package com.pelnevia.gqm.gqmap.view;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnevia.gqm.R;

/**
 * 加载动画视图类
 */
public class LoadingView extends FrameLayout {
  /**
   * Never reset in this class, so after stop() a later show() runs just one dots tick.
   */
  boolean stopped;
  Handler dotsHandler;
  TextView dots;

  private ImageView icon;
  private TextView message;
  private RotateAnimation rotation;

  public LoadingView(Context context) {
    super(context);

    stopped = false;
    dotsHandler = new DotsHandler(this);

    initViews();
  }

  private void initViews() {
    final View loadingLayout =
        inflate(getContext(), R.layout.loading_view, null);

    addView(loadingLayout);

    icon = (ImageView)this.findViewById(R.id.map_loading_icon);
    message = (TextView)this.findViewById(R.id.map_loading_message);
    dots = (TextView)this.findViewById(R.id.map_loading_dots);

    initAnimation();
  }

  private void initAnimation() {
    // One full turn about the icon's centre every 2000 ms, restarting from 0 degrees without end.
    rotation =
        new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f);

    rotation.setDuration(2000);
    rotation.setRepeatCount(Animation.INFINITE);
    rotation.setRepeatMode(Animation.RESTART);
    rotation.setStartTime(Animation.START_ON_FIRST_FRAME);
    rotation.setFillAfter(true);
  }

  public void stop() {
    stopped = true;
  }

  public void show(String str) {
    if (str != null) {
      message.setText(str);
    }
    icon.startAnimation(rotation);
    dotsHandler.sendEmptyMessage(1);
  }
}
