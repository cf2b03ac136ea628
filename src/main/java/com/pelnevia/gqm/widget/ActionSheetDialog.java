/*
 * Builds a bottom action sheet as a full-screen dialog: a dimming mask under a vertical column of
 * buttons pinned to the bottom. The constructor loads an ActionSheetStyle from the theme and
 * creates the views. setItems then builds the item buttons followed by a cancel button, so
 * setCancelText and enableTitle must come before it. showSheet attaches the content and
 * dismissSheet closes it, both guarded by the dismissed flag. Each button's id encodes its role,
 * and onClick decodes it to close the sheet and report the tapped item.
 */
package com.pelnevia.gqm.widget;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.pelnevia.gqm.R;

import java.util.Arrays;
import java.util.List;

public class ActionSheetDialog extends Dialog implements View.OnClickListener{
	/**
	 * Must be an Activity, because initViews and setupWindow cast it.
	 */
	private Context context;
	/**
	 * Starts true so the first showSheet goes through; repeated showSheet or dismissSheet calls
	 * then do nothing.
	 */
	private boolean dismissed = true;
	private boolean cancelable;
	/**
	 * Read only while buttons are built, so it has no effect once setItems has run.
	 */
	private boolean hasTitle = false;
	private String cancelText = "";
	private ActionSheetStyle style;
	private OnActionSheetItemClickListener onItemClickListener;
	private LinearLayout container;
	private View contentView;
	private View backgroundMask;
	private List<String> items;
	
	public ActionSheetDialog(Context context) {
		super(context, android.R.style.Theme_Light_NoTitleBar);
		this.context = context;
		// context has to be stored first, because initViews uses it for the keyboard, the style
		// and every view.
		initViews();
		this.getWindow().setGravity(Gravity.BOTTOM);
		// An alpha-0 drawable makes the window background fully transparent, so only the mask dims
		// the screen.
		ColorDrawable dw = new ColorDrawable();
		dw.setAlpha(0);
		this.getWindow().setBackgroundDrawable(dw);
		setupWindow();
	}
	
	public ActionSheetDialog setOnItemClickListener(OnActionSheetItemClickListener clickListener) {
		this.onItemClickListener = clickListener;
		return this;
	}
	
	public ActionSheetDialog setCancelText(String cancelButtonTitle) {
		this.cancelText = cancelButtonTitle;
		return this;
	}
	
	// whether a tap on the background mask closes the sheet
	public ActionSheetDialog setMaskCancelable(boolean cancelable) {
		this.cancelable = cancelable;
		return this;
	}
	
	/**
	 * Null or empty input builds nothing, not even the cancel button. Each non-empty call appends
	 * a whole new set of buttons after any already there.
	 */
	public ActionSheetDialog setItems(String... otherButtonTitles) {
		if (otherButtonTitles == null || otherButtonTitles.length == 0) {
			return this;
		}
		
		this.items = Arrays.asList(otherButtonTitles);
		buildButtons();
		return this;
	}
	
	/**
	 * One button gets the single background, and two get top then bottom. Longer groups get top,
	 * then middle for each inner button, then bottom: with 4 titles that is top, middle, middle,
	 * bottom.
	 */
	private Drawable getButtonBackground(String[] buttonTitle, int position) {
		Drawable background = null;
		if (buttonTitle.length == 1) {
			background = style.singleBackground;
		} else if (buttonTitle.length == 2) {
			switch (position) {
			case 0:
				background = style.topBackground;
				break;
			case 1:
				background = style.bottomBackground;
				break;
			}
		} else if (buttonTitle.length > 2) {
			if (position == 0) {
				background = style.topBackground;
			} else if (position == buttonTitle.length - 1){
				background = style.bottomBackground;
			} else {
				background = style.getMiddleBackground();
			}
		}
		return background;
	}
	
	/**
	 * Makes buildButtons show item 0 as a disabled title, so it must be called before setItems.
	 */
	public void enableTitle() {
		this.hasTitle = true;
	}
	
	
	public void setupWindow() {
		if (Build.VERSION.SDK_INT >= 19) {
			setTranslucentStatus(true);
		}
		LoadingDialog dialog = new LoadingDialog((Activity)context);
		dialog.setTintEnabled(true);
		dialog.setTintResource(R.color.title_bg);
	}


	/**
	 * Sets or clears only the translucent-status bit and leaves the other flags as they are;
	 * writing the attributes back is what makes the window apply the change.
	 */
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


