/*
 * Shows a fixed list of ten sample tasks with pulling switched off and no server request.
 * initViews sets the layout, loadData finds the title, back button and list, and initExtras fills
 * tasks and attaches the adapter, so it needs the list view from loadData.
 */
package com.pelnevia.gqm.my;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelnevia.gqm.BaseActivity;
import com.pelnevia.gqm.R;
import com.pelnevia.gqm.model.Task;

import java.util.ArrayList;

@SuppressLint("UseSparseArrays")
public class MyTaskListActivity extends BaseActivity implements View.OnClickListener {

	private TextView titleView;
	private ImageView backButton;
	private PullToRefreshListView listView;
	private TaskListAdapter adapter = null;
	private ArrayList<Task> tasks =  new ArrayList<Task>();
	
	@Override
	public void initViews() {
		setContentView(R.layout.activity_task_list);
	}

	@Override
	public void loadData() {
		titleView = (TextView)findViewById(R.id.common_title_tv);
		backButton = (ImageView)findViewById(R.id.common_back_iv);
		
		titleView.setVisibility(View.VISIBLE);
		titleView.setText("我的任务");
		backButton.setVisibility(View.VISIBLE);
		
		listView = (PullToRefreshListView)findViewById(R.id.my_task_listview);
		listView.setMode(PullToRefreshBase.Mode.DISABLED);
	}

	@Override
	public void bindListeners() {
		// The back button is the only control given a listener.
		backButton.setOnClickListener(this);
	}

	@Override
	public void initExtras() {
		// Fills the list with placeholder tasks.
		for(int i = 0; i < 10; i++) {
			Task task = new Task();
			// Even indices are marked finished, so tasks 0, 2, 4, 6 and 8 show as done and the
			// other five as open.
			if(i % 2 == 0) {
				task.set_task_finished(true);
			}
			task.set_task_name("任务");
			task.set_task_description("已连续签到10天，积分+2");
			tasks.add(task);
		}
		adapter = new TaskListAdapter(this, this, tasks);
		listView.setAdapter(adapter);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.common_back_iv:
			finish();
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
