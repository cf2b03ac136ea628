/*
 * Base for one network request: the constructor obtains a ConfigManager for the URL, registers a
 * NetCallback as its listener and creates a Handler. Callers add parameters with sendParams and
 * then call execute, which shows a loading dialog when showLoading is set and the context is an
 * Activity. Subclasses implement onSuccess for the decoded body and may override onFailure; cancel
 * and a dialog cancel set the requester's listener to null.
 */
package com.pelnevia.gqm.api;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnevia.gqm.R;
import com.pelnevia.gqm.http.ConfigManager;
import com.pelnevia.gqm.http.ResponseListener;
import com.pelnevia.gqm.util.Logger;

import java.util.Map;

public abstract class NetOperator {
	
	/**
	 * 显示加载框
	 */
	boolean showLoading;

	/**
	 * 是否可以在加载过程中取消
	 */
	boolean cancelable;

	/**
	 * 加载框文字
	 */
	public static String loadingMessage = null;

	/**
	 * 请求
	 */
	ConfigManager requester;
	
	/**
	 * 回调
	 */
	ResponseListener listener;
	
	/**
	 * 当前context
	 */
	Context context;
	
	/**
	 * 界面信息
	 */
	Handler handler;

	/**
	 * 加载框
	 */
	AlertDialog loadingDialog;

	/**
	 * 构造方法
	 * @param paraContext
	 * @param paraUrl
	 * @param paraShowLoading
	 * @param paraCancelable
	 */
	public NetOperator(Context paraContext, String paraUrl, boolean paraShowLoading, boolean paraCancelable) {
		showLoading = paraShowLoading;
		cancelable = paraCancelable;
		requester = ConfigManager.getInstance(paraContext, paraUrl);
		context = paraContext;
		listener = new NetCallback(this);
		requester.setListener(listener);
		// new Handler() binds to the looper of the thread running this constructor, so that thread
		// needs a looper and posted results run on it.
		handler = new Handler();
	}
	
	/**
	 * 显示弹出框
	 * @param paraContext
	 */
	@SuppressLint("NewApi")
	private void showDialog(Context paraContext) {
		DialogKeyListener dialogKeyListener = new DialogKeyListener(this);

		// A dialog is built only when none is showing; the Activity cast relies on the instanceof
		// check in showDialogForActivity.
		if ((loadingDialog == null || !loadingDialog.isShowing()) && paraContext != null && !((Activity) paraContext).isFinishing()) {
			loadingDialog = new AlertDialog.Builder(paraContext, R.style.LoadingDialog).create();
			loadingDialog.setOnKeyListener(dialogKeyListener);
			loadingDialog.show();
			loadingDialog.setCanceledOnTouchOutside(false);

			// Cancelling a cancellable dialog runs DialogCancelListener, which sets the
			// requester's listener to null.
			if (cancelable) {
				loadingDialog.setCancelable(true);
			} else {
				loadingDialog.setCancelable(false);
			}

			View view = LayoutInflater.from(paraContext).inflate(R.layout.dialog_loading, null);
			ImageView imgLoading = (ImageView) view.findViewById(R.id.dialog_loading_img);
			TextView textLoading = (TextView) view.findViewById(R.id.dialog_loading_message);
			
			// loadingMessage is static, so once set it applies to every later dialog until reset
			// to null.
			if(loadingMessage != null) {
				textLoading.setText(loadingMessage);
			}
			

			imgLoading.startAnimation(AnimationUtils.loadAnimation(paraContext, R.anim.rotate));
			loadingDialog.setOnCancelListener(new DialogCancelListener(this));
			loadingDialog.setContentView(view);
		}
	}

	public void sendParams(Map<String, String> paraParams) {
		Logger.debug("Net operator", "params=" + paraParams);
		
		// A null or empty map only logs; nothing is added to the requester.
		if (paraParams != null && !paraParams.isEmpty()) {
			for (Map.Entry<String, String> entry : paraParams.entrySet()) {
				String strKey = entry.getKey();
				String strValue = entry.getValue();
				requester.addParam(strKey, strValue);
			}
		} else {
			Logger.debug("Net operator", "invalid params.");
		}
	}
	
	public void cancel() {
		if(requester != null) {
			requester.setListener(null);
		}
	}

	public void execute() {
		// The dialog is requested before requester.execute; with a non-Activity context none
		// appears.
		if (showLoading) {
			showDialogForActivity();
		}
		requester.execute();
	}

	/**
	 * 显示加载框
	 */
	private void showDialogForActivity() {
		if (context != null && (context instanceof Activity)) {
			showDialog(context);
		}
	}

	public abstract void onSuccess(String paraResult);

	/**
	 * 消失加载框
	 */
	final void dismissDialog() {
		if (context != null && (context instanceof Activity) && loadingDialog != null) {
			loadingDialog.dismiss();
			// Clearing the field lets the next showDialog build a fresh dialog.
			loadingDialog = null;
		}
	}

	/**
	 * Does nothing by default; JsonNetOperator overrides it to report code 1111.
	 */
	public void onFailure() {
	}
}