	public void initViews() {
		// 隐藏键盘
		InputMethodManager mInputKeyBoard = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Only the view that currently has focus in the activity is asked; if nothing has focus,
		// nothing is hidden.
		if(mInputKeyBoard.isActive()) {
			View view = ((Activity)context).getCurrentFocus();
			if(view != null) {
				mInputKeyBoard.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
		}
		
		this.style = loadStyle();
	
		/* 创建contentView */
		contentView = createContentView();


		// startAnimation waits for the view's first drawn frame, so these enter animations play
		// when showSheet puts the content on screen. createContentView must run first so the mask
		// and container exist.
		backgroundMask.startAnimation(createFadeInAnimation());
		container.startAnimation(createSlideInAnimation());
	}

	/**
	 * Moves the view up from one full height of itself below its place, over 300 ms.
	 */
	private Animation createSlideInAnimation() {
		TranslateAnimation anim = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, 0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0f,
				TranslateAnimation.RELATIVE_TO_SELF, 1f,
				TranslateAnimation.RELATIVE_TO_SELF, 0f);
		anim.setDuration(300);
		return anim;
	}
	
	private Animation createFadeInAnimation() {
		AlphaAnimation anim = new AlphaAnimation(0f, 1f);
		anim.setDuration(300);
		return anim;
	}
	
