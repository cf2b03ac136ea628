/*
 * Takes a photo through MaskSurfaceView and CameraManager and sends it, with the cached map
 * location, to the server. It then opens a location screen or a coupon screen with the response.
 * The capture button registers this activity as CameraManager's PictureListener, and
 * onPictureResult receives the outcome. When restart is true and input is present, it shows a
 * loading dialog and calls findPosition (mode 1) or findCoupons (mode 2). onResult dismisses the
 * dialog. Action 59 forwards a shop list to PaiyipaiLocationActivity and action 60 forwards
 * coupons to PaiyipaiCouponActivity. Any failure hides the capture button and shows the hint and
 * retry button. Retry and onResume restore the capture state.
 */
package com.pelnevia.gqm.nearby;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnevia.gqm.BaseActivity;
import com.pelnevia.gqm.R;
import com.pelnevia.gqm.api.NetResult;
import com.pelnevia.gqm.api.ResultCallback;
import com.pelnevia.gqm.api.ServerApi;
import com.pelnevia.gqm.camera.CameraManager;
import com.pelnevia.gqm.camera.MaskSurfaceView;
import com.pelnevia.gqm.camera.PictureListener;
import com.pelnevia.gqm.gqmap.state.RouteState;
import com.pelnevia.gqm.model.Coupon;
import com.pelnevia.gqm.model.PaiyipaiCoupon;
import com.pelnevia.gqm.util.Logger;
import com.pelnevia.gqm.util.PrefsHelper;
import com.pelnevia.gqm.util.Utils;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class PaiyipaiActivity extends BaseActivity implements View.OnClickListener,
		PictureListener, ResultCallback {
	private ImageView backButton;
	private TextView titleView;
	private Dialog dialog = null;
	// 定位
	private TextView tabLocate = null;
	// 等待
	private TextView tabWait = null;
	private ImageView captureButton;
	private MaskSurfaceView cameraView;
	private TextView hintText;
	private TextView retryButton;
	/**
	 * Selects the request onPictureResult makes: 1 calls findPosition and 2 calls findCoupons. The
	 * locate tab sets it back to 1.
	 */
	private int mode = 1;
	private String cityCode = null;
	private String circleCode = null;
	private String buildCode = null;
	/**
	 * Copied from the "end_loc" intent extra. When true, the location screen is started for a
	 * result and receives the same flag.
	 */
	private boolean endLoc = false;

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Each time the activity comes back, for example from a location or coupon screen, it
		// returns to the capture state and stops the camera preview.
		hintText.setVisibility(View.GONE);
		retryButton.setVisibility(View.GONE);
		captureButton.setVisibility(View.VISIBLE);
		CameraManager cameraManager = CameraManager.getInstance(this);
		cameraManager.stopPreview();
	}

	/**
	 * The field is cleared so that showLoadingDialog builds a fresh dialog next time, instead of
	 * reusing a dismissed one.
	 */
	final void dismissLoadingDialog() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}

	private void showLoadingDialog() {
		BackKeyListener keyListener = new BackKeyListener(this);
		// A new dialog is built only when none is showing, so repeated calls don't stack dialogs.
		// The key listener object is created either way.
		if (dialog == null || !dialog.isShowing()) {
			dialog = new AlertDialog.Builder(this, R.style.custom_dialog)
					.create();
			dialog.setOnKeyListener(keyListener);
			dialog.show();
			WindowManager.LayoutParams params = dialog.getWindow()
					.getAttributes();
			// The window attributes are read after show() and their y offset is set to minus 120
			// dp, which shifts the loading dialog up from its default position.
			params.y = 0 - Utils.dipToPx(this, 120);
			dialog.getWindow().setAttributes(params);
			LayoutInflater inflater = LayoutInflater.from(this);
			View view = inflater
					.inflate(R.layout.layout_loading_dialog_1, null);
			ImageView image = (ImageView) view.findViewById(R.id.loading_image);
			Animation animation = AnimationUtils.loadAnimation(this,
					R.anim.dialog_loading);
			image.startAnimation(animation);
			dialog.setContentView(view);
		}
	}

	@Override
	public void initViews() {
		setContentView(R.layout.activity_paiyipai);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result code of 100 from the started screen is passed unchanged to this activity's own
		// caller, and this activity closes. Only the endLoc path starts a screen for a result.
		if (resultCode == 100) {
			setResult(100, data);
			finish();
		}
	}

	@Override
	public void onResult(Object result, int action) {
		NetResult res = (NetResult) result;
		// The dialog is dismissed first for every result, including null, so no error path leaves
		// it spinning.
		dismissLoadingDialog();
		if (res == null) {
			retryButton.setVisibility(View.VISIBLE);
			hintText.setVisibility(View.VISIBLE);
			captureButton.setVisibility(View.GONE);
			return;
		}
		switch (action) {
		case 59:
			if (res.getCode() == 0) {
				ArrayList list = (ArrayList) res.getData();
				// An empty shop list is handled like a failure: the hint and retry button replace
				// the capture button.
				if (list == null || list.size() == 0) {
					retryButton.setVisibility(View.VISIBLE);
					hintText.setVisibility(View.VISIBLE);
					captureButton.setVisibility(View.GONE);
				} else {
					Intent intent = new Intent(this,
							PaiyipaiLocationActivity.class);
					intent.putExtra("shop_location", list);
					if (endLoc) {
						intent.putExtra("end_loc", endLoc);
						startActivityForResult(intent, 0);
					} else {
						startActivity(intent);
					}
				}
			} else {
				String msg = res.getMessage();
				// A non-empty server message replaces the hint text. Otherwise hintText keeps
				// whatever text it already had.
				if (msg != null) {
					msg = String.valueOf(msg);
					if (!TextUtils.isEmpty(msg)) {
						hintText.setText(msg);
					}
				}
				retryButton.setVisibility(View.VISIBLE);
				hintText.setVisibility(View.VISIBLE);
				captureButton.setVisibility(View.GONE);
			}
			break;
		case 60:
			if (res.getCode() == 0) {
				PaiyipaiCoupon couponList = (PaiyipaiCoupon) res.getData();
				if (couponList == null) {
					retryButton.setVisibility(View.VISIBLE);
					hintText.setVisibility(View.VISIBLE);
					captureButton.setVisibility(View.GONE);
				} else {
					ArrayList<Coupon> list = (ArrayList<Coupon>) couponList
							.getRows();
					if (list == null || list.size() == 0) {
						retryButton.setVisibility(View.VISIBLE);
						hintText.setVisibility(View.VISIBLE);
						captureButton.setVisibility(View.GONE);
					} else {
						Intent intent = new Intent(this,
								PaiyipaiCouponActivity.class);
						intent.putExtra("from", "paiyipai");
						intent.putExtra("shop_coupon", list);
						// The coupon screen receives the coupon rows, the shop details and
						// res.getExtra() as "shop_shopmapid".
						intent.putExtra("shop_detail",
								couponList.getShopdetails());
						intent.putExtra("shop_shopmapid",
								res.getExtra());
						startActivity(intent);
					}
				}
			} else {
				retryButton.setVisibility(View.VISIBLE);
				hintText.setVisibility(View.VISIBLE);
				captureButton.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onPictureResult(boolean restart, String input) {
		// When restart is false no request is made; the preview is only stopped.
		if (!restart) {
			CameraManager cameraManager = CameraManager.getInstance(this);
			cameraManager.stopPreview();
		} else {
			showLoadingDialog();
			Logger.debug("==========Paiyipai==========", ""
					+ System.currentTimeMillis());
			// With no input the dialog, which was just shown, is dismissed at once and the retry
			// state is shown.
			if (input == null) {
				dismissLoadingDialog();
				retryButton.setVisibility(View.VISIBLE);
				hintText.setVisibility(View.VISIBLE);
				captureButton.setVisibility(View.GONE);
			} else {
				Logger.debug("==========Paiyipai==========", ""
						+ System.currentTimeMillis());
				// The photo goes as the feature: with have_image=1 the file is uploaded.
				switch (mode) {
				case 1:
					// Mode 1 needs a cached route location. Without one, no request is sent and
					// the retry state is shown.
					if (RouteState.routeCache != null
							&& RouteState.routeCache.getLocation() != null) {
						ServerApi.findPosition(PaiyipaiActivity.this, cityCode,
								circleCode, buildCode,
								RouteState.routeCache.getLocation().getLongitude(),
								RouteState.routeCache.getLocation().getLatitude(), input,
								null, this);
					} else {
						dismissLoadingDialog();
						retryButton.setVisibility(View.VISIBLE);
						hintText.setVisibility(View.VISIBLE);
						captureButton.setVisibility(View.GONE);
					}
					break;
				case 2:
					if (RouteState.routeCache.getLocation() != null) {
						ServerApi.findCoupons(PaiyipaiActivity.this, 1,
								cityCode, circleCode, buildCode,
								RouteState.routeCache.getLocation().getLongitude(),
								RouteState.routeCache.getLocation().getLatitude(), input,
								null, this);
					}
					break;
				default:
					break;
				}
			}
		}
	}

	@Override
	public void loadData() {
		titleView = (TextView) findViewById(R.id.common_title);
		titleView.setVisibility(View.VISIBLE);
		titleView.setText("拍照定位");
		backButton = (ImageView) findViewById(R.id.common_back_image);
		backButton.setVisibility(View.VISIBLE);
		tabLocate = (TextView) findViewById(R.id.paiyipai_menu_locate);
		tabLocate.requestFocus();
		tabWait = (TextView) findViewById(R.id.paiyipai_menu_wait);
		cameraView = (MaskSurfaceView) findViewById(R.id.camera_surfaceview);
		cameraView.setListener(new PhotoCallback(this));
		captureButton = (ImageView) findViewById(R.id.capture_image);
		hintText = (TextView) findViewById(R.id.paiyipai_hint);
		retryButton = (TextView) findViewById(R.id.paiyipai_retry);
	}

	@Override
	public void bindListeners() {
		backButton.setOnClickListener(this);
		tabLocate.setOnClickListener(this);
		tabWait.setOnClickListener(this);
		captureButton.setOnClickListener(this);
		retryButton.setOnClickListener(this);
	}

	@Override
	public void initExtras() {
		if (getIntent() != null) {
			endLoc = getIntent().getBooleanExtra("end_loc", false);
		}
		cityCode = (String) PrefsHelper.getObject(this, "temp_data",
				"selected_city_code");
		circleCode = (String) PrefsHelper.getObject(this, "temp_data",
				"selected_circle_code");
		buildCode = (String) PrefsHelper.getObject(this, "temp_data",
				"selected_build_code");
		// A one-character building code is padded to two characters, so "5" becomes "05". Null and
		// longer codes pass unchanged.
		if (buildCode != null && buildCode.length() < 2) {
			buildCode = "0" + buildCode;
		}
		// A missing circle code, or "0", falls back to the default circle code stored in the same
		// preferences file.
		if (circleCode == null || circleCode.equals("0")) {
			circleCode = (String) PrefsHelper.getObject(this,
					"temp_data", "default_circle_code");
		}
		int width = Utils.getScreenWidth(this);
		// The mask size is chosen by screen width: 1080 or more gives 1000×500, 720 to 1079 gives
		// 700×350, and anything narrower gives 460×230. Each size keeps a 2:1 ratio.
		if (width >= 1080) {
			cameraView.setMaskSize(1000, 500);
		} else if (width >= 720) {
			cameraView.setMaskSize(700, 350);
		} else {
			cameraView.setMaskSize(460, 230);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_back_image:
			finish();
			break;
		case R.id.paiyipai_retry:
			// 重试-重新显示快门按钮
			hintText.setVisibility(View.GONE);
			retryButton.setVisibility(View.GONE);
			captureButton.setVisibility(View.VISIBLE);
			CameraManager cameraManager = CameraManager.getInstance(this);
			cameraManager.stopPreview();
			break;
		case R.id.paiyipai_menu_locate:
			// The locate tab gets the highlighted icon and red text, the wait tab gets the normal
			// icon and white text, and the request mode returns to 1.
			Drawable d = getResources().getDrawable(
					R.drawable.iguang_location_highlight);
			tabLocate.setCompoundDrawablesWithIntrinsicBounds(null, d, null,
					null);
			tabLocate.setTextColor(getResources().getColor(R.color.red_light));
			d = getResources().getDrawable(R.drawable.iguang_wait_normal);
			tabWait.setCompoundDrawablesWithIntrinsicBounds(null, d, null, null);
			tabWait.setTextColor(Color.WHITE);
			mode = 1;
			break;
		case R.id.paiyipai_menu_wait:
			Utils.showToast(PaiyipaiActivity.this, "敬请期待...");
			break;
		case R.id.capture_image:
			// Tapping capture only hands this activity to CameraManager as its PictureListener,
			// and only while CameraManager.ready is false. The result comes back through
			// onPictureResult.
			if (!CameraManager.ready) {
				CameraManager.getInstance(this).setPictureListener(this);
			}
			break;
		default:
			break;
		}
	}
}
