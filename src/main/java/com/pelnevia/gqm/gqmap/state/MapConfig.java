/*
 * Holds app-wide map settings as static fields: storage paths under the app data path, a table of
 * drawable ids for map icons, and mutable refresh, rotation and default zoom values.
 */
package com.pelnevia.gqm.gqmap.state;

import com.pelnevia.gqm.R;
import com.pelnevia.gqm.util.Utils;

public class MapConfig {
	public static final String mapDir = Utils.getAppDataPath() + "map/";

	/**
	 * Unlike mapDir, this path has no trailing slash.
	 */
	public static final String recordDir = Utils.getAppDataPath()
			+ "map/record_loc";

	public static final int[] iconIds = new int[] { R.drawable.floor_icon,
			R.drawable.educate_icon, R.drawable.eat_icon,
			R.drawable.lab_icon, R.drawable.left_building_icon,
			R.drawable.loan_icon, R.drawable.logo_icon,
			R.drawable.mini_map_icon, R.drawable.recreation_icon,
			R.drawable.table_icon };

	public static int refreshInterval = 10000;

	public static float rotation = 0;

	public static float defaultZoom = 17.3f;
}
