/*
 * One segment of a JNIRoute: floor, building string, point list, route type, start and end node
 * ids, and length. The constructor sets the int fields to zero, the same values their initializers
 * already give, and leaves strBuilding and arrayPt null.
 */
package Android.Navi.Public;

public class JNIRouteItem {
    JNIRouteItem() {
        nFloor = 0;
        iRouteType = 0;
        uiStartNodeId = 0;
        uiDestNodeId = 0;
        uiRouteLength = 0;
    }

    public int nFloor = 0; // 楼层
    public String strBuilding; //楼层对应的building


    // 当前路段坐标点数组
    public JNIListCoord arrayPt;


    //当前路段路径类型
    public int iRouteType = 0;


    //当前路段起点ID
    public int uiStartNodeId = 0;

    //当前路段终点ID
    public int uiDestNodeId = 0;

    //当前路段路径长度
    public int  uiRouteLength = 0;
}
