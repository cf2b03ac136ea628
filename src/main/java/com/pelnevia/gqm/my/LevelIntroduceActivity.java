/*
 * Shows the member level introduction: a title bar with a back button above a list view. The
 * levels are requested from the server in initExtras, with a LevelResponseCallback that holds this
 * activity. levels and adapter are the fields kept for the list. bindListeners wires the back
 * button that loadData found, and a tap on it finishes the activity.
 */
package com.pelnevia.gqm.my;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnevia.gqm.BaseActivity;
import com.pelnevia.gqm.R;
import com.pelnevia.gqm.api.ServerApi;
import com.pelnevia.gqm.model.Level;

import java.util.ArrayList;

/**
 * 等级介绍
 * 
 */
@SuppressLint("UseSparseArrays")
public class LevelIntroduceActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Created empty along with the activity, before any server answer arrives.
	 */
	ArrayList<Level> levels = new ArrayList<Level>();
	LevelAdapter adapter;

	ListView listView;

	private TextView titleText;
	private ImageView backButton;

	@Override
	public void initViews() {
		setContentView(R.layout.activity_level_introduce);
	}

	@Override
	public void loadData() {
		titleText = (TextView) findViewById(R.id.titlebar_name);
		backButton = (ImageView) findViewById(R.id.titlebar_back_layout);
		
		titleText.setVisibility(View.VISIBLE);
		titleText.setText("等级介绍");
		backButton.setVisibility(View.VISIBLE);

		listView = (ListView) findViewById(R.id.list);

	
	}

	@Override
	public void bindListeners() {
		backButton.setOnClickListener(this);
	}

	@Override
	public void initExtras() {
		// Each initExtras call sends one request. Its answer goes to LevelResponseCallback, not to
		// this class.
		ServerApi.getMemberLevels(LevelIntroduceActivity.this,
				new LevelResponseCallback(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebar_back_layout:
			this.finish();
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
