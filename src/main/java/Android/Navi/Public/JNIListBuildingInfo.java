/*
 * Wraps a list of buildings, starting as an empty ArrayList.
 */
package Android.Navi.Public;

import java.util.ArrayList;
import java.util.List;

public class JNIListBuildingInfo
{
	public List<JNIBuildingInfo> buildingInfList= new ArrayList<JNIBuildingInfo>();

}
