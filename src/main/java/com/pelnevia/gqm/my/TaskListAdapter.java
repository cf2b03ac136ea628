/*
 * List adapter for the task screen. It fills each row with the task's name and description and,
 * for unfinished tasks, a not-finished label in its own color. Row views are cached per position
 * in a map instead of coming from convertView.
 */
package com.pelnevia.gqm.my;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.pelnevia.gqm.R;
import com.pelnevia.gqm.model.Task;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

class TaskListAdapter extends ArrayAdapter<com.pelnevia.gqm.model.Task> {
	final MyTaskListActivity activity;

	public TaskListAdapter(MyTaskListActivity activity, Context context,
			ArrayList objects) {
		super(context, 0, objects);
		this.activity = activity;
		inflater = LayoutInflater.from(context);
		this.tasks = objects;
	}

	private LayoutInflater inflater;
	private ArrayList<Task> tasks;
	/**
	 * One inflated row is kept per position; a finished task's row is inflated afresh. convertView
	 * is never reused, so a position always gets back its own view.
	 */
	private Map<Integer, View> viewCache = new HashMap<Integer, View>();

	@Override
	public int getCount() {
		// The count comes from ArrayAdapter's list, which is the same list object stored in tasks,
		// so the count and the getView lookups stay in step.
		return super.getCount();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = viewCache.get(position);
		Task task = tasks.get(position);
		// A finished task always gets a newly inflated row that replaces the cached one, so state
		// text set earlier for an unfinished task does not carry over.
		if (view == null || task.is_task_finished()) {
			view = inflater.inflate(R.layout.task_list_item, null);
			viewCache.put(position, view);
		}

		TextView taskName = (TextView) view.findViewById(R.id.task_name);
		TextView taskDesc = (TextView) view.findViewById(R.id.task_description);
		TextView taskState = (TextView) view.findViewById(R.id.task_state);

		taskName.setText(task.get_task_name());
		taskDesc.setText(task.get_task_description());

		// Only unfinished tasks set the state text and color. A finished row shows whatever its
		// newly inflated layout defines.
		if (!task.is_task_finished()) {
			taskState.setTextColor(activity.getResources().getColor(
					R.color.un_finished_color));
			taskState.setText("未完成");
		}
		return view;
	}
}
