/*
 * Runs the settings screen: cache clearing, about, feedback, app update and switching the server
 * host. The base-class hooks set the layout, look up the views, bind the rows to onClick and read
 * a stored new-version record, in that order. Update checks go two ways: a version already saved
 * in preferences opens the update dialog at once, otherwise ServerApi.checkAppVersion is called
 * and its reply arrives in onResult. Host changes go through showInputDialog or, for the remote
 * host, a direct preference write followed by restartApp.
 */
package com.pelnevia.gqm.my;

import Android.Navi.INavi;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnevia.gqm.AppApplication;
import com.pelnevia.gqm.BaseActivity;
import com.pelnevia.gqm.R;
import com.pelnevia.gqm.api.NetResult;
import com.pelnevia.gqm.api.ResultCallback;
import com.pelnevia.gqm.api.ServerApi;
import com.pelnevia.gqm.callback.RefreshListener;
import com.pelnevia.gqm.gqmap.state.RouteState;
import com.pelnevia.gqm.model.UpdateVersion;
import com.pelnevia.gqm.update.UpdateManager;
import com.pelnevia.gqm.util.FileUtils;
import com.pelnevia.gqm.util.PrefsHelper;
import com.pelnevia.gqm.util.Utils;

@SuppressLint("HandlerLeak")
public class SettingsActivity extends BaseActivity implements View.OnClickListener, ResultCallback {

	private TextView titleView;
	private TextView updateBadge;
	private ImageView backButton;
	private RelativeLayout hostLayout, clearIpLayout, remoteIpLayout;
	private ImageView hostIcon, clearIcon, remoteIcon;
	/**
	 * Pending update read from preferences under temp_data/have_new_version; non-null means the
	 * badge is shown and tapping the update row skips the server check.
	 */
	private UpdateVersion newVersion = null;
	Handler handler = new SettingsMessageHandler(SettingsActivity.this);
	
	/**
	 * Keeps the listener in a static field before launching, so the last caller's listener is what
	 * any instance sees.
	 */
	public static void start(Context context, RefreshListener listener) {
		currentUser5 = listener;
		context.startActivity(new Intent(context, SettingsActivity.class));
	}
	
	static RefreshListener currentUser5 = null;
	
	// Releases the map and location, then relaunches the app from its launcher activity.
	 final void restartApp() {
		 INavi.UnInitMap(RouteState.planIndex);
	     AppApplication.stopLocation();
		Intent i = this.getPackageManager().getLaunchIntentForPackage(
				this.getPackageName());
		// FLAG_ACTIVITY_CLEAR_TASK drops the current task's activities, this one included, so the
		// launcher activity starts with an empty back stack.
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(i);
	}
	
	@Override
	public void initViews() {
		setContentView(R.layout.activity_settings);
	}
	
