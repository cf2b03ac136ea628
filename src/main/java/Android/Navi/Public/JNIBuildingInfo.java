/*
 * Holds one building's data: its id, integer longitude and latitude, type byte, names, address,
 * data version, floors as parallel int and string arrays, and an outline as a coordinate list. The
 * constructor is package-private, so code outside this package gets instances from INavi's
 * GetBuildingInfo and GetDistrictBuildings.
 */
package Android.Navi.Public;

public class JNIBuildingInfo
{
	public int[]	floorArray;

	public String[]	floorStringArray;

	public int		uiID			= 0;

	public int		uiLongitude		= 0;

	public int		uiLatitude		= 0;

	public byte		byType			= 0;

	public String	strBuildingDir;

	public String	strCHNName;

	public String	strENGName;

	public String	strPINYIN;

	public String	strAddress;

	public String	strDataVersion;

	public JNIListCoord listShapeCoords;

	JNIBuildingInfo() {
	}

}
