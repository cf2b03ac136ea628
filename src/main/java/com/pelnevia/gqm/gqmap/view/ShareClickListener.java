/*
 * Opens SharePopActivity for the place tagged on the clicked view. It passes the place's name as
 * title and its address as content title, along with fixed extras for the image path, content,
 * type and a location flag.
 */
package com.pelnevia.gqm.gqmap.view;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.pelnevia.gqm.gqmap.model.PlaceInfo;
import com.pelnevia.gqm.guangqi.SharePopActivity;

class ShareClickListener implements OnClickListener {
  final NaviMapView owner;

  ShareClickListener(final NaviMapView aOwner) {
    owner = aOwner;
  }

  @Override
  public void onClick(final View v) {

    // The tag must hold a PlaceInfo.
    PlaceInfo info = (PlaceInfo) v.getTag();
      Intent intent = new Intent(owner.context,SharePopActivity.class);
      intent.putExtra("key_bitmap", "/default/logo/share.png");
      intent.putExtra("key_content", "");
      intent.putExtra("type", true);
      intent.putExtra("key_title", info.getName());
      intent.putExtra("key_content_title", info.getAddress());
      intent.putExtra("isLoc", true);
      owner.context.startActivity(intent);
  }
}