	/**
	 * Builds one dialog for both host prompts: the IP prompt keeps the input field, any other
	 * prompt hides it and leaves a plain confirmation. The prompt text is passed to the OK handler
	 * together with the field and the dialog, and the cancel handler gets the dialog.
	 */
	public void showInputDialog(Context context, final String prompt) {  
        final Dialog dialog = new Dialog(context,R.style.CacheClearDialogStyle);  
        dialog.show();  
        Window window = dialog.getWindow();  
        window.setContentView(R.layout.view_input_dialog);  
        int width = Utils.getScreenWidth(context) - Utils.pxToDip(context, 30.0F);  
        window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);  
        EditText inputTV = (EditText)window.findViewById(R.id.ip_et);
        // Places the cursor after any text already in the field.
        inputTV.setSelection(inputTV.getText().length());
        // Only the IP editing prompt needs the input field.
        if(!prompt.equals("修改IP和端口号")) {
        	inputTV.setVisibility(View.GONE);
        }
        TextView title = (TextView)window.findViewById(R.id.input_dialog_tv_title);
        if(title != null)
        	title.setText(prompt);
        TextView okTV = (TextView)window.findViewById(R.id.input_dialog_tv_ok);
        okTV.setOnClickListener(new SettingsDialogClickListener(SettingsActivity.this, prompt, inputTV, dialog));
        TextView cancelTV = (TextView)window.findViewById(R.id.input_dialog_tv_cancel);
        cancelTV.setOnClickListener(new DialogDismissListener(SettingsActivity.this, dialog));
    }
	
	@Override
	public void onResult(Object obj, int userData) {
		NetResult netResult = (NetResult) obj;
		// Only userData 24 is handled; a null result or any other value does nothing.
		switch (userData) {
		case 24:
			if(netResult != null) {
				// On code 0 the version shown is re-read from preferences, not taken from the
				// response, so the dialog opens only if a version record is stored there.
				if(netResult.getCode() == 0) {
					newVersion = (UpdateVersion)PrefsHelper.getObject(this, "temp_data", "have_new_version");
					if (newVersion != null) {
						updateBadge.setVisibility(View.VISIBLE);
						
						UpdateManager.init(this, true);
						// The download URL is the stored pic_path_suffix value followed by the
						// version's path.
						String url = (String)PrefsHelper.getObject(this, "pic_path_suffix", "pic_path_suffix");
						UpdateManager.getInstance().showUpdateDialog(newVersion.getVerdesc(), url + newVersion.getVerpath(), false);
					}
				} else {
					// Any non-zero code just toasts a fixed notice.
					Utils.showToast(this, "已经是最新版本了");
				}
			}
			break;
		}
	}

	@Override
	public void loadData() {
		titleView = (TextView)findViewById(R.id.common_title_tv);
		titleView.setVisibility(View.VISIBLE);
		titleView.setText("设置");
		backButton = (ImageView)findViewById(R.id.common_back_iv);
		backButton.setVisibility(View.VISIBLE);
		updateBadge = (TextView)findViewById(R.id.update_badge_tv);
		
		hostLayout = (RelativeLayout)findViewById(R.id.set_lan_ip_layout);
		remoteIpLayout = (RelativeLayout)findViewById(R.id.set_remote_ip_layout);
		hostIcon = (ImageView)findViewById(R.id.set_lan_ip_selected);
		remoteIcon = (ImageView)findViewById(R.id.set_remote_ip_selected);
		
		clearIpLayout = (RelativeLayout)findViewById(R.id.set_clear_ip_layout);
		clearIcon =  (ImageView)findViewById(R.id.set_clear_ip_selected);
	}

	@Override
	public void bindListeners() {
		backButton.setOnClickListener(this);
		findViewById(R.id.cache_clean_layout).setOnClickListener(this);
		findViewById(R.id.set_about_layout).setOnClickListener(this);
		findViewById(R.id.set_update_layout).setOnClickListener(this);
		findViewById(R.id.set_suggest_layout).setOnClickListener(this);
		
		hostLayout.setOnClickListener(this);
		remoteIpLayout.setOnClickListener(this);
		clearIpLayout.setOnClickListener(this);
	}

	@Override
	public void initExtras() {
		// check update
		newVersion = (UpdateVersion)PrefsHelper.getObject(this, "temp_data", "have_new_version");
		
		// Only the stored record is read here; the server is not contacted until the update row is
		// tapped.
		if (newVersion != null) {
			updateBadge.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.common_back_iv:
				finish();
			break;
		case R.id.cache_clean_layout:
			FileUtils.startCacheClean(SettingsActivity.this, new CacheClearConfirmListener(SettingsActivity.this));
			break;
		case R.id.set_about_layout:
			startActivity(new Intent(SettingsActivity.this, AboutActivity.class));
			break;
		case R.id.set_update_layout:
			// A known pending version opens the dialog directly; otherwise the server is asked and
			// onResult handles the reply.
			if(newVersion != null) {
				UpdateManager.init(this, true);
				String url = (String)PrefsHelper.getObject(this, "pic_path_suffix", "pic_path_suffix");
				UpdateManager.getInstance().showUpdateDialog(newVersion.getVerdesc(), url + newVersion.getVerpath(), false);
			} else
				ServerApi.checkAppVersion(this, UpdateManager.getVersionName(), this);		
			break;
		case R.id.set_suggest_layout:
			SuggestActivity.start(SettingsActivity.this, new SettingsCallbackListener(SettingsActivity.this));
			break;
		case R.id.set_lan_ip_layout:
			// This prompt is the one that keeps the dialog's input field visible.
			showInputDialog(SettingsActivity.this, "修改IP和端口号");
			break;
		case R.id.set_remote_ip_layout:
			// Stores the fixed remote host, then restarts at once through restartApp.
			PrefsHelper.putObject(this, "user_host", "user_host", "http://203.0.113.10:8083");
			Utils.showToast(this, "使用远程IP");
			restartApp();
			break;
		case R.id.set_clear_ip_layout:
			// A confirmation prompt, so the dialog hides the input field.
			showInputDialog(SettingsActivity.this, "确定清除用户IP?");
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
}
