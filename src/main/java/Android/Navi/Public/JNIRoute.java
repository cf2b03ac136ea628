/*
 * A route as an ordered list of segments, exchanged through GetRouteInfo and SetRouteInfo; starts
 * empty.
 */
package Android.Navi.Public;

import java.util.ArrayList;
import java.util.List;

public class JNIRoute {
	public List<JNIRouteItem> itemList = new ArrayList<JNIRouteItem>();
}
