/*
 * Handles the result of an activity-detail request and switches the detail screen between its
 * content text and its retry layout. A null result is ignored. Code 0 shows the detail as rendered
 * HTML. Code 1111 shows the retry layout. Any other code shows the server message as a toast, or a
 * fixed text when that message is empty.
 */
package com.pelnevia.gqm.nearby;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import com.pelnevia.gqm.api.NetResult;
import com.pelnevia.gqm.api.ResultCallback;
import com.pelnevia.gqm.model.GQActivityDetail;
import com.pelnevia.gqm.util.Utils;

class ActivityDetailCallback implements ResultCallback {

	final GQActivityDetailActivity activity;

	ActivityDetailCallback(GQActivityDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(Object obj, int tag) {
		NetResult result = (NetResult) obj;
		if (null == result) {
			return;
		}
		if (result.getCode() == 0) {
			activity.retryLayout.setVisibility(View.GONE);
			activity.contentText.setVisibility(View.VISIBLE);
			GQActivityDetail detail = (GQActivityDetail) result.getData();
			String contents = detail.getDetail(); 
			// An empty detail keeps whatever text the view already held, but the content view is
			// still made visible.
			if (!TextUtils.isEmpty(contents)) {
				activity.contentText.setText(Html.fromHtml(contents));
			}
		}else if(1111==result.getCode()){
			activity.contentText.setVisibility(View.GONE);
			activity.retryLayout.setVisibility(View.VISIBLE);
		} else {
			String msg = result.getMessage();
			if (TextUtils.isEmpty(msg)) {
				Utils.showToast(
						activity,
						"获取活动详情失败");
			} else {
				Utils.showToast(activity, msg);
			}
		}
	}
}
