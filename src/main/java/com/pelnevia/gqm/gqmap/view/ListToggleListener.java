/*
 * Toggles the route-step list inside the active detail view (the first one when mapIndex is 0, the
 * indoor one otherwise) and lifts a bottom bar clear of it. Expanding fills the list from
 * RouteState.planStore steps and raises the floor bar or the location bar by a margin sized to the
 * step count. It records that bar in raisedBar. Collapsing hides the list and lowers the same bar
 * by the stored extraMargin. The expanded or collapsed state lives in the clicked button's tag, so
 * the same button must drive both clicks.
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

class ListToggleListener implements OnClickListener {
  final NaviMapView owner;

  /**
   * Pixels added to the raised bar's bottom margin by the last expand; kept so collapse can
   * subtract exactly the same amount.
   */
  int extraMargin;

  /** The bar that the last expand raised, or null if no bar is raised. */
  View raisedBar;
  
  ListToggleListener(final NaviMapView aOwner) {
    owner = aOwner;

    extraMargin = 0;
  }
  
  @Override
  public void onClick(final View v) {
    // When mapIndex is not 0, the floor bar is switched to its show layout with its list layout
    // hidden, whichever way the toggle goes.
    if(owner.mapIndex!=0&&owner.floorBar!=null){
      owner.floorBar.getShowLayout().setVisibility(View.VISIBLE);
      owner.floorBar.getListLayout().setVisibility(View.GONE);
    }
    View view = null;
    if(owner.mapIndex==0){
      view = owner.baiduDetailView;
    }else{
      view = owner.indoorDetailView;
    }
    // A null tag reads as "null", which parses as false, so the first click expands.
    if (!Boolean.parseBoolean(""+v.getTag())) {
      // 第一次点击：展开路线列表
      v.setTag(true);
      if(view!=null){
        // 当前组件
        view.findViewById(R.id.navi_route_list_layer).setVisibility(View.VISIBLE);
        ArrayList<RouteStep> list = RouteState.planStore.getSteps();
        RoutePlanAdapter adapter = new RoutePlanAdapter(owner,owner.context,list);
        ListView lv = (ListView)view.findViewById(R.id.navi_route_list);
        lv.setVisibility(View.VISIBLE);
          lv.setAdapter(adapter);  
          ImageButton ib = (ImageButton)v;
          ib.setImageResource(R.drawable.arrow_down_h);
          if(owner.mapIndex!=0&&owner.floorBar!=null){ 
            ViewGroup.LayoutParams params = owner.floorBar.getLayoutParams();
            // Height is 10 plus 30 per step, scaled by display density: 4 steps at density 2.0
            // give (10 + 120) * 2 = 260 px.
            int height = 10 + list.size()*30;
            extraMargin = (int) (height * owner.getDisplayMetrics().density);
            FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) params;
            flp.bottomMargin += extraMargin;
            owner.floorBar.setLayoutParams(flp);
            raisedBar = owner.floorBar;
          }else if(owner.mapIndex!=1&&owner.myLocBar!=null){
            ViewGroup.LayoutParams params = owner.myLocBar.getLayoutParams();
            int height = 10 + list.size()*30;
            extraMargin = (int) (height * owner.getDisplayMetrics().density);
            FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) params;
            flp.bottomMargin += extraMargin;
            owner.myLocBar.setLayoutParams(flp);
            raisedBar = owner.myLocBar;
          }
        }
      } else {
      v.setTag(false);
      if(view!=null){
        view.findViewById(R.id.navi_route_list_layer).setVisibility(View.GONE);
        ListView lv = (ListView)view.findViewById(R.id.navi_route_list);
        lv.setVisibility(View.GONE);
        ImageButton ib = (ImageButton)v;
        ib.setImageResource(R.drawable.arrow_down_h_s); 
        // Collapse subtracts from the bar that the last expand raised, whatever the current
        // mapIndex is.
        if(raisedBar!=null&&raisedBar==owner.floorBar){
          ViewGroup.LayoutParams params = owner.floorBar.getLayoutParams();
          FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) params;
          flp.bottomMargin -= extraMargin;
          owner.floorBar.setLayoutParams(flp);
          raisedBar = null;
        }else if(raisedBar!=null&&raisedBar==owner.myLocBar){
          ViewGroup.LayoutParams params = owner.myLocBar.getLayoutParams();
          FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) params;
          flp.bottomMargin -= extraMargin;
          owner.myLocBar.setLayoutParams(flp);
          raisedBar = null;
        }
      }
    }
  }
}
