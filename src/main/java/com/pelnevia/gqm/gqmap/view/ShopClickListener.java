/*
 * Opens the shop page for the place tagged on the clicked view, but only for a valid node whose
 * level is none of the listed codes and whose trimmed name is not empty. The intent carries the
 * node id, the building id that INavi looks up for the current plan, and the city and circle codes
 * PrefsHelper saved under temp_data. The activity is started for a result with request code 0, so
 * the owner's context must be an Activity.
 */
package com.pelnevia.gqm.gqmap.view;

import Android.Navi.INavi;
import Android.Navi.Public.JNIBuildingInfo;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.pelnevia.gqm.gqmap.model.PlaceInfo;
import com.pelnevia.gqm.gqmap.state.RouteState;
import com.pelnevia.gqm.guangqi.ShopHomeActivity_Zoom;
import com.pelnevia.gqm.util.PrefsHelper;

class ShopClickListener implements OnClickListener {
  final NaviMapView owner;

  ShopClickListener(final NaviMapView aOwner) {
    owner = aOwner;
  }

  @Override
  public void onClick(final View v) {

    PlaceInfo info = (PlaceInfo) v.getTag();
    // 仅对有效节点且非特殊类型的地点打开店铺页
    if (info.getNodeId() != -1 && info.getLevel() != 0x90 && info.getLevel() != 0xD0 && info.getLevel() != 0x80 && info.getLevel() != 0xB0
        && info.getLevel() != 0x20 && info.getLevel() != 0x50
        && info.getLevel() != 0xE0 && info.getLevel() != 0xC0
        && info.getLevel() != 0x70 && info.getLevel() != 0x60
        && info.getLevel() != 0x40 && info.getLevel() != 0x30 && info.getLevel() != 0xff
        && info.getName().trim() != null && info.getName().trim().length()!=0) {
      Intent intent = new Intent(owner.context,ShopHomeActivity_Zoom.class);
      // Going to hex and back parses the id as unsigned, so -2 becomes "fffffffe" and then
      // 4294967294.
      intent.putExtra("shop_shopmapid", Long.valueOf(Integer.toHexString(info.getNodeId()),16)+"");
      JNIBuildingInfo buildingInfo = INavi.GetBuildingInfo(RouteState.planIndex,info.getNode().strSqlite); 
      intent.putExtra("shop_areaid", buildingInfo.uiID+"");
      intent.putExtra("city_id", (String)PrefsHelper.getObject(owner.context, "temp_data", "selected_city_code")); 
      intent.putExtra("circle_id", (String)PrefsHelper.getObject(owner.context, "temp_data", "selected_circle_code"));
      intent.putExtra("end_loc", true);
      intent.putExtra("shop_name", info.getName()); 
      ((Activity)owner.context).startActivityForResult(intent, 0);
    }
  }
}
