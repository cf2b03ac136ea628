/*
 * Describes one node or POI as returned by INavi's node queries: id, floor, name, address, indoor
 * and outdoor coordinates, two category levels and a database name. Both constructors are
 * package-private, so outside code obtains instances from native queries.
 */
package Android.Navi.Public;

public class JNIPOIInfo {
    /**
     * The defaults here are -1 for the id and both shop types and 127 for the level, with empty
     * strings rather than null for name and address.
     */
    JNIPOIInfo() {
        uiNodeID = -1;
        sLevel = 127;
        strName = "";
        strAddress = "";
        uiShopType = -1;
        uiShopTypeGrade2 = -1;
    }

    /**
     * This constructor leaves uiShopType and uiShopTypeGrade2 at 0, not -1, and both coordinates
     * and strSqlite at null.
     */
    JNIPOIInfo(int nodeid, short sLevel, String strName, String strAddress) {
        this.uiNodeID = nodeid;
        this.sLevel = sLevel;
        this.strName = strName;
        this.strAddress = strAddress;
    }

    public int uiNodeID; //node id

    public short sLevel;//所在楼层

    public String strName; //商户名

    public String strAddress;//商户地址

    //室内坐标
    public JNICoord indoorCoord;

    //室外经纬度坐标
    public JNICoord outdoorCoord;

    public int uiShopType;//商户品类

    public int uiShopTypeGrade2;//商户二级品类

    public String strSqlite;//poi对应的db
}
