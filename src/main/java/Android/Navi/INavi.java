/*
 * Declares the Java side of a native indoor navigation engine, loaded from the InDoor library by
 * the static initializer at the bottom of the class. Initialize returns an int handle, and every
 * other native method here takes that handle as its first argument, so all positioning, routing,
 * map rendering, gesture, node query and building query calls work on the state the engine keeps
 * for that handle. Data crosses the boundary in the JNI-prefixed classes from the Public package.
 * Free releases a handle through UnInitialize.
 */
package Android.Navi;

import Android.Navi.Public.JNIBuildingInfo;
import Android.Navi.Public.JNICoord;
import Android.Navi.Public.JNIListBuildingInfo;
import Android.Navi.Public.JNIListPOIInfo;
import Android.Navi.Public.JNILocation;
import Android.Navi.Public.JNINode;
import Android.Navi.Public.JNIPOIInfo;
import Android.Navi.Public.JNIPoint;
import Android.Navi.Public.JNIRect;
import Android.Navi.Public.JNIRoute;
import Android.Navi.Public.JNISize;

public class INavi {

	//初始化
	public static native int    Initialize(String cPara);
	public static native void   UnInitialize(int instance);
	/**
	 * UnInitGL takes only the handle and is the counterpart declared next to InitGL further down.
	 */
	public static native void   UnInitGL(int instance);
	/**
	 * Free forwards to UnInitialize with the same handle and does nothing else on the Java side,
	 * so calling Free and UnInitialize on one handle makes the same native call twice.
	 */
	public static void Free(int instance){
		UnInitialize(instance);
	}

	//定位和设置进入步行导航的起点
	public static native int SetPosition(int instance, JNILocation[] pArrayInLoc);
	public static native JNILocation GetPosition(int instance);

	/**
	 * The timestamp is passed as its own argument even though JNILocation also has an nTimeStamp
	 * field.
	 */
	public static native int CalculatePos(int instance, long nTimeStamp, JNILocation location);
	
	//设置起点
	public static native int SetStart(int instance, JNINode pNode);
	//设置终点
	public static native int SetDest(int instance, JNINode pNode);
	//路径计算
	public static native int  RoutePlan(int instance);
	
	//设置路径
	public static native int SetRouteInfo(int instance, JNIRoute jniRoute);
	//获取路径
	public static native JNIRoute GetRouteInfo(int instance);
	
	//设置当前路段索引
	public static native int SetRouteItemIndex(int instance,int iIndex);
	//清除路径
	public static native void  ClearRoute(int instance);
	
	//地图渲染相关
	//初始化地图
	public static native void  InitMap(int instance,int nBuildingId,String strMapDate,int nLoadfloor);
	//反初始化地图
	public static native void   UnInitMap(int instance);
	
	//加载POI数据（查询使用）
	public static native void   InitPOI(int instance,String bPOIOKy);
	
	//Map渲染
	public static native void   Render(int instance);
	//地图重置
	public static native void   Resize(int instance,int nWidth,int nHeight);
	//放大比例调整
	public static native void      Scale(int instance,float fScale);
	//获取当前放大比例
	public static native float GetScale(int instance);
	//平移相关
	//地图平移 
	public static native void	Translate(int instance,float x, float y);
	//获取地图平移量
	public static native JNISize	GetTranslation(int instance);
	//旋转相关
	//地图旋转
	public static native void 	Rotate(int instance,float fAngle);
	//获取旋转角度
	public static native float GetRotation(int instance);
	//地图最小边距，及显示范围调整
	public static native void     SetMargin(int instance,float x,float y);
	//获取地图的显示范围
	public static native JNIRect GetMapRect(int instance);	
	
	//自动顺逆时针旋转，正北朝上，正南朝上
	public static  native void SetDirecition(int instance,int nDire);
	//路径显示
	public static  native int RouteView(int instance, int nIndex);
	
	/**
	 * Paired with UnInitGL near the top of the class.
	 */
	public static native void      InitGL(int instance);//初始化GL
	
	//最大放大比例
	public static native float GetMaxScale(int instance);
	//最小放大比例
	public static native float GetMinScale(int instance);
	
	//是否渲染完成
	public static native boolean IsRenderComplete(int instance);
	
