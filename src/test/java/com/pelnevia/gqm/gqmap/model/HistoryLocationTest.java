/*
 * Checks that a start-point history map survives a round trip through PrefsHelper. One
 * HistoryLocation is stored in a list under key "1_2" in the "poi_data" store as "start_history",
 * then read back with the same store and key and compared field by field.
 */
package com.pelnevia.gqm.gqmap.model;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.pelnevia.gqm.util.PrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;

/** The start-point history is kept in prefs as a serialized map of lists (ChooseStartLocActivity). */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HistoryLocationTest {
	@Test
	@SuppressWarnings("unchecked")
	public void historySurvivesPrefs() {
		Context context = RuntimeEnvironment.getApplication();
		HistoryLocation item = new HistoryLocation();
		item.setNodeId(-1);
		item.setName("我的位置");
		item.setLatitude(112435200);
		item.setAreaId(3);
		ArrayList<HistoryLocation> items = new ArrayList<HistoryLocation>();
		items.add(item);
		HashMap<String, ArrayList<HistoryLocation>> map = new HashMap<String, ArrayList<HistoryLocation>>();
		map.put("1_2", items);
		PrefsHelper.putObject(context, "poi_data", "start_history", map);

		// getObject returns an untyped object, so the cast to the map of lists is unchecked, which
		// is why the method suppresses that warning; a value stored in another shape would fail
		// here with ClassCastException.
		HistoryLocation back = ((HashMap<String, ArrayList<HistoryLocation>>) PrefsHelper
				.getObject(context, "poi_data", "start_history")).get("1_2").get(0);
		assertEquals("我的位置", back.getName());
		assertEquals(112435200, back.getLatitude());
		assertEquals(3, back.getAreaId());
	}
}
