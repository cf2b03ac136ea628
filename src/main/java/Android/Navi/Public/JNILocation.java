/*
 * One position fix, given to SetPosition and CalculatePos and returned by GetPosition. The indoor
 * and outdoor coordinates are separate objects and start null, the numeric fields start at zero,
 * and strSqlite starts as an empty string rather than null.
 */
package Android.Navi.Public;

public class JNILocation {
    public int                  nType = 0;//定位类型
    public JNICoord 		    coord;
    public JNICoord 		    outdoorCoord;
    public int			        nCirleID = 0;//任务ID
    public int			        nBuildingID = 0;
    public int			        nFloor = 0;
    public String               strSqlite = "";
    public int                  nReliableLevel = 0;//置信度
    public long                 nTimeStamp = 0;//点位时间戳
}
