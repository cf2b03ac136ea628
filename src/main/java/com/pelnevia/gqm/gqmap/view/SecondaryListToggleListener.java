/*
 * Toggles the route-step list in the owner's first detail view, whatever mapIndex is, and raises
 * the location bar while the list is shown. Expanding fills the list from RouteState.planStore
 * steps and raises the bar unless mapIndex is 1. Collapsing lowers the bar by the stored
 * extraMargin and then zeroes it. The state is kept in the clicked button's tag.
 */
package com.pelnevia.gqm.gqmap.view;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;

import com.pelnevia.gqm.R;
import com.pelnevia.gqm.gqmap.model.RouteStep;
import com.pelnevia.gqm.gqmap.state.RouteState;

import java.util.ArrayList;

class SecondaryListToggleListener implements OnClickListener {
  final NaviMapView owner;

  /**
   * Pixels last added to the location bar's bottom margin; reset to 0 after each collapse, so a
   * repeated collapse subtracts nothing.
   */
  int extraMargin;
  
  SecondaryListToggleListener(final NaviMapView aOwner) {
    owner = aOwner;

    extraMargin = 0;
  }

  @Override
  public void onClick(final View v) {
    if(owner.mapIndex!=0&&owner.floorBar!=null){
      owner.floorBar.getShowLayout().setVisibility(View.VISIBLE);
      owner.floorBar.getListLayout().setVisibility(View.GONE);
    }
    // A missing tag becomes the string "null", which parses as false, so the first click expands.
    if (!Boolean.parseBoolean(""+v.getTag())) {
      // 第一次点击：展开路线列表
      v.setTag(true);
       // 当前组件
      owner.baiduDetailView.findViewById(R.id.navi_route_list_layer).setVisibility(View.VISIBLE);
      ArrayList<RouteStep> list = RouteState.planStore.getSteps();
      RoutePlanAdapter adapter = new RoutePlanAdapter(owner,owner.context,list);
      ListView lv = (ListView)owner.baiduDetailView.findViewById(R.id.navi_route_list);
      lv.setVisibility(View.VISIBLE);
        lv.setAdapter(adapter);  
        ImageButton ib = (ImageButton)v;
        ib.setImageResource(R.drawable.arrow_down_h);
        // Skipped when mapIndex is 1 or there is no location bar. extraMargin then stays 0, so
        // collapse subtracts nothing.
        if(owner.mapIndex!=1&&owner.myLocBar!=null){
          ViewGroup.LayoutParams params = owner.myLocBar.getLayoutParams();
          // For 5 steps at density 1.5: (10 + 150) * 1.5 = 240 px.
          int height = 10 + list.size()*30;
          extraMargin = (int) (height * owner.getDisplayMetrics().density);
          FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) params;
          flp.bottomMargin += extraMargin;
          owner.myLocBar.setLayoutParams(flp);
        }
      } else {
      v.setTag(false);
      owner.baiduDetailView.findViewById(R.id.navi_route_list_layer).setVisibility(View.GONE);
        ListView lv = (ListView)owner.baiduDetailView.findViewById(R.id.navi_route_list);
        lv.setVisibility(View.GONE);
        ImageButton ib = (ImageButton)v;
        ib.setImageResource(R.drawable.arrow_down_h_s); 
        // Unlike ListToggleListener, this does not track which bar was raised and always subtracts
        // from the location bar.
        if(owner.myLocBar!=null){
          ViewGroup.LayoutParams params = owner.myLocBar.getLayoutParams();
          FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) params;
          flp.bottomMargin -= extraMargin;
          owner.myLocBar.setLayoutParams(flp);
        }
        extraMargin = 0;
    }
  }
}
