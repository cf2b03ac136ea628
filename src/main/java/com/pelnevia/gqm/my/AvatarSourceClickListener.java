/*
 * Turns a tap on the avatar action sheet into an activity launch, using cropOutputUri and user
 * from the owning PersonalInfoActivity; user must be non-null before position 2 is tapped.
 */
package com.pelnevia.gqm.my;

import android.content.Intent;
import android.provider.MediaStore;

import com.pelnevia.gqm.util.Utils;
import com.pelnevia.gqm.widget.OnActionSheetItemClickListener;

/**
 * The avatar sheet of PersonalInfoActivity ("相机拍摄", "手机相册", "查看"). The camera (request
 * 100) and the gallery (request 101) write to cropOutputUri, where onActivityResult reads them;
 * "查看" shows the current avatar in ImageViewActivity.
 */
class AvatarSourceClickListener implements OnActionSheetItemClickListener {
	final PersonalInfoActivity activity;

	AvatarSourceClickListener(PersonalInfoActivity personalInfoActivity) {
		this.activity = personalInfoActivity;
	}

	@Override
	public void onItemClick(int itemPosition) {
		// Positions follow the sheet's item order; any position other than 0, 1 or 2 does nothing.
		switch (itemPosition) {
			case 0:
				// Any exception while starting the capture, such as no app able to handle the
				// intent, becomes a toast instead of a crash.
				try {
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					intent.putExtra(MediaStore.EXTRA_OUTPUT, activity.cropOutputUri);
					activity.startActivityForResult(intent, 100);
				} catch (Exception e) {
					Utils.showToast(activity, "无法打开照相机设备");
				}
				break;
			case 1:
				try {
					Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
					intent.addCategory(Intent.CATEGORY_OPENABLE);
					intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
					intent.putExtra("return-data", false);
					intent.putExtra(MediaStore.EXTRA_OUTPUT, activity.cropOutputUri);
					activity.startActivityForResult(intent, 101);
				} catch (Exception e) {
					Utils.showToast(activity, "无法打开相册");
				}
				break;
			case 2:
				// This case has no try block, so failures here are not caught.
				Intent intent = new Intent(activity, ImageViewActivity.class);
				intent.putExtra("image_url", activity.user.getIcon());
				activity.startActivity(intent);
				break;
		}
	}
}
