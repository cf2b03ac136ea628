/*
 * Base class for the app's screens. onCreate applies theme and window setup, loads the saved user
 * and registers the activity with AppApplication. It then calls the subclass hooks initViews,
 * loadData, bindListeners and initExtras in that order. Every touch passes through a
 * GestureDetector whose fling callback closes the screen on a long rightward swipe.
 * ShopHomeActivity and ShopHomeActivity_Zoom get a translucent-status theme instead of the
 * translucent window format and the default status bar colour.
 */
package com.pelnevia.gqm;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.tencent.stat.StatService;
import com.pelnevia.gqm.guangqi.ShopHomeActivity;
import com.pelnevia.gqm.guangqi.ShopHomeActivity_Zoom;
import com.pelnevia.gqm.model.User;
import com.pelnevia.gqm.util.PrefsHelper;
import com.pelnevia.gqm.util.Utils;
import com.pelnevia.gqm.widget.LoadingDialog;

public abstract class BaseActivity extends Activity implements GestureDetector.OnGestureListener, View.OnTouchListener {

    /**
     * Set in onCreate to half the screen width; a fling must move further than this to the right
     * to close the screen.
     */
    private int minSwipeDistance = 0;
    /**
     * Left at 0, so any fling with nonzero horizontal velocity passes the speed test.
     */
    private int minSwipeVelocity = 0;

    private GestureDetector gestureDetector;

    /**
     * Read once from preferences in onCreate and not refreshed afterwards.
     */
    public User currentUser = null;

    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * 初始化手势
     */
    private void initGestureDetector() {
        gestureDetector = new GestureDetector(this);
    }

    private void applyDefaultStatusBar() {
        setStatusBarColor(getResources().getColor(R.color.title_bg));
    }

    public abstract void initViews();

    /**
     * On API 19 and above, makes the status bar translucent, then hands the colour to a
     * LoadingDialog with tinting enabled.
     */
    public void setStatusBarColor(int color) {

        if (android.os.Build.VERSION.SDK_INT >= 19) {
            setTranslucentStatus(true);
        }

        LoadingDialog dialogHelper = new LoadingDialog(this);
        dialogHelper.setTintEnabled(true);
        dialogHelper.setTintColor(color);
    }

    public abstract void loadData();

    public abstract void bindListeners();

    public abstract void initExtras();

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch is fed to the detector before normal dispatch. Its result is ignored, so
        // swipe detection never keeps events from child views.
        gestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme has to be set before super.onCreate, while no content view exists yet.
        if (this instanceof ShopHomeActivity || this instanceof ShopHomeActivity_Zoom) {
            if (android.os.Build.VERSION.SDK_INT >= 19) {
                setTheme(R.style.AppTheme_Translucent_Status);
            } else {
                setTheme(android.R.style.Theme_NoTitleBar);
            }
        }

        super.onCreate(savedInstanceState);

        // For example, a screen 1080 pixels wide gives 540.
        minSwipeDistance = Utils.getScreenWidth(this) / 2;

        currentUser = (User)PrefsHelper.getObject(this, "user_info", "user_info");

        initGestureDetector();
        // Registration lets AppApplication's finish helpers close this screen; onDestroy undoes
        // it.
        AppApplication.registerActivity(this);

        if (!(this instanceof ShopHomeActivity) &&
                !(this instanceof ShopHomeActivity_Zoom)) {
            getWindow().setFormat(PixelFormat.TRANSLUCENT);
        }

        // initViews runs before the status bar colour is applied and before loadData, so the later
        // hooks can use the views it creates.
        initViews();

        if (!(this instanceof ShopHomeActivity) &&
                !(this instanceof ShopHomeActivity_Zoom)) {
            applyDefaultStatusBar();
        }

        loadData();
        bindListeners();
        initExtras();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppApplication.unregisterActivity(this);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // a swipe to the right goes back to the previous screen
        float offset1 = e1.getX() - e2.getX();
        float offset2 = e2.getX() - e1.getX();
        // Closes the screen when the finger moved right by more than minSwipeDistance at a speed
        // above minSwipeVelocity. The first clause always holds whenever the second does, because
        // offset1 is then negative. For example, on a 1080-wide screen a move from x=100 to x=700
        // gives offset2 = 600 > 540, so the screen finishes with a left-to-right animation.
        if (!(offset1 > minSwipeDistance && Math.abs(velocityX) > minSwipeVelocity)
                && offset2 > minSwipeDistance && Math.abs(velocityX) > minSwipeVelocity) {
            this.finish();
            overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
        }
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // For views that use this activity as their touch listener, the detector's result decides
        // whether the event is consumed.
        return gestureDetector.onTouchEvent(event);
    }
}
