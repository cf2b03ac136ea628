/*
 * Wraps the POIs returned by QueryOutDoorPOIByType; starts empty.
 */
package Android.Navi.Public;

import java.util.ArrayList;
import java.util.List;

public class JNIListPOIInfo
{
	public List<JNIPOIInfo> poiList = new ArrayList<JNIPOIInfo>();
}