	/**
	 * Mirrors the slide-in; fillAfter keeps the container at the off-screen end instead of
	 * snapping it back.
	 */
	private Animation createSlideOutAnimation() {
		TranslateAnimation anim = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, 0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0f,
				TranslateAnimation.RELATIVE_TO_SELF, 1f);
		anim.setDuration(300);
		anim.setFillAfter(true);
		return anim;
	}
	
	private Animation createFadeOutAnimation() {
		AlphaAnimation anim = new AlphaAnimation(1f, 0f);
		anim.setDuration(300);
		anim.setFillAfter(true);
		return anim;
	}
	
	/**
	 * The mask and the container share one FrameLayout. The container is added second, so it draws
	 * above the mask and gets touches over its own area first.
	 */
	private View createContentView() {
		FrameLayout content = new FrameLayout(context);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		params.gravity = Gravity.BOTTOM;
		content.setLayoutParams(params);
		
		// background mask
		backgroundMask = new View(context);
		backgroundMask.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT ,ViewGroup.LayoutParams.MATCH_PARENT));
		backgroundMask.setBackgroundColor(Color.argb(136, 0, 0, 0));
		// onClick uses id 10 for the mask. The cancel button is 100 and items start at 101, so the
		// ids don't collide.
		backgroundMask.setId(10);
		backgroundMask.setOnClickListener(this);
		
		// buttons container
		container = new LinearLayout(context);
		FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		containerParams.gravity = Gravity.BOTTOM;
		container.setLayoutParams(containerParams);
		container.setOrientation(LinearLayout.VERTICAL);
	
		content.addView(backgroundMask);
		content.addView(container);
		
		return content;
	}

	
	private void buildButtons() {
		if (items != null && items.size() > 0) {
			for (int i = 0; i < items.size(); i++) {
				Button action = new Button(context);
				// The id is 101 plus the index, and onClick turns it back into the index: the
				// third item gets 103.
				action.setId(100 + i + 1);
				// With a title, item 0 is a disabled black label and the other items are red.
				// Without one, every item is clickable and uses style.itemTextColor.
				if(hasTitle==true){
					if(i==0){
						action.setClickable(false);
						action.setEnabled(false);
						action.setBackgroundDrawable(getButtonBackground(items.toArray(new String[items.size()]), i));
						action.setTextColor(Color.BLACK);
					}else{
						action.setOnClickListener(this);
						action.setBackgroundDrawable(getButtonBackground(items.toArray(new String[items.size()]), i));
						action.setTextColor(Color.RED);
					}
					
					action.setTextSize(TypedValue.COMPLEX_UNIT_PX, style.textSize);
					action.setText(items.get(i));
				}else{
					action.setOnClickListener(this);
					action.setBackgroundDrawable(getButtonBackground(items.toArray(new String[items.size()]), i));
					action.setText(items.get(i));
					action.setTextColor(style.itemTextColor);
					action.setTextSize(TypedValue.COMPLEX_UNIT_PX, style.textSize);
				}
				if (i > 0) {
					LinearLayout.LayoutParams params = createButtonLayoutParams();
					params.topMargin = style.itemMargin;
					container.addView(action, params);
				} else {
					container.addView(action);
				}
			}
		}
		
		// The cancel button always goes last, with its own background, bold text and a
		// cancelMarginTop gap above it.
		Button cancelButton = new Button(context);
		cancelButton.getPaint().setFakeBoldText(true);  
		cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, style.textSize);
		cancelButton.setId(100);
		cancelButton.setBackgroundDrawable(style.cancelButtonBackground);
		cancelButton.setText(this.cancelText);
		cancelButton.setTextColor(style.cancelTextColor);
		cancelButton.setOnClickListener(this);
		LinearLayout.LayoutParams params = createButtonLayoutParams();
		params.topMargin = style.cancelMarginTop;
		container.addView(cancelButton, params);
		container.setBackgroundDrawable(style.containerBackground);
		container.setPadding(style.containerPadding, style.containerPadding, style.containerPadding, style.containerPadding);
	}

	/**
	 * Returns a new instance on each call because callers set topMargin on it; a shared instance
	 * would carry that margin to every button using it.
	 */
	public LinearLayout.LayoutParams createButtonLayoutParams() {
		return new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	}

	/**
	 * contentView is built once in the constructor, so every show reuses the same views and
	 * buttons.
	 */
	public void showSheet() {
		if (dismissed) {
			this.show();
			getWindow().setContentView(contentView);
			this.dismissed = false;
			
		}
	}

	public void dismissSheet() {
		if (!dismissed) {
			this.dismiss();
			startDismissAnimation();
			this.dismissed = true;
		}
	}

	/**
	 * A mask tap is ignored unless setMaskCancelable(true) was called; any other click closes the
	 * sheet. Mask and cancel clicks report nothing. An item click reports its id minus 101, so id
	 * 103 gives 2. With a title, index 0 can't be reported.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == 10 && !cancelable) {
			return;
		}
		dismissSheet();
		if (v.getId() != 100 && v.getId() != 10 && onItemClickListener != null) {
			onItemClickListener.onItemClick(v.getId() - 100 - 1);
		}
	}
	
	private void startDismissAnimation() {
		/* 开始隐藏菩单 */
		container.startAnimation(createSlideOutAnimation());
		backgroundMask.startAnimation(createFadeOutAnimation());
	}
	
	/**
	 * Starts from the ActionSheetStyle defaults and overrides a value only where the theme's
	 * actionSheetStyle sets that attribute. Missing drawables keep their defaults, and colors and
	 * sizes fall back to the current values.
	 */
	private ActionSheetStyle loadStyle() {

		ActionSheetStyle style = new ActionSheetStyle(this, context);
		TypedArray a = context.getTheme().obtainStyledAttributes(null,
				R.styleable.ActionSheet, R.attr.actionSheetStyle, 0);
		Drawable drawable = null;
		if ((drawable = a.getDrawable(R.styleable.ActionSheet_groupBtn_container_background)) != null) {
			style.containerBackground = drawable;
		}
		if ((drawable = a.getDrawable(R.styleable.ActionSheet_groupBtn_background)) != null) {
			style.cancelButtonBackground = drawable;
		}
		if ((drawable = a.getDrawable(R.styleable.ActionSheet_groupBtn_top_background)) != null) {
			style.topBackground = drawable;
		}
		if ((drawable = a.getDrawable(R.styleable.ActionSheet_groupBtn_middle_background)) != null) {
			style.middleBackground = drawable;
		}
		if ((drawable = a.getDrawable(R.styleable.ActionSheet_groupBtn_bottom_background)) != null) {
			style.bottomBackground = drawable;
		}
		if ((drawable = a.getDrawable(R.styleable.ActionSheet_groupBtn_single_background)) != null) {
			style.singleBackground = drawable;
		}
		style.cancelTextColor = a.getColor(R.styleable.ActionSheet_groupBtn_text_color, style.cancelTextColor);
		style.itemTextColor = a.getColor(R.styleable.ActionSheet_aSBtn_text_color, style.itemTextColor);
		// getDimension returns float pixels, which the cast truncates; textSize uses
		// getDimensionPixelSize, which rounds to whole pixels.
		style.containerPadding = (int) a.getDimension(R.styleable.ActionSheet_groupBtn_container_padding, style.containerPadding); 
		style.itemMargin = (int)a.getDimension(R.styleable.ActionSheet_aSBtn_margin, style.itemMargin);
		style.cancelMarginTop = (int)a.getDimension(R.styleable.ActionSheet_groupBtn_cancel_margin, style.cancelMarginTop);
		style.textSize = a.getDimensionPixelSize(R.styleable.ActionSheet_groupBtn_text_size, (int)style.textSize);
		a.recycle();

		return style;
	}
}
