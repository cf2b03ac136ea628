/*
 * List adapter that shows membership levels for LevelIntroduceActivity. Each row shows a level's
 * name, number and minimum experience as text, and loads its icon through ImageLoadHelper. Rows
 * are inflated once per position and kept in a map. The recycled convertView is therefore ignored,
 * and each position keeps its own view.
 */
package com.pelnevia.gqm.my;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnevia.gqm.ImageLoadHelper;
import com.pelnevia.gqm.R;
import com.pelnevia.gqm.model.Level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

class LevelAdapter extends ArrayAdapter<Level>
{
	final LevelIntroduceActivity activity;
	/**
	 * This is the same list passed to the ArrayAdapter superclass; getView reads it directly while
	 * getCount comes from the superclass.
	 */
	private ArrayList<Level> levels;
	private LayoutInflater inflater;
	// 缓存view
	private Map<Integer, View> levelViewCache = new HashMap<Integer, View>();

	public LevelAdapter(LevelIntroduceActivity activity, Context context, ArrayList<Level> levels)
	{
		super(context, 0, levels);
		this.activity = activity;
		this.inflater = LayoutInflater.from(context);
		this.levels = levels;
	}

	@Override
	public int getCount()
	{
		return super.getCount();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{

		// A cached view is still rebound below, so changed level data shows up on redraw.
		View view = levelViewCache.get(position);
		final Level level = levels.get(position);
		if (view == null)
		{
			view = inflater.inflate(R.layout.item_level, null);
			levelViewCache.put(position, view);
		}
		final TextView levelName = (TextView) view.findViewById(R.id.level_name);
		final TextView level_value = (TextView) view.findViewById(R.id.level_value);
		final TextView need_score = (TextView) view.findViewById(R.id.need_score);
		final ImageView img = (ImageView) view.findViewById(R.id.level_icon);

		levelName.setText(level.getLevname());
		level_value.setText(level.getLevel());
		need_score.setText(level.getMinexp());
		ImageLoadHelper.getInstance(activity).displayImage(level.getIcon(), img);
		return view;
	}
}
