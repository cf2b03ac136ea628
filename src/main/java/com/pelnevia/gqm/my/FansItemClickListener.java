/*
 * Opens UserHomeActivity for a tapped fan, passing the fan's user id as user_id.
 */
package com.pelnevia.gqm.my;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.pelnevia.gqm.model.Attention;

class FansItemClickListener implements AdapterView.OnItemClickListener {

	final MyFensiListActivity activity;

	FansItemClickListener(MyFensiListActivity activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		Intent detailIntent = new Intent(activity,
				UserHomeActivity.class);
		// The position is shifted down by one before indexing fans, so position 1 reads element 0.
		detailIntent.putExtra("user_id",
				((Attention) activity.fans.get(position - 1)).getUserid());
		activity.startActivity(detailIntent);
	}
}
