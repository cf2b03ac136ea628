/*
 * Bar for choosing a route's start and end points, kept in RouteState.startPoint and endPoint.
 * Tapping the labels opens a search screen or a start-choice screen for a result. The swap button
 * moves a lone point to the other slot, or exchanges both points. A full exchange also redraws the
 * map markers, relabels an open detail panel and broadcasts a route-plan request. The exit button
 * hides the bar through the map view.
 */
package com.pelnevia.gqm.gqmap.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelnevia.gqm.AppApplication;
import com.pelnevia.gqm.R;
import com.pelnevia.gqm.gqmap.model.PlaceInfo;
import com.pelnevia.gqm.gqmap.state.RouteState;
import com.pelnevia.gqm.guangqi.ChooseStartLocActivity;
import com.pelnevia.gqm.guangqi.SearchActivity;
import com.pelnevia.gqm.nearby.PaiyipaiActivity;

public class SetLocationBar extends FrameLayout implements View.OnClickListener {
    /**
     * Must be an Activity, since the click handlers cast it to start activities for a result.
     */
    private Context context;
    private TextView endText;
    /**
     * Map view that receives marker updates and label changes from this bar, and that hides it.
     */
    private NaviMapView mapController;

    private TextView startText;

    public SetLocationBar(Context context, NaviMapView mapView) {
        super(context);
        // -1 is MATCH_PARENT for both width and height, so the inflated layout fills the bar.
        addView(LayoutInflater.from(context).inflate(R.layout.set_loc_bar, null), new LayoutParams(-1, -1));
        this.context = context;
        this.mapController = mapView;
        setupViews();
    }

    /**
     * Wires listeners and fills both labels from RouteState. It runs once from the constructor
     * after inflation, since findViewById needs the inflated children.
     */
    private void setupViews() {
        findViewById(R.id.exitBtn).setOnClickListener(this);
        findViewById(R.id.swapBtn).setOnClickListener(this);
        findViewById(R.id.cameraBtn).setOnClickListener(this);
        // The camera button keeps its click listener but is made INVISIBLE, which still reserves
        // its space in the layout.
        findViewById(R.id.cameraBtn).setVisibility(View.INVISIBLE);
        findViewById(R.id.backButton).setOnTouchListener(new ConsumeTouchListener(this));
        this.startText = (TextView) findViewById(R.id.startText);
        // The start label shows the set_loc_frame_out string until a start point exists.
        this.startText.setText(R.string.set_loc_frame_out);
        this.startText.setOnClickListener(this);
        this.endText = (TextView) findViewById(R.id.endText);
        this.endText.setOnClickListener(this);
        String trim;
        if (RouteState.startPoint != null) {
            trim = RouteState.startPoint.getName().trim();
            // A name that is empty after trimming falls back to the null_shop string. The same
            // fallback is used for every label this class sets.
            if (trim == null || trim.length() == 0) {
                trim = getResources().getString(R.string.null_shop);
            }
            this.startText.setText(trim);
        }
        if (RouteState.endPoint != null) {
            trim = RouteState.endPoint.getName().trim();
            if (trim == null || trim.length() == 0) {
                trim = getResources().getString(R.string.null_shop);
            }
            this.endText.setText(trim);
        }
    }

