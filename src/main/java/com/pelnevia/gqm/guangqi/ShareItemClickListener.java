/*
 * Opens the share detail screen for the tapped share and hands it three updaters bound to this
 * listener and the tapped position. Each updater writes the values it receives into that share in
 * the detail activity's list and then redraws the list.
 */
package com.pelnevia.gqm.guangqi;

import android.view.View;
import android.widget.AdapterView;

import com.pelnevia.gqm.model.ShareProduct;
import com.pelnevia.gqm.share.ShareDetailActivity;

//分享项点击事件
class ShareItemClickListener implements AdapterView.OnItemClickListener {
    final MarketOrDistrictDetailActivity activity;

    ShareItemClickListener(MarketOrDistrictDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ShareDetailActivity.start(activity, ((ShareProduct) activity.shares.get(position)).getShareid(),
                new EnjoyCountUpdater(this, position), new EvaCountUpdater(this, position), null, new CommentCountUpdater(this, position));
    }
}
