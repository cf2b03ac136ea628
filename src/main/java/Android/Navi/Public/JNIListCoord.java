/*
 * Wraps a list of coordinates, starting as an empty ArrayList.
 */
package Android.Navi.Public;

import java.util.ArrayList;
import java.util.List;

public class JNIListCoord
	{
		public List<JNICoord> coordList = new ArrayList<JNICoord>();			
}
