/*
 * Recolors the user home screen's root layout as its list scrolls. On KitKat and later, the
 * background is transparent while the first item is the top visible row and switches to the main
 * color once it scrolls away, and the loading dialog's tint follows. Before KitKat, the background
 * is always the main color.
 */
package com.pelnevia.gqm.my;

import android.os.Build;
import android.widget.AbsListView;

import com.pelnevia.gqm.R;

class UserHomeScrollListener implements AbsListView.OnScrollListener {
	final UserHomeActivity activity;

	UserHomeScrollListener(UserHomeActivity userHomeActivity){
		this.activity = userHomeActivity;
	}

           @Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
           if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
               if (firstVisibleItem == 0) {
                   activity.rootLayout.setBackgroundColor(activity.getResources().getColor(R.color.transparent));
                   // Tint 0 is the fully transparent color int, matching the transparent
                   // background set just above.
                   activity.loadingDialog.setTintColor(0);
               } else {
                   activity.rootLayout.setBackgroundColor(activity.getResources().getColor(R.color.main_color));
                   activity.loadingDialog.setTintColor(activity.getResources().getColor(R.color.main_color));
               }
           } else {
               activity.rootLayout.setBackgroundColor(activity.getResources().getColor(R.color.main_color));
           }

	}

           @Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
           view.getScrollY();
	}

}
