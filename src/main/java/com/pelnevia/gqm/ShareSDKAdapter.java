/*
 * Customises ShareSDK's authorisation page for the QQ and QZone platforms. It turns off the pop-up
 * animation, hides the title bar's second child and colours the bar with title_bg. It also sets
 * the title to 登录QQ and gives the back button an icon and a BackClickListener that closes the
 * page. Other platforms keep the default page.
 */
package com.pelnevia.gqm;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;

import cn.sharesdk.framework.TitleLayout;
import cn.sharesdk.framework.authorize.AuthorizeAdapter;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;

@SuppressLint("NewApi")
public class ShareSDKAdapter extends AuthorizeAdapter {

    @Override
    public void onCreate() {
        super.onCreate();
        String platformName = getPlatformName();
        if (platformName != null
                && (platformName.equals(QZone.NAME)
                || platformName.equals(QQ.NAME))) {
            disablePopUpAnimation();

            TitleLayout llTitle = getTitleLayout();
            llTitle.getChildAt(1).setVisibility(View.GONE);
            llTitle.setBackgroundColor(getActivity().getResources().getColor(R.color.title_bg));

            ImageView btnBack = llTitle.getBtnBack();
            llTitle.getTvTitle().setText("登录QQ");

            btnBack.setImageResource(R.drawable.icon_back);
            btnBack.setOnClickListener(
                    new BackClickListener(this));
        }
    }
}