	/**
	 * The display element constants are single-bit flags meant to be OR-ed together; None is 0,
	 * meaning no bits set.
	 */
	public static final int MapDisplayElementNone = 0;
	public static final int MapDisplayElementNode = 1 << 0;
	public static final int MapDisplayElementWifiSP = 1 <<1;
	public static final int MapDisplayElementLink = 1 << 2;
	/**
	 * All combines the three bits: 1 | 2 | 4 = 7.
	 */
	public static final int MapDisplayElementAll = MapDisplayElementNode | MapDisplayElementWifiSP | MapDisplayElementLink;
	/**
	 * Takes a bitmask built from the MapDisplayElement constants, for example Node | Link = 1 | 4
	 * = 5 selects nodes and links but not WiFi spots.
	 */
	public static native void							SetMapDisplayElements(int instance, int flag);
	
	//地图拖动开始
	public static native void StartDragMap(int instance);
	//地图拖动结束
	public static native void EndDragMap(int instance);
	//是否拖动地图
	public static native boolean IsDraggingMap(int instance);
	
	// Node 搜索
	public static native JNIPOIInfo QueryNodeByCoord(int instance,JNICoord coord);
	/**
	 * This overload looks a node up by a database name string, while the next one uses a building
	 * id.
	 */
	public static native JNIPOIInfo QueryNodeByID(int instance,String sqlite, int uiNodeID);
	public static native JNIPOIInfo QueryNodeByID(int instance,int buildingId, int uiNodeID);
	//户外信息
	public static native JNIListPOIInfo QueryOutDoorPOIByType(int instance,int nShopType);
	
	//获取DB里面的Node
	public static native int    GetNode(int instance,JNIPoint pointInPixel, JNINode pOutNode);//pointInPixel为地图上的点，返回与该点距离最近的Node
	/**
	 * MapRenderer routes both its GetNode and its GetSpotNode through this method rather than
	 * through GetNode or GetSpotNode.
	 */
	public static native int    GetNodeEx(int instance,JNIPoint pointInPixel, JNINode pOutNode);
	
	//返回建筑地图数据版本号
	public static  native String GetDataVersion(int instance, String strDataPath);
	//加密数据库
	public static  native int EncryptDB(int instance,String strDB);
	// 获取选中点
	public static native int GetSelNode(int instance,JNINode node);
	/**
	 * Declared here but not called by MapRenderer, whose GetSpotNode uses GetNodeEx instead.
	 */
	public static native int GetSpotNode(int instance,JNIPoint pointInPixel, JNINode pOutNode);
	
	// 设置选中点
	public static native int SetSelNode(int instance,JNINode pNode);
	// 取消选中点
	public static native int UnSelNode(int instance);
	// 设置激活点
	public static native int SetActiveNode(int instance,JNINode pNode);
	// 取消激活点
	public static native int UnActiveNode(int instance,JNINode pNode);
	// 是否为激活点
	public static native boolean IsActiveNode(int instance,JNINode pNode);

	// 获取建筑物信息
	public static native JNIBuildingInfo GetBuildingInfo(int instance,String buildingInfo);
	/**
	 * Overload of the string-based GetBuildingInfo that selects the building by its int id.
	 */
	public static native JNIBuildingInfo GetBuildingInfo(int instance,int buildingId);
	/**
	 * Returns every building as a JNIListBuildingInfo wrapper rather than a Java array.
	 */
	public static native JNIListBuildingInfo GetDistrictBuildings(int instance);
	
	//获取导航引擎版本
	public static  native String GetNaviEngineVersion(int instance);
	
	/**
	 * Horizontal and vertical screen densities are passed separately, as floats.
	 */
	public static native void SetDisplayMetrics(int instance,float xdpi,float ydpi);
	
	// 高亮位置
	public static native void HighlightNodes(int instance,int highlightId, int nodeType);
	
	/**
	 * Takes no id or node type, unlike HighlightNodes.
	 */
	public static native void UnHighlightNodes(int instance);
	
	
	static {
		// Runs once when the class is initialized, which happens before any of its static methods
		// run, so the library is in place before the first native call; on Android this resolves
		// to libInDoor.so, and if it cannot be found the JVM throws UnsatisfiedLinkError.
		System.loadLibrary("InDoor");
	}

	

}
