/*
 * Builds the discovery tab as a grid of four labelled icons and highlights the second bottom tab
 * while it is shown. onCreateView inflates the layout, sets the title and fills the grid through
 * initGridData, which pairs each label with a drawable from icons and hands the list to
 * IconListAdapter. onHiddenChanged logs each visibility change and toggles tabButton2 the same way
 * FragmentNearby does.
 */
package com.pelnevia.gqm.nearby;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnevia.gqm.R;
import com.pelnevia.gqm.guangqi.IconListAdapter;
import com.pelnevia.gqm.main.FragmentMain;
import com.pelnevia.gqm.util.Logger;
import com.pelnevia.gqm.widget.MyGridView;

import java.util.ArrayList;
import java.util.HashMap;

public class FragmentNearbyGrid extends Fragment {
	private View rootView = null;
	private Context context = null;
	private IconListAdapter adapter = null;
	private MyGridView gridView = null;
	/**
	 * Order matters: initGridData reads these by index 0 to 3 to pair each drawable with its
	 * label.
	 */
	private int[] icons = {R.drawable.icon_coupon,
			R.drawable.icon_activity,
			R.drawable.icon_iguang,
			R.drawable.icon_mall,
	};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		context = getActivity();
		rootView = inflater.inflate(R.layout.fragment_nearby_2, container, false);
		
		TextView titleText = (TextView) rootView.findViewById(R.id.head_title_text);
		titleText.setVisibility(View.VISIBLE);
		titleText.setText("发现");
		
		gridView = (MyGridView) rootView.findViewById(R.id.icon_list_nearby);
		initGridData();
		
		return rootView;
	}

	private void initGridData()
	{
		// Each cell is a map holding the label under "name" and the drawable id under "img", added
		// in the order passed to IconListAdapter.
		ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String,Object>>();
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("name", "优惠");
		map.put("img", icons[0]);
		list.add(map);
		
		map = new HashMap<String, Object>();
		map.put("name", "活动");
		map.put("img", icons[1]);
		list.add(map);
		
		map = new HashMap<String, Object>();
		map.put("name", "i逛");
		map.put("img", icons[2]);
		list.add(map);

		map = new HashMap<String, Object>();
		map.put("name", "导购");
		map.put("img", icons[3]);
		list.add(map);

		adapter = new IconListAdapter(context, list);
		
		gridView.setAdapter(adapter);
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		Logger.debug("FragmentNearby", "onHiddenChanged hidden=" + hidden);
		// Shown sets tabButton2 to the pressed icon; hidden sets it back to the normal one.
		if(false == hidden) {
			FragmentMain.setTabActive(FragmentMain.tabButton2, R.drawable.icon_tab2_down, getActivity());
		} else {
			FragmentMain.setTabInactive(FragmentMain.tabButton2, R.drawable.icon_tab2_normal, getActivity());
		}
	}
}
