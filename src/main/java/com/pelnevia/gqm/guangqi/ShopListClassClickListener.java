/*
 * Handles a tap in the category popup of ShopListActivity. It always closes the popup. If the
 * tapped category is not already selected, it records the category's id and name, moves the
 * selection flag from the old entry to the new one, redraws the category list and reloads the shop
 * list.
 */
package com.pelnevia.gqm.guangqi;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.pelnevia.gqm.model.ShopClass;

class ShopListClassClickListener implements OnItemClickListener {
	final ShopListActivity activity;
	ShopListClassClickListener(ShopListActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		activity.classPopup.dismiss();
        // Tapping the category that is already selected only closes the popup; nothing reloads.
        if (!((ShopClass) activity.shopClasses.get(position)).isIs_selected()) {
            activity.shopClassId = ((ShopClass) activity.shopClasses.get(position)).getId();
            activity.classText.setText(((ShopClass) activity.shopClasses.get(position)).getName());

            ((ShopClass) activity.shopClasses.get(activity.classIndex)).setIs_selected(false);
            // The old entry is cleared before classIndex moves, because classIndex is the only
            // record of the previous selection. For example, going from 2 to 5 clears entry 2 and
            // then marks 5.
            activity.classIndex = position;
            ((ShopClass) activity.shopClasses.get(position)).setIs_selected(true);
            activity.classAdapter.notifyDataSetChanged();
            // The reload runs after shopClassId is updated, so it uses the new category.
            ShopListActivity.loadShopList(activity, true, true);
        }
	}

}
