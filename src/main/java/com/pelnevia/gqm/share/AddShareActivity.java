/*
 * Lets the user write text for a share that carries one picture, whose file path arrives in the
 * "image" extra, and previews that picture. Submitting sends the text, the picture path, the
 * stored city and circle codes and the current user's id and token through ServerApi.addUserShare.
 * The server reply returns to onResult. initExtras relies on previewView, which loadData assigns,
 * and bindListeners relies on the views that loadData looks up. A successful submit closes the
 * screen with result 105.
 */
package com.pelnevia.gqm.share;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnevia.gqm.AppApplication;
import com.pelnevia.gqm.BaseActivity;
import com.pelnevia.gqm.R;
import com.pelnevia.gqm.api.NetResult;
import com.pelnevia.gqm.api.ResultCallback;
import com.pelnevia.gqm.api.ServerApi;
import com.pelnevia.gqm.callback.RefreshListener;
import com.pelnevia.gqm.util.PrefsHelper;
import com.pelnevia.gqm.util.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AddShareActivity extends BaseActivity implements
        View.OnClickListener, ResultCallback {

    private ImageView backView;
    private TextView submitView;
    private ImageView previewView;
    private TextView titleView;

    private String imagePath;
    private EditText contentEdit;

    @SuppressWarnings("unused")
    private static RefreshListener sharedSession = null;


    /**
     * An empty text only shows a toast and sends nothing. Otherwise the list always holds exactly
     * one entry, imagePath, and the location codes are read fresh from the "temp_data" prefs on
     * each submit.
     */
    private void submitShare() {
        Utils.hideKeyboard(this, contentEdit);
        String content = contentEdit.getText().toString();

        if (TextUtils.isEmpty(content)) {
            Utils.showToast(AddShareActivity.this, "\u53cd\u9988\u610f\u89c1\u6ca1\u6709\u8f93\u5165");
        } else {
            List<String> filePaths = new ArrayList<String>();
            filePaths.add(imagePath);

            String cityCode = (String) PrefsHelper.getObject(AppApplication.appContext, "temp_data", "selected_city_code");
            String circleCode = (String) PrefsHelper.getObject(AppApplication.appContext, "temp_data", "selected_circle_code");
            // currentUser comes from BaseActivity. Passing this activity as the callback routes
            // the reply to onResult.
            ServerApi.addUserShare(AddShareActivity.this, content, filePaths, circleCode, cityCode, currentUser.getId(), currentUser.getToken(), AddShareActivity.this);
        }
    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_add_share);
    }

    @Override
    public void onResult(Object result, int resultCode) {

        NetResult netResult = (NetResult) result;
        if (netResult == null) {
            Utils.showToast(AddShareActivity.this, "\u63d0\u4ea4\u5206\u4eab\u5931\u8d25");
        } else {

            if (netResult.getCode() == 0) {
                Utils.showToast(AddShareActivity.this, "\u63d0\u4ea4\u5206\u4eab\u6210\u529f");
                Utils.hideKeyboard(AddShareActivity.this, contentEdit);
                setResult(105);
                finish();
            } else {
                // An empty server message falls back to the fixed failure text.
                String errorMessage = netResult.getMessage();
                if (TextUtils.isEmpty(errorMessage)) {
                    Utils.showToast(AddShareActivity.this, "\u63d0\u4ea4\u5206\u4eab\u5931\u8d25");
                } else {
                    Utils.showToast(AddShareActivity.this, errorMessage);
                }
            }
        }
    }

    @Override
    public void loadData() {

        titleView = (TextView) findViewById(R.id.title_text);
        submitView = (TextView) findViewById(R.id.add_comment);
        backView = (ImageView) findViewById(R.id.back_bt);

        titleView.setVisibility(View.VISIBLE);
        titleView.setText("\u53d1\u5e03\u5206\u4eab");

        backView.setVisibility(View.VISIBLE);

        submitView.setVisibility(View.VISIBLE);
        submitView.setText("\u63d0\u4ea4");

        contentEdit = (EditText) findViewById(R.id.add_comment_edit);
        previewView = (ImageView) findViewById(R.id.share_picture_view);
        findViewById(R.id.edit_holder_layout).requestFocus();
    }

    @Override
    public void bindListeners() {
        backView.setOnClickListener(this);
        submitView.setOnClickListener(this);
    }

    @Override
    public void initExtras() {
        // previewView must already be assigned by loadData. A missing "image" extra passes null
        // to new File, which throws NullPointerException.
        imagePath = getIntent().getStringExtra("image");
        File file = new File(imagePath);
        previewView.setImageURI(Uri.fromFile(file));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_bt:
                finish();
                break;
            case R.id.add_comment:
                submitShare();
                break;
        }
    }

}
