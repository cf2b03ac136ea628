/*
 * Drives the in-app update flow from a lazily created singleton. init stores the context and a
 * static forced flag. showUpdateDialog takes the APK file name from the URL's last path segment
 * and shows the prompt, whose retry button calls showDownloadDialog. That method builds the
 * progress dialog and starts a DownloadTask whose messages reach an UpdateHandler. installApk
 * launches the system installer only after the archive's signatures match the installed app's. The
 * dialogs, views and task are shared fields that the listener and handler classes read directly.
 */
package com.pelnevia.gqm.update;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelnevia.gqm.R;
import com.pelnevia.gqm.util.AppConfig;
import com.pelnevia.gqm.util.Logger;
import com.pelnevia.gqm.util.Utils;

import java.util.Arrays;

@SuppressLint("HandlerLeak")
public class UpdateManager {
	protected String apkUrl = "";
	protected DownloadTask downloadTask;
	protected Handler handler;
	protected String apkPath;
	protected ProgressBar progressBar;
	protected TextView progressText;
	/**
	 * This dialog is closed by the cancel button, by the back key and by the handler on completion
	 * or failure.
	 */
	protected Dialog progressDialog;
	protected TextView confirmButton;
	/**
	 * Each showUpdateDialog call creates a new prompt dialog, and the retry and exit listeners
	 * close it.
	 */
	protected Dialog updateDialog;
	protected TextView cancelButton;
	protected static UpdateManager instance = null;
	protected static Context appContext;
	/**
	 * Set only through init; UpdateHandler reads it to decide whether to install when the download
	 * finishes.
	 */
	static boolean forceUpdate = false;

	public static UpdateManager getInstance() {
		if (instance == null)
			instance = new UpdateManager();
		return instance;
	}

	/**
	 * Must run before showUpdateDialog, because the dialogs, resources and toasts all use
	 * appContext.
	 */
	public static void init(Context context, boolean forceUpdate) {
		UpdateManager.appContext = context;
		UpdateManager.forceUpdate = forceUpdate;
	}

	/**
	 * Creating the handler here ties it to the Looper of the thread that first calls getInstance.
	 * The default path ends in gqm.apk and is replaced by showUpdateDialog.
	 */
	public UpdateManager() {
		handler = new UpdateHandler(this);
		apkPath = (new StringBuilder(String.valueOf(AppConfig.fileDir)))
				.append("gqm.apk").toString();
	}

