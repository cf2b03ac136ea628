/*
 * Shows a paged list of shares filtered by the city and circle codes stored in prefs. It also lets
 * a logged-in user take or pick a photo, scale it into the temp directory and open
 * AddShareActivity with it. List flow: onHiddenChanged calls initList, which calls loadShareList,
 * which calls ServerApi.loadCircleShops. onResult then appends the page to products, which the
 * adapter shares, and advances page. Photo flow: the ibt_set click calls showImageSourceDialog,
 * then onItemClick prepares cameraUri and outputUri and starts the camera (100) or gallery (101).
 * onActivityResult then writes the scaled image to outputUri and opens AddShareActivity. Its
 * result 105 reloads the list.
 */
package com.pelnevia.gqm.share;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelnevia.gqm.R;
import com.pelnevia.gqm.api.NetResult;
import com.pelnevia.gqm.api.ResultCallback;
import com.pelnevia.gqm.api.ServerApi;
import com.pelnevia.gqm.callback.RefreshListener;
import com.pelnevia.gqm.login.LoginActivity;
import com.pelnevia.gqm.main.FragmentMain;
import com.pelnevia.gqm.model.ShareProduct;
import com.pelnevia.gqm.model.User;
import com.pelnevia.gqm.util.AppConfig;
import com.pelnevia.gqm.util.PrefsHelper;
import com.pelnevia.gqm.util.Utils;
import com.pelnevia.gqm.widget.ActionSheetDialog;
import com.pelnevia.gqm.widget.MarketSelectorPopup;
import com.pelnevia.gqm.widget.OnActionSheetItemClickListener;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class FragmentShare extends Fragment implements View.OnClickListener,
        RefreshListener, ResultCallback, OnActionSheetItemClickListener {

    private View rootView = null;
    private RelativeLayout loginPromptLayout;
    TextView cityView;
    private TextView emptyView;
    ImageView avatarView;
    Context context = null;
    /**
     * Shares the products list, so every change to products must be followed by
     * notifyDataSetChanged.
     */
    ShareListAdapter adapter = null;
    PullToRefreshListView listView = null;
    ArrayList<ShareProduct> products = new ArrayList<ShareProduct>();

    /**
     * Next page to request. It restarts at 1 on refresh and grows by one only after a full page
     * arrives.
     */
    int page = 1;
    private User user = null;
    MarketSelectorPopup sharePopup = null;

    boolean loaded = false;
    String cityCode = null;
    /**
     * Both codes are cached by loadSelectedLocation and sent with every list request.
     */
    String circleCode = null;


    /**
     * cameraUri is the file the camera or picker writes to. outputUri is the scaled copy handed to
     * AddShareActivity.
     */
    private Uri cameraUri;
    private Uri outputUri;
    /**
     * Nothing here changes fileIndex, so the scaled output is always share1.jpg. onItemClick
     * keeps that file when it clears the temp directory.
     */
    private int fileIndex = 1;

    /**
     * Size used to scale camera photos. It stays 0 until initList computes it from the screen.
     */
    private int targetWidth = 0;
    private int targetHeight = 0;

    private Bitmap bitmap = null;
    /**
     * Only appended to in this class, so get(0) returns the first path added.
     */
    private ArrayList<String> imagePaths = new ArrayList<String>();


    @SuppressLint("HandlerLeak")
    private Handler handler = new ShareHandler(this);


    /**
     * Builds a file URI in AppConfig.tempDir, creating only the last directory level if it is
     * missing. With showInfoOnSdCard false and fileIndex 1 the name is share1.jpg. With true and
     * index 0 it is "share", the current milliseconds, then "0.jpg", so each capture gets a fresh
     * name. Any exception yields Uri.EMPTY rather than null.
     */
    private Uri createImageUri(boolean showInfoOnSdCard, int fileIndex) {

        Uri uri = null;
        String fileSuffix = showInfoOnSdCard ? String.valueOf(System
                .currentTimeMillis()) : "";
        try {
            File dir = new File(AppConfig.tempDir);
            if (!dir.exists()) {
                dir.mkdir();
            }
            uri = Uri.fromFile(new File(dir, "share" + fileSuffix + fileIndex + ".jpg"));
        } catch (Exception e) {

        }

        if (uri == null) {
            uri = Uri.EMPTY;
        }

        return uri;
    }

    /**
     * Swallows every Throwable from close, so it can follow an explicit close or take a null
     * stream without harm.
     */
    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (Throwable t) {
        }
    }

    /**
     * A refresh resets page to 1 and clears products, notifying the adapter so the old rows vanish
     * before the reply. The user is read from prefs on each call, so a login since the last load
     * is picked up. Without a user, an empty id and token are sent. Replies arrive in onResult.
     */
    void loadShareList(boolean isRefresh, boolean needDialog) {
        if (isRefresh) {
            page = 1;
            products.clear();
            adapter.notifyDataSetChanged();
        }

        user = (User) PrefsHelper.getObject(
                context, "user_info", "user_info");

        if (user != null) {
            ServerApi.loadCircleShops(context, page, cityCode, circleCode, "", "", user.getId(), user.getToken(), this, needDialog);
        } else {
            ServerApi.loadCircleShops(context, page, cityCode, circleCode, "", "", "", "", this, needDialog);
        }
    }

    /**
     * The label prefers the circle name, then the city name, then a fixed default text.
     */
    final void loadSelectedLocation() {
        cityCode = (String) PrefsHelper.getObject(context, "temp_data", "selected_city_code");
        circleCode = (String) PrefsHelper.getObject(context, "temp_data", "selected_circle_code");
        String city = (String) PrefsHelper.getObject(context, "temp_data", "selected_city_name");
        String circle = (String) PrefsHelper.getObject(context, "temp_data", "selected_circle_name");
        if (!TextUtils.isEmpty(circle)) {
            cityView.setText(circle);
        } else if (!TextUtils.isEmpty(city)) {
            cityView.setText(city);
        } else {
            cityView.setText("\u6b66\u6c49\u5e02");
        }
    }

    /**
     * Rebuilds the popup and adapter on each call, then loads the list.
     */
    private void initList() {

        int intendedWidth = 720;

        int screenWidth = Utils.getScreenWidth(getActivity());
        int screenHeight = Utils.getScreenHeight(getActivity());

        // Scale the screen size down to at most 720 pixels wide
        int intendedHeight = 0;
        // Integer math keeps the screen's aspect ratio. A 1080x1920 screen gives 720x1280. A
        // 480x800 screen is not enlarged and stays 480x800.
        if (screenWidth > intendedWidth) {
            intendedHeight = (screenHeight * intendedWidth) / screenWidth;
        } else {
            intendedWidth = screenWidth;
            intendedHeight = screenHeight;
        }

        targetWidth = intendedWidth;
        targetHeight = intendedHeight;

        loadSelectedLocation();

        sharePopup = new MarketSelectorPopup(context, true, false, false);
        sharePopup
                .setCallback(new ShareEditCallback(this));

        adapter = new ShareListAdapter(context,
                products);
        adapter.setListener(this);
        listView.setAdapter(adapter);

        // isRefresh stays true only when products already hold items and getCircleid() ==
        // circleCode is false. Otherwise the load keeps page and products as they are.
        boolean isRefresh = true;
        if (products != null && products.size() != 0) {
            if (products.get(0).getCircleid() == circleCode) {
                isRefresh = false;
            }
        } else {
            isRefresh = false;
        }
        loadShareList(isRefresh, true);
    }

    /**
     * Copies the image at cameraUri to outputUri as JPEG at quality 80. It runs only when both
     * URIs are set. After compressing, the bitmap is recycled, but the field keeps its reference,
     * so the finally block still sees it as non-null and opens AddShareActivity.
     */
    private void processImage() {

        OutputStream outputStream = null;
        InputStream inputStream = null;
        if (this.cameraUri != null && this.outputUri != null) {
            try {
                inputStream = openInputStream(this.cameraUri);
                this.bitmap = BitmapFactory.decodeStream(inputStream);

                if (this.bitmap != null) {
                    outputStream = this.openOutputStream(this.outputUri);
                    this.bitmap.compress(Bitmap.CompressFormat.JPEG, 80,
                            outputStream);
                    this.bitmap.recycle();
                }
                closeQuietly(inputStream);
            } catch (Exception e) {
                e.printStackTrace();
                // Clearing bitmap here stops the finally block from launching AddShareActivity
                // after a failure.
                this.bitmap = null;
            } finally {
                closeQuietly(inputStream);
                closeQuietly(outputStream);
                if (this.bitmap != null) {
                    this.imagePaths.add(AppConfig.tempDir + "share" + fileIndex + ".jpg");
                    Intent intent = new Intent(getActivity(), AddShareActivity.class);
                    intent.putExtra("image", this.imagePaths.get(0));
                    startActivityForResult(intent, 0);
                }
            }
        }
    }

    /**
     * Returns null for a null URI or when the resolver cannot open it.
     */
    public InputStream openInputStream(Uri uri) {
        InputStream is = null;
        try {
            if (uri != null) {
                is = getActivity().getContentResolver().openInputStream(uri);
            }
        } catch (Exception e) {
            /* ignore */
        }
        return is;
    }

    @Override
    public void onItemClick(int openImageSource) {

        this.outputUri = this.createImageUri(false, this.fileIndex);
        this.cameraUri = this.createImageUri(true, 0);

        // Deletes every temp file except share1.jpg before the new capture. The camera file is not
        // yet written, and its timestamped name differs from the old ones.
        if (this.cameraUri != null) {
            File tempDir = new File(AppConfig.tempDir);
            if (tempDir.exists()) {
                File[] files = tempDir.listFiles();
                if (files != null) {
                    for (File file : files) {
                        if (file != null) {
                            if (!"share1.jpg".equals(file.getName())) {
                                file.delete();
                            }
                        }
                    }
                }
            }
        }

        switch (openImageSource) {
            case 0:
                Intent intentFromCapture = new Intent(
                        MediaStore.ACTION_IMAGE_CAPTURE);
                try {
                    intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT,
                            this.cameraUri);
                    startActivityForResult(intentFromCapture, 100);
                } catch (Exception e) {
                    Utils.showToast(getActivity(), "\u65e0\u6cd5\u6253\u5f00\u7167\u76f8\u673a\u8bbe\u5907");
                }

                break;
            case 1:
                Intent intentFromGallery = new Intent();

                intentFromGallery.setAction(Intent.ACTION_GET_CONTENT);
                intentFromGallery.addCategory(Intent.CATEGORY_OPENABLE);

                try {
                    intentFromGallery.setDataAndType(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            "image/*");
                    intentFromGallery.putExtra("return-data", false);

                    // Gives the picker cameraUri as its output target. When no data URI comes
                    // back, onActivityResult falls back to processImage, which reads from that
                    // file.
                    intentFromGallery.putExtra(MediaStore.EXTRA_OUTPUT,
                            this.cameraUri);
                    intentFromGallery.putExtra("outputFormat",
                            Bitmap.CompressFormat.JPEG.toString());

                    intentFromGallery.putExtra("noFaceDetection", true);
                    startActivityForResult(intentFromGallery, 101);
                } catch (Exception e) {
                    Utils.showToast(getActivity(), "\u65e0\u6cd5\u6253\u5f00\u76f8\u518c");
                }
        }
    }

    @Override
    public void onResult(Object result, int resultCode) {
        Message message = Message.obtain(handler);
        NetResult netResult = (NetResult) result;
        switch (resultCode) {
            case 14:
                if (netResult == null) {
                    Utils.showToast(context,"\u83b7\u53d6\u5206\u4eab\u5217\u8868\u5931\u8d25");
                    message.what = 3;
                } else {
                    if (netResult.getCode() == 0) {
                        ArrayList<ShareProduct> circleInfoShareList = null;
                        circleInfoShareList = (ArrayList<ShareProduct>) netResult
                                .getData();
                        this.loginPromptLayout.setVisibility(View.GONE);
                        this.listView.setVisibility(View.VISIBLE);

                        if (circleInfoShareList == null || circleInfoShareList.size() == 0) {
                            message.what = 2;

                            // An empty page shows the empty view only when nothing was loaded
                            // before, so earlier rows stay visible.
                            if (products == null || products.size() == 0) {
                                this.emptyView.setVisibility(View.VISIBLE);
                                this.listView.setVisibility(View.GONE);
                            }
                        } else {
                            this.emptyView.setVisibility(View.GONE);
                            this.listView.setVisibility(View.VISIBLE);

                            products.addAll(circleInfoShareList);
                            adapter.notifyDataSetChanged();
                            message.what = 1;

                            // The check uses this page's size. Example: a first page of 10 enables
                            // pull-from-end and moves page to 2. A page of fewer than 10 disables
                            // loading more.
                            if (circleInfoShareList.size() < 10) {
                                this.listView.setMode(Mode.DISABLED);
                            } else {
                                this.listView.setMode(Mode.PULL_FROM_END);
                                page++;
                            }
                        }
                    } else {
                        message.what = 3;

                        // Code 1111 shows the login prompt in place of the list, but only when no
                        // rows are loaded. Clicking the prompt reloads the same page through
                        // onClick.
                        if (1111 == netResult.getCode()) {
                            if (products == null || products.size() == 0) {
                                this.listView.setVisibility(View.GONE);
                                this.emptyView.setVisibility(View.GONE);

                                this.loginPromptLayout
                                        .setVisibility(View.VISIBLE);
                                this.loginPromptLayout.setOnClickListener(this);
                            }
                        } else {
                            String errorMessage = netResult
                                    .getMessage();
                            if (TextUtils.isEmpty(errorMessage)) {
                                Utils.showToast(context,
                                        "\u83b7\u53d6\u5206\u4eab\u5217\u8868\u5931\u8d25");
                            } else {
                                Utils.showToast(context,
                                        errorMessage);
                            }
                        }
                    }
                }
                break;
        }

        message.sendToTarget();
    }


    /**
     * needScale true stretches the whole source to the intended size. A 1440x2560 source with a
     * target of 720x1280 scales by 0.5 on each axis. needScale false cuts an intendedWidth by
     * intendedHeight rectangle at the crop origin. It returns false when the source cannot be
     * decoded or the JPEG write fails. Only FileNotFoundException and IOException are caught, so a
     * runtime error from createBitmap, such as a crop outside the source, propagates to the
     * caller.
     */
    public boolean scaleAndSaveBitmap(String srcFile,
                                      String desFile, int intendedWidth, int intendedHeight,
                                      int compressRate, boolean needScale, int cropRectX,
                                      int cropRectY) {
        Bitmap srcBitmap = null;
        Bitmap desBitmap = null;
        File file = null;
        FileOutputStream fileOutputStream = null;
        boolean saveSuccess = false;

        try {
            srcBitmap = BitmapFactory.decodeFile(srcFile);
            if (srcBitmap == null) {
                return false;
            }
            int originWidth = srcBitmap.getWidth();
            int originHeight = srcBitmap.getHeight();

            if (needScale) {
                Matrix matrix = new Matrix();
                float scaledWidth = ((float) intendedWidth) / originWidth;
                float scaledHeight = ((float) intendedHeight) / originHeight;
                matrix.postScale(scaledWidth, scaledHeight);
                desBitmap = Bitmap.createBitmap(srcBitmap, 0, 0, originWidth,
                        originHeight, matrix, false);
            } else {
                desBitmap = Bitmap.createBitmap(srcBitmap, cropRectX, cropRectY,
                        intendedWidth, intendedHeight);
            }

            file = new File(desFile);
            fileOutputStream = new FileOutputStream(file);
            saveSuccess = desBitmap.compress(Bitmap.CompressFormat.JPEG,
                    compressRate, fileOutputStream);
            if (saveSuccess) {
                fileOutputStream.flush();
                fileOutputStream.close();
            }

            if (!srcBitmap.isRecycled()) {
                srcBitmap.recycle();
            }
            if (!desBitmap.isRecycled()) {
                desBitmap.recycle();
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(fileOutputStream);
        }
        return saveSuccess;
    }


    @Override
    public void onFinish() {
        this.loadShareList(true, true);
    }

    /**
     * Returns null when the resolver cannot open the URI.
     */
    public OutputStream openOutputStream(Uri uri) {
        OutputStream os = null;
        try {
            os = getActivity().getContentResolver().openOutputStream(uri);
        } catch (Exception e) { /* ignore */
        }
        return os;
    }

    /**
     * Registers this fragment as the item listener, so a selection reaches onItemClick, where
     * index 0 is the camera and 1 is the gallery.
     */
    public void showImageSourceDialog() {
        ActionSheetDialog actionSheetDialog = new ActionSheetDialog(
                getActivity());
        actionSheetDialog.setCancelText("\u53d6\u6d88");
        actionSheetDialog.setItems("\u76f8\u673a\u62cd\u6444", "\u624b\u673a\u76f8\u518c");
        actionSheetDialog.setOnItemClickListener(this);
        actionSheetDialog.setCancelable(true);
        actionSheetDialog.showSheet();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // AddShareActivity finishes with 105 rather than RESULT_OK, so its success reaches the
        // else-if branch below, not this switch.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 3:
                    this.processImage();
                    break;
                case 100:
                    // The camera photo is scaled to the screen-based size from initList at full
                    // quality, and AddShareActivity opens only if the save succeeds.
                    if (this.cameraUri != null
                            && scaleAndSaveBitmap(this.cameraUri.getPath(),
                            this.outputUri.getPath(), targetWidth,
                            targetHeight, 100, true, 0, 0)) {
                        this.imagePaths.add(this.outputUri.getPath());
                        Intent intent = new Intent(getActivity(), AddShareActivity.class);
                        intent.putExtra("image", this.imagePaths.get(0));
                        startActivityForResult(intent, 0);
                    }

                    break;
                case 101:
                    // A null data URI means the picker may have written to cameraUri instead, so
                    // processImage copies that file.
                    Uri selectedUri = data != null ? data.getData() : null;
                    if (selectedUri == null) {
                        this.processImage();
                        return;
                    }

                    try {
                        this.bitmap = Utils.decodeSampledBitmap(
                                getActivity(), selectedUri,
                                720);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (this.bitmap == null) {
                        break;
                    }

                    String path = Utils.getPathFromUri(getActivity(), selectedUri);

                    // This local value shadows the field and keeps the picture's aspect ratio at a
                    // width of 720. A decoded 1000x1500 bitmap gives 720 * 1500 / 1000 = 1080. The
                    // decoded bitmap only supplies the ratio, and scaleAndSaveBitmap reads the
                    // file again from the resolved path.
                    int targetHeight = 720
                            * this.bitmap.getHeight() / this.bitmap.getWidth();
                    if (this.scaleAndSaveBitmap(path, this.outputUri.getPath(),
                            720, targetHeight, 100, true,
                            0, 0)) {
                        this.imagePaths.add(this.outputUri.getPath());
                        Intent intent = new Intent(getActivity(), AddShareActivity.class);
                        intent.putExtra("image", this.imagePaths.get(0));
                        startActivityForResult(intent, 0);
                    }

                    break;
            }

        } else if (resultCode == 105) {
            this.loadShareList(true, true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_prompt_login:
                this.loadShareList(false, true);
                return;
            case R.id.ibt_set:
                // Without a stored user, the login screen opens with a task to run afterwards.
                // Otherwise the action-sheet theme is applied before the dialog is built.
                if ((User) PrefsHelper.getObject(
                        context, "user_info", "user_info") == null) {
                    LoginActivity.startLoginWithCallback(context, true,
                            "FragmentMain",
                            new ShareDelayedTask(FragmentShare.this));
                } else {
                    getActivity().setTheme(R.style.ActionSheetStyle);
                    showImageSourceDialog();
                }
                return;
            case R.id.tv_city_selector:
                // A second tap closes an open popup. Opening it hides avatarView and switches the
                // selector arrow to its up icon.
                if (sharePopup != null && sharePopup.isShowing()) {
                    sharePopup.dismiss();
                    return;
                }
                if (sharePopup != null) {
                    avatarView.setVisibility(View.GONE);
                    sharePopup.showAsDropDown(rootView
                            .findViewById(R.id.title_layout));
                }
                cityView.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        getResources().getDrawable(
                                R.drawable.icon_up_s), null);
                return;
            default:
                return;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Only wires views and listeners. The list starts with pull disabled, and loading begins
        // later in onHiddenChanged.
        this.context = getActivity();

        this.rootView = inflater.inflate(R.layout.fragment_share, container, false);
        this.cityView = (TextView) rootView.findViewById(R.id.tv_city_selector);
        this.cityView.setVisibility(View.VISIBLE);
        cityView.setOnClickListener(this);

        emptyView = (TextView) rootView.findViewById(R.id.tv_empty);

        avatarView = (ImageView) rootView.findViewById(R.id.ibt_set);
        avatarView.setVisibility(View.VISIBLE);
        avatarView.setOnClickListener(this);

        listView = (PullToRefreshListView) rootView
                .findViewById(R.id.grid_view);
        listView.setMode(Mode.DISABLED);
        listView.setOnItemClickListener(new ShareItemClickListener(this));
        listView.setOnRefreshListener(new SharePullToRefreshListener(this));

        loginPromptLayout = (RelativeLayout) rootView.findViewById(R.id.rl_prompt_login);
        return rootView;
    }


    @Override
    public void onHiddenChanged(boolean hidden) {

        super.onHiddenChanged(hidden);
        if (hidden) {
            FragmentMain.setTabInactive(FragmentMain.tabButton1,
                    R.drawable.tab_share, getActivity());
        } else {
            FragmentMain.setTabActive(FragmentMain.tabButton1,
                    R.drawable.tab_share_s, getActivity());

            // Each time the tab becomes visible while FragmentMain.tab1Clicked is set, initList
            // rebuilds the adapter and popup and loads again.
            if (FragmentMain.tab1Clicked) {
                initList();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Dismissing here stops the popup from staying attached after the fragment leaves the
        // foreground.
        if (sharePopup != null && sharePopup.isShowing()) {
            sharePopup.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

}
