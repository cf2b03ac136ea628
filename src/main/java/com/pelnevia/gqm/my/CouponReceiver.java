/*
 * Broadcast receiver tied to FragmentMy that reacts to two actions. A coupon-used message removes
 * the matching coupon from the fragment's list and saves the shorter list. Once the list is empty,
 * it also hides the coupon badge and redraws the third tab icon. An update-icon action redraws the
 * third tab and sets the message icon from AppApplication.hasNewMessage. Both branches read the
 * fragment's hidden flag to choose between the tab's inactive and active drawing.
 */
package com.pelnevia.gqm.my;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.pelnevia.gqm.AppApplication;
import com.pelnevia.gqm.R;
import com.pelnevia.gqm.main.FragmentMain;
import com.pelnevia.gqm.model.Coupon;
import com.pelnevia.gqm.model.GQMessage;
import com.pelnevia.gqm.util.PrefsHelper;

class CouponReceiver extends BroadcastReceiver
{
	final FragmentMy fragment;

	CouponReceiver(FragmentMy fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{

		if (intent != null)
		{
			if ("com.pelnevia.gqm.coupon_used_message".equals(intent.getAction()))
			{
				// The message is stored on the fragment before the list check, so it is updated
				// even when there are no coupons; its link id is what gets matched against coupon
				// ids.
				fragment.message = (GQMessage) intent.getSerializableExtra("message_list");
				if (fragment.coupons != null && fragment.coupons.size() > 0)
				{
					for (int i = 0; i < fragment.coupons.size(); i++)
					{
						if (fragment.message.getLinkid().equals(((Coupon) fragment.coupons.get(i)).getId()))
						{
							fragment.coupons.remove(i);
							PrefsHelper.putObject(fragment.context, "temp_data", "have_new_coupon", fragment.coupons);
							if (fragment.coupons.size() == 0)
							{
								fragment.couponBadge.setVisibility(View.GONE);
								// The tab icon is reset only when nothing else marks it: no
								// pending updateVersion and no new message.
								if (fragment.updateVersion == null && !AppApplication.hasNewMessage)
								{
									if (fragment.hidden)
									{
										FragmentMain.setTabInactive(FragmentMain.tabButton3,
											R.drawable.ic_tabbar_icon3_1, fragment.getActivity());
									}
									else
									{
										FragmentMain.setTabActive(FragmentMain.tabButton3, R.drawable.ic_tabbar_icon3,
											fragment.getActivity());
									}
								}
							}
						}
					}
				}
			}
			if ("com.pelnevia.gqm.my.messagelist.receiver.updateicon".equals((intent.getAction())))
			{
				if (fragment.hidden)
				{
					FragmentMain.setTabInactive(FragmentMain.tabButton3, R.drawable.ic_tabbar_icon3_pressed,
						fragment.getActivity());
				}
				else
				{
					FragmentMain.setTabActive(FragmentMain.tabButton3, R.drawable.ic_tabbar_icon3_pressed_2,
						fragment.getActivity());
				}

				// 如果当前信息列表中有新消息，设置图标
				if (AppApplication.hasNewMessage)
				{
					fragment.messageIcon.setImageResource(R.drawable.cc_new);
				}
				else
				{
					fragment.messageIcon.setImageResource(R.drawable.cc);
				}
			}
		}
	}
}
