/*
 * Handles the level-list reply for LevelIntroduceActivity. A null reply or a nonzero code shows a
 * failure toast, using the server's message when present. A zero code with a non-empty list stores
 * the list on the activity and installs a new LevelAdapter on its list view.
 */
package com.pelnevia.gqm.my;

import android.text.TextUtils;

import com.pelnevia.gqm.api.NetResult;
import com.pelnevia.gqm.api.ResultCallback;
import com.pelnevia.gqm.model.Level;
import com.pelnevia.gqm.util.Utils;

import java.util.ArrayList;

class LevelResponseCallback implements ResultCallback
{
	final LevelIntroduceActivity activity;

	LevelResponseCallback(LevelIntroduceActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onResult(Object obj, int what)
	{
		NetResult netResult = (NetResult) obj;
		if (netResult == null)
		{
			Utils.showToast(activity, "获取会员等级失败");
		}
		else
		{
			if (netResult.getCode() == 0)
			{
				// A zero code with a null or empty list sets no adapter and shows no toast.
				activity.levels = (ArrayList<Level>) netResult.getData();
				if (activity.levels != null && activity.levels.size() > 0)
				{
					activity.adapter = new LevelAdapter(activity, activity, activity.levels);
					activity.listView.setAdapter(activity.adapter);
				}
			}
			else
			{
				String text = netResult.getMessage();
				if (TextUtils.isEmpty(text))
				{
					text = "获取会员等级失败";
				}
				Utils.showToast(activity, text);
			}
		}
	}
}