    @Override
    public void onClick(View view) {
        // The swap case has three states: only a start, only an end, or both. With neither point
        // set, nothing happens.
        switch (view.getId()) {
            case R.id.swapBtn:
                // With only a start, it moves to the end slot, the start label reverts to
                // set_loc_frame_out, and the detail buttons refresh for the new end.
                if (RouteState.startPoint != null && RouteState.endPoint == null) {
                    RouteState.endPoint = RouteState.startPoint;
                    RouteState.startPoint = null;
                    if (RouteState.endPoint != null) {
                        this.startText.setText(R.string.set_loc_frame_out);
                        String trim = RouteState.endPoint.getName().trim();
                        if (trim == null || trim.length() == 0) {
                            trim = getResources().getString(R.string.null_shop);
                        }
                        this.endText.setText(trim);
                        this.mapController.updateDetailButtons(RouteState.endPoint);
                    }
                    break;
                }
                // With only an end, it moves to the start slot, the end label reverts to
                // set_des_frame, and the detail buttons refresh for the new start.
                if (RouteState.endPoint != null && RouteState.startPoint == null) {
                    RouteState.startPoint = RouteState.endPoint;
                    RouteState.endPoint = null;
                    if (RouteState.startPoint != null) {
                        String trim = RouteState.startPoint.getName().trim();
                        if (trim == null || trim.length() == 0) {
                            trim = getResources().getString(R.string.null_shop);
                        }
                        this.startText.setText(trim);
                        this.endText.setText(R.string.set_des_frame);
                        this.mapController.updateDetailButtons(RouteState.startPoint);
                    }
                    break;
                }
                // With both set, the points are exchanged through oldStart. Both markers are then
                // redrawn so each sits at its new role.
                if (RouteState.endPoint != null && RouteState.startPoint != null) {
                    View showCurrentDetail = this.mapController.getShowCurrentDetail();
                    PlaceInfo oldStart = RouteState.startPoint;
                    RouteState.startPoint = RouteState.endPoint;
                    RouteState.endPoint = oldStart;
                    this.mapController.updateStartMarker(RouteState.startPoint, true);
                    this.mapController.updateEndMarker(RouteState.endPoint, true);
                    String trim = RouteState.startPoint.getName().trim();
                    if (trim == null || trim.length() == 0) {
                        trim = getResources().getString(R.string.null_shop);
                    }
                    this.startText.setText(trim);
                    trim = RouteState.endPoint.getName().trim();
                    if (trim == null || trim.length() == 0) {
                        trim = getResources().getString(R.string.null_shop);
                    }
                    this.endText.setText(trim);
                    // Keep the open detail panel's start/end labels in step with the swap
                    if (showCurrentDetail != null && showCurrentDetail.getTag() != null
                            && showCurrentDetail.getTag() instanceof PlaceInfo) {
                        PlaceInfo tag = (PlaceInfo) showCurrentDetail.getTag();
                        // A point matches the panel only when both its name and its node id agree.
                        // Each setSetLocBarText call passes one label and null for the other.
                        if (tag.getName().equals(RouteState.startPoint.getName()) && tag.getNodeId() == RouteState.startPoint.getNodeId()) {
                            this.mapController.setSetLocBarText(null, AppApplication.appContext.getResources().getString(R.string.set_des_frame));
                            this.mapController.setSetLocBarText(RouteState.startPoint.getName(), null);
                        }
                        if (tag.getName().equals(RouteState.endPoint.getName()) && tag.getNodeId() == RouteState.endPoint.getNodeId()) {
                            this.mapController.setSetLocBarText(AppApplication.appContext.getResources().getString(R.string.set_loc_frame_out), null);
                            this.mapController.setSetLocBarText(null, RouteState.endPoint.getName());
                        }
                    }
                    // This broadcast is sent only after a full exchange. It goes through
                    // LocalBroadcastManager, so only receivers inside this process get it.
                    Intent intent = new Intent("GET_ROUTE_PLAN_ACTION");
                    intent.putExtra("type", 2);
                    LocalBroadcastManager.getInstance(AppApplication.appContext).sendBroadcast(intent);
                }
                break;
            case R.id.endText: {
                // Request code 0 is shared with the start-choice screen. isIndoor is true whenever
                // the map index is above 0.
                Intent intent = new Intent(this.context, SearchActivity.class);
                intent.putExtra("end_loc", true);
                intent.putExtra("isfromnearby", true);
                intent.putExtra("isIndoor", this.mapController.getmMapIndex() > 0);
                ((Activity) this.context).startActivityForResult(intent, 0);
                break;
            }
            case R.id.startText:
                ((Activity) this.context).startActivityForResult(new Intent(this.context, ChooseStartLocActivity.class), 0);
                break;
            // The camera screen uses request code 1, which tells its result apart from the two
            // label screens that use code 0.
            case R.id.cameraBtn: {
                Intent intent = new Intent(this.context, PaiyipaiActivity.class);
                intent.putExtra("end_loc", true);
                ((Activity) this.context).startActivityForResult(intent, 1);
                break;
            }
            case R.id.exitBtn:
                // The bar is hidden first. When the map index is 1 and a route is active, a
                // refresh is then scheduled after 1000 ms.
                this.mapController.hideSetLocBar();
                if (this.mapController.getmMapIndex() == 1 && this.mapController.isRouteActive()) {
                    this.mapController.scheduleRefresh(1000L);
                }
                break;
            default:
                break;
        }
    }
}