	/**
	 * Returns an empty string when the package lookup fails. It uses AppConfig.context, not
	 * appContext.
	 */
	public static String getVersionName() {
		String versionName = "";
		try {
			versionName = AppConfig.context.getPackageManager()
					.getPackageInfo(AppConfig.context.getPackageName(), 0).versionName;
			Logger.debug("GQM.UpdateManager", "versionName=" + versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

	public void showUpdateDialog(String updateInfo, String apkUrl,
			boolean forceUpdate) {
		Logger.debug("GQM.UpdateManager", "updateInfo=" + updateInfo
				+ " apkUrl=" + apkUrl);
		// Example: a URL ending in /files/gqm-2.apk saves to fileDir + gqm-2.apk. A URL without a
		// slash keeps its whole text as the name.
		String strs[] = apkUrl.split("/");
		apkPath = (new StringBuilder(String.valueOf(AppConfig.fileDir)))
				.append(strs[strs.length - 1]).toString();
		this.apkUrl = apkUrl;
		updateDialog = new Dialog(appContext, R.style.transparentFrameWindowStyle);
		updateDialog.show();
		if (forceUpdate)
			updateDialog.setCancelable(false);
		OnKeyListener onkeylistener = new ForceUpdateKeyListener(
				this, forceUpdate);
		updateDialog.setOnKeyListener(onkeylistener);
		Window window = updateDialog.getWindow();
		window.setContentView(R.layout.update_dialog);
		window.setLayout(Utils.getScreenWidth(appContext) - 30,
				LayoutParams.WRAP_CONTENT);
		TextView tv = (TextView) window
				.findViewById(R.id.share_dialog_notice_txt);
		if (tv != null && !TextUtils.isEmpty(updateInfo))
			tv.setText(updateInfo);
		((TextView) window.findViewById(R.id.dialog_bt_retry))
				.setOnClickListener(new RetryClickListener(this, forceUpdate));
		confirmButton = (TextView) window
				.findViewById(R.id.dialog_bt_exit);
		// In a forced update this button reads as exit and kills the process; otherwise it
		// dismisses the prompt.
		if (forceUpdate)
			confirmButton.setText(appContext.getString(R.string.exit_confirm));
		else
			confirmButton.setText(appContext.getString(R.string.update_confirm));
		confirmButton.setOnClickListener(new ExitClickListener(this,
				forceUpdate));
	}

	/**
	 * The views are looked up before the task starts, because the handler writes to progressBar
	 * and progressText as soon as messages arrive.
	 */
	protected void showDownloadDialog(boolean forceUpdate) {
		progressDialog = new Dialog(appContext, R.style.transparentFrameWindowStyle);
		progressDialog.show();
		Window progresswindow = progressDialog.getWindow();
		progresswindow.setContentView(R.layout.update_progress);
		progresswindow.setLayout(appContext.getResources()
				.getDisplayMetrics().widthPixels - 30,
				LayoutParams.WRAP_CONTENT);

		progressBar = (ProgressBar) progresswindow
				.findViewById(R.id.progress);
		progressText = (TextView) progresswindow
				.findViewById(R.id.progress_text);
		progressText.setText(String.format(appContext.getResources()
				.getString(R.string.soft_updateing_hint), 0));

		cancelButton = (TextView) progresswindow
				.findViewById(R.id.progress_cancel);
		cancelButton.setOnClickListener(new CancelDownloadClickListener(this));

		OnKeyListener onkeylistener1 = new DownloadKeyListener(
				this, forceUpdate);
		progressDialog.setOnKeyListener(onkeylistener1);
		// Default back handling is turned off, so DownloadKeyListener alone decides what the back
		// key does.
		progressDialog.setCancelable(false);
		// A new task is made on every call, so a cancelled flag from an earlier attempt does not
		// carry over.
		downloadTask = new DownloadTask();
		downloadTask.setUrl(apkUrl);
		downloadTask.setSavePath(apkPath);
		downloadTask.setHandler(handler);
		DownloadManager.getInstance().startDownload(downloadTask);
	}

	protected void installApk() {
		try {
			// Stops before installing when the archive's signatures cannot be read or differ from
			// the installed app's.
			if (!hasInstalledAppSignature(apkPath)) {
				Logger.debug("GQM.UpdateManager", "signature mismatch: " + apkPath);
				return;
			}
			// Mode 644 gives other users read access to the file that the installer opens through
			// the file URI.
			FileModeHelper.chmod("644", apkPath);
			Logger.debug("GQM.UpdateManager", "mFileName=" + apkPath);
			Intent intent = new Intent("android.intent.action.VIEW");
			// 0x10000000 is FLAG_ACTIVITY_NEW_TASK, which is needed to start an activity from a
			// context that may not be an Activity.
			intent.addFlags(0x10000000);
			intent.setDataAndType(Uri.parse((new StringBuilder("file://"))
					.append(apkPath).toString()),
					"application/vnd.android.package-archive");
			appContext.startActivity(intent);
		} catch (Exception e) {
			Logger.debug("GQM.UpdateManager", "e=" + e.toString());
		}
	}

	/**
	 * Compares the whole signature arrays in order, so a subset or a reordered set fails. A
	 * NameNotFoundException for the app's own package propagates to installApk, which logs it.
	 */
	private static boolean hasInstalledAppSignature(String path)
			throws PackageManager.NameNotFoundException {
		PackageManager pm = appContext.getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(path,
				PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null
				|| archive.signatures.length == 0)
			return false;
		PackageInfo installed = pm.getPackageInfo(
				appContext.getPackageName(), PackageManager.GET_SIGNATURES);
		return Arrays.equals(archive.signatures, installed.signatures);
	}
}
