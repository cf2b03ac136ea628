/*
 * Opens the detail screen for a tapped row of the activity list, passing that activity's id as the
 * "gqactivity_id" extra.
 */
package com.pelnevia.gqm.nearby;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.pelnevia.gqm.model.GQActivity;

class ActivityItemClickListener implements AdapterView.OnItemClickListener {
	
	final GQActivityListActivity activity;
	ActivityItemClickListener(GQActivityListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
		// the list has a header row
		int position = index - 1;
		Intent intent = new Intent(activity, GQActivityDetailActivity.class);
		// Because of the header offset, tapping index 3 reads activities.get(2).
		intent.putExtra("gqactivity_id", ((GQActivity) activity.activities
				.get(position)).getId());
		activity.startActivity(intent);
	}
}
