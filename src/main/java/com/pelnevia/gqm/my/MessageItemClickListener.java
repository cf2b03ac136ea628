/*
 * Opens whatever a tapped message points to. It first marks the message read, both in memory and
 * in preferences, and refreshes the list. It then dispatches on the numeric message type: coupon
 * detail screens for types 4 and 5, the message detail screen for types 0 and 8, and the map tab
 * for type 3. For type 3 it also stores the building and shop codes before the switch.
 */
package com.pelnevia.gqm.my;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;

import com.pelnevia.gqm.AppApplication;
import com.pelnevia.gqm.R;
import com.pelnevia.gqm.guangqi.FragmentGuangqi;
import com.pelnevia.gqm.gqmap.state.RouteState;
import com.pelnevia.gqm.main.FragmentMain;
import com.pelnevia.gqm.model.GQMessage;
import com.pelnevia.gqm.nearby.CouponDetailActivity;
import com.pelnevia.gqm.util.PrefsHelper;

class MessageItemClickListener implements AdapterView.OnItemClickListener {

    final MessageListActivity activity;

    MessageItemClickListener(MessageListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // The click position counts one ahead of the message list, so position 1 reads
        // messages.get(0).
        GQMessage message=activity.messages.get(position-1);
        message.setRead(true);
        // Stores 1 under the message id in the message_read_status preferences, so the read state
        // lasts beyond this list's in-memory objects.
        PrefsHelper.putObject(activity, "message_read_status", message.getId(),1);
        activity.adapter.notifyDataSetChanged();
        String linkId=message.getLinkid();
        // Type is a string. A missing or non-numeric value counts as unknown, and unknown types
        // only mark the message read.
        switch(message.getType() != null && message.getType().matches("\\d+") ? Integer.parseInt(message.getType()) : -1){ // 消息类型
            // Type 4 opens CouponDetailActivity with only the link id.
            case 4:
                CouponDetailActivity.start(activity, linkId,null,null);
                break;
            // Type 8 opens the same detail screen as type 0, with is_suggest set to true.
            case 8:
                Intent intent1 = new Intent(activity, MessageDetailActivity.class);
                intent1.putExtra("message_id", linkId);
                intent1.putExtra("is_suggest", true);
                activity.startActivity(intent1);
                break;
            case 0:
                Intent intent = new Intent(activity, MessageDetailActivity.class);
                intent.putExtra("message_id", linkId);
                activity.startActivity(intent);
                break;
            // Type 5 opens the same coupon screen as type 4 but also passes user_coupon.
            case 5:
                CouponDetailActivity.start(activity, linkId, "user_coupon",null);
                break;
            case 3:
                // The building and shop codes are saved to the temp_data preferences under
                // selected_build_code and selected_shop_code before the map is shown.
                PrefsHelper.putObject(activity, "temp_data", "selected_build_code",
                        message.getBuildid());
                PrefsHelper.putObject(activity, "temp_data", "selected_shop_code",
                        message.getShopmapid());

                FragmentGuangqi fragmentGuangqi = new FragmentGuangqi();
                FragmentTransaction transaction=FragmentMain.fragmentManager.beginTransaction();
                Bundle b = new Bundle();
                b.putString("latitude", "1");
                b.putString("longitude", "1");
                fragmentGuangqi.setArguments(b);
                // On tab 0 the map fragment is always rebuilt. retryCount is set to 2, cached
                // route state is cleared, any existing map fragment is popped, and a fresh one is
                // added on back stack entry 2.
                if(FragmentMain.currentTabIndex==0){
                	AppApplication.retryCount=2;
                    RouteState.clearRouteCache();
                    if(FragmentMain.fragmentManager.findFragmentByTag("map")!=null){
                    	FragmentMain.fragmentManager.popBackStack();
                    }
                    transaction.add(R.id.ll_bottom_tab_content_layout,fragmentGuangqi, "map").addToBackStack("2");
                    transaction.commit();
                    
                }else{
                	// From another tab the code first switches to tab 0. If retryCount is already
                	// 2, it reuses the map and locates the node. Otherwise it rebuilds the map
                	// fragment the same way as the tab 0 branch.
                	FragmentMain.currentTabIndex=0;
                	FragmentMain.switchTab(0);
                    if (AppApplication.retryCount==2) {
                        // Both ids must be numeric strings. The shop map id is parsed as a long
                        // and then narrowed to int, so values above Integer.MAX_VALUE wrap.
                        activity.locateNode(Integer.parseInt(message.getBuildid()), (int) Long.parseLong(message.getShopmapid()));
                    }else{
                        AppApplication.retryCount=2;
                        RouteState.clearRouteCache();
                        if(FragmentMain.fragmentManager.findFragmentByTag("map")!=null){
	                    	FragmentMain.fragmentManager.popBackStack();
	                    }
                        transaction.add(R.id.ll_bottom_tab_content_layout, fragmentGuangqi, "map").addToBackStack("2");
                        transaction.commit();
                    }
                }
                // Runs on both type 3 branches, after the map transaction or node lookup has been
                // issued.
                AppApplication.finishAllActivities(false);
                break;
            default:
                break;
        }
    }

}
