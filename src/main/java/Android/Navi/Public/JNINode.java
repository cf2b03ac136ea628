package Android.Navi.Public;

public class JNINode {
    public static final int MapUnknowNode = 0;//未知点
    public static final int MapPOINode = 1;//POI点
    public static final int MapWifiNode = 2;//WiFi点

    public JNICoord coord;//转换到DB以后的坐标
    public JNICoord outdoorCoord;//无法转换到DB时的经纬度坐标
    public String strSqlite;//获取到相应的node后，其db名
    public int nNodeID;//取得相应的nodeid
    public short sLevel;//相应的层数
    /**
     * Defaults to MapPOINode (1), not MapUnknowNode (0). coord, outdoorCoord and strSqlite start
     * as null.
     */
    public int     nType = MapPOINode;//相应的点类型
}
