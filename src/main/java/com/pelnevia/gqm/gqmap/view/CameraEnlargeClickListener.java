/*
 * Click handler that enlarges the owner's camera view, or, when it is already enlarged, forwards a
 * click to that camera view and keeps the clicked button visible.
 */
package com.pelnevia.gqm.gqmap.view;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * 监听点击事件，切换摄像头尺寸
 */
class CameraEnlargeClickListener implements OnClickListener {
  final NaviMapView owner;

  CameraEnlargeClickListener(final NaviMapView aOwner) {
    owner = aOwner;
  }

  @Override
  public void onClick(final View v) {

    if (!owner.isCameraEnlarged) {
      owner.enlargeCamera();
    } else {
      owner.cameraView.performClick();
      v.setVisibility(View.VISIBLE);
    }
  }
}
