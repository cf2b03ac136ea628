/*
 * Handles the route button on a place card, using the button's text as its state. With the text
 * "去那里", a click makes the tagged PlaceInfo the route end, updates the end marker and location
 * bar, drops a start equal to the end, and asks for route plans by local broadcast once an origin
 * exists. With any other text, a click clears the start and drawn route, restores the button and
 * tears down the route detail panels through clearDetailViews. Both paths change the shared
 * RouteState start and end points.
 */
package com.pelnevia.gqm.gqmap.view.mapevent;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.pelnevia.gqm.AppApplication;
import com.pelnevia.gqm.R;
import com.pelnevia.gqm.gqmap.model.PlaceInfo;
import com.pelnevia.gqm.gqmap.state.RouteState;
import com.pelnevia.gqm.gqmap.view.NaviMapView;

//路线按钮的点击处理
public class RouteButtonListener implements View.OnClickListener {


    /**
     * Map page whose panels, markers and bars this listener changes.
     */
    NaviMapView page;

    public RouteButtonListener(NaviMapView page) {
        this.page = page;
    }

    /**
     * Acts only while a route is active: it stops the plan, then resets the baidu detail panel and
     * my-location bar for map index 0, or the indoor panel and floor control bar for any other
     * index.
     */
    private void clearDetailViews() {
        if (page.isRouteActive()) {
            page.stopRoutePlan();
            if (page.getmMapIndex() == 0) {
                if (page.getShowDetail_baidu() != null) {
                    if (page.getShowDetail_baidu().getTag() != null) {

                        // Heights are read before the views are hidden, because isShown turns
                        // false once route_state_indoor is GONE and the arrival height would then
                        // read 0.
                        int listHeight = 0, arriveHeight = 0;
                        listHeight = ((ViewGroup) page.getShowDetail_baidu()
                                .findViewById(R.id.bottom_change_floor)).getHeight();
                        arriveHeight = ((ViewGroup) page.getShowDetail_baidu()
                                .findViewById(R.id.route_state_indoor))
                                .isShown() ? ((ViewGroup) page
                                .getShowDetail_baidu().findViewById(
                                        R.id.route_state_indoor)).getHeight()
                                : 0;
                        View detail_indoor = page.getShowDetail_baidu();
                        ((ViewGroup) detail_indoor
                                .findViewById(R.id.bottom_change_floor)).removeAllViews();
                        detail_indoor.findViewById(R.id.bottom_change_floor)
                                .setVisibility(View.GONE);
                        detail_indoor.findViewById(R.id.ll_route_state_totaldistance)
                                .setVisibility(View.GONE);
                        detail_indoor.findViewById(R.id.route_state_indoor)
                                .setVisibility(View.GONE);
                        detail_indoor.findViewById(R.id.route_state)
                                .setVisibility(View.GONE);
                        detail_indoor.findViewById(R.id.route_state_outdoor)
                                .setVisibility(View.GONE);

                        // The bar drops by both heights; e.g. list 120 px and arrival row 60 px
                        // turn a bottom margin of 300 px into 120 px.
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) page
                                .getMyLocBar().getLayoutParams();
                        layoutParams.bottomMargin -= listHeight + arriveHeight;
                        page.getMyLocBar().setLayoutParams(layoutParams);
                    } else {
                        // An untagged panel is reset through updateDetailPanel with 2 and false
                        // instead.
                        page.updateDetailPanel(2,
                                false);
                    }
                }

            } else {
                // The indoor branch repeats these steps on the indoor panel and floor control bar,
                // then also hides the baidu panel's route rows without changing any margin.
                if (page.getShowDetail_indoor() != null) {
                    if (page.getShowDetail_indoor().getTag() != null) {
                        int listHeight = 0, arriveHeight = 0;
                        listHeight = ((ViewGroup) page.getShowDetail_indoor()
                                .findViewById(R.id.bottom_change_floor)).getHeight();
                        arriveHeight = ((ViewGroup) page.getShowDetail_indoor()
                                .findViewById(R.id.route_state_indoor))
                                .isShown() ? ((ViewGroup) page
                                .getShowDetail_indoor().findViewById(
                                        R.id.route_state_indoor)).getHeight()
                                : 0;
                        View detail_indoor = page.getShowDetail_indoor();
                        ((ViewGroup) detail_indoor
                                .findViewById(R.id.bottom_change_floor)).removeAllViews();
                        detail_indoor.findViewById(R.id.bottom_change_floor)
                                .setVisibility(View.GONE);
                        detail_indoor.findViewById(R.id.ll_route_state_totaldistance)
                                .setVisibility(View.GONE);
                        detail_indoor.findViewById(R.id.route_state_indoor)
                                .setVisibility(View.GONE);
                        detail_indoor.findViewById(R.id.route_state)
                                .setVisibility(View.GONE);
                        detail_indoor.findViewById(R.id.route_state_outdoor)
                                .setVisibility(View.GONE);

                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) page
                                .getFloorControlBar().getLayoutParams();
                        layoutParams.bottomMargin -= listHeight + arriveHeight;
                        page.getFloorControlBar().setLayoutParams(layoutParams);
                    } else {
                        page.updateDetailPanel(0,
                                false);
                    }

                    if (page.getShowDetail_baidu() != null) {
                        if (page.getShowDetail_baidu().getTag() != null) {

                            View detail_indoor = page.getShowDetail_baidu();
                            ((ViewGroup) detail_indoor
                                    .findViewById(R.id.bottom_change_floor)).removeAllViews();
                            detail_indoor.findViewById(R.id.bottom_change_floor)
                                    .setVisibility(View.GONE);
                            detail_indoor.findViewById(R.id.route_state)
                                    .setVisibility(View.GONE);
                            detail_indoor.findViewById(R.id.route_state_outdoor)
                                    .setVisibility(View.GONE);

                            detail_indoor.findViewById(R.id.ll_route_state_totaldistance)
                                    .setVisibility(View.GONE);
                            detail_indoor.findViewById(R.id.route_state_indoor)
                                    .setVisibility(View.GONE);


                        }
                    }
                }
            }
        }


    }

    @Override
    public void onClick(View arg0) {
        // Only route_forward_btn (the place card's button) is handled, and the cast expects every
        // view using this listener to be a Button.
        Button button = (Button) arg0;
        switch (button.getId()) {
            case R.id.route_forward_btn:

                // The tag must hold the card's PlaceInfo; it is read again below as the new end
                // point.
                PlaceInfo keyInfo = (PlaceInfo) button.getTag();
                // Any text other than "去那里" means an end is already set, so this click cancels:
                // the bar shows the current-location label, the start marker and drawn route are
                // cleared, and the button gets its first text and icon back.
                if (!button.getText()
                        .equals("去那里")) {
                    page.setSetLocBarText(AppApplication.appContext
                            .getResources()
                            .getString(R.string.SetLocationBar_current),
                            null);
                    page.updateStartMarker(null, true);
                    if (page.getGlSurfaceView() != null)
                        page.getGlSurfaceView().clearRoute();
                    button.setText("去那里");
                    Drawable drawable = page.getContext()
                            .getResources()
                            .getDrawable(R.drawable.ver4_getdirection);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                            drawable.getMinimumHeight());
                    button.setCompoundDrawables(null, drawable, null, null);
                    RouteState.startPoint = null;
                    clearDetailViews();
                    return;
                }
                RouteState.endPoint = (PlaceInfo) button.getTag();
                button.setEnabled(false);
                button.setText("已设终点");
                Drawable drawable = page.getContext()
                        .getResources()
                        .getDrawable(R.drawable.ver4_getdirection);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                        drawable.getMinimumHeight());
                button.setCompoundDrawables(null, drawable, null, null);
                // The end marker and the bar's end text are both taken from the new end point.
                page.updateEndMarker(RouteState.endPoint, true);
                page.setSetLocBarText(null, RouteState.endPoint.getName());
                // A start with the same name and kind as the new end counts as the same place and
                // is dropped, so the route does not begin where it ends.
                if (RouteState.startPoint != null
                        && keyInfo.getName().equals(RouteState.startPoint.getName())
                        && keyInfo.getKind() == RouteState.startPoint
                        .getKind()) {
                    page.setSetLocBarText(AppApplication.appContext
                            .getResources()
                            .getString(R.string.SetLocationBar_current),
                            null);
                    page.updateStartMarker(null, true);
                    RouteState.startPoint = null;
                    clearDetailViews();
                }

                if (page.getGlSurfaceView() != null) {
                    // The GL view receives the end's navigation node as its destination when that
                    // view exists.
                    page.getGlSurfaceView().SetDest(RouteState.endPoint.getNode());
                }
                // A route request needs an end plus an origin: an explicit start, a cached
                // navigation node, or a cached fix whose latitude is not Double.MIN_VALUE. It is
                // sent as the local broadcast GET_ROUTE_PLAN_ACTION with type 1.
                if ((RouteState.startPoint != null
                        || RouteState.routeCache.getNode() != null
                        || (RouteState.routeCache.getLocation() != null && RouteState.routeCache.getLocation()
                        .getLatitude() != Double.MIN_VALUE))
                        && RouteState.endPoint != null) {
                    Intent getRoutes = new Intent("GET_ROUTE_PLAN_ACTION");
                    getRoutes.putExtra("type", 1);
                    LocalBroadcastManager.getInstance(
                            com.pelnevia.gqm.AppApplication.appContext).sendBroadcast(getRoutes);
                    return;
                }

                // With no origin, the failure toast appears only when a cached fix exists with
                // latitude Double.MIN_VALUE; otherwise the click ends with no message.
                if (RouteState.routeCache.getLocation() != null
                        && RouteState.routeCache.getLocation()
                        .getLatitude() == Double.MIN_VALUE) {
                    Toast.makeText(
                            page.getContext(),
                            "定位失败，请确保定位权限正常打开！",
                            Toast.LENGTH_SHORT).show();
                }
                return;
        }
    }

}
