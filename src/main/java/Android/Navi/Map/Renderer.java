/*
 * Defines the map operations a renderer offers, and every method takes the native instance handle
 * as its first argument. They cover setup and teardown, drawing and resizing, scale, translation
 * and rotation with their getters, drag state, node selection and highlighting, hit-testing screen
 * points against nodes, and start, destination and route access. MapRenderer implements each one
 * by forwarding to INavi.
 */
package Android.Navi.Map;

import Android.Navi.Public.JNINode;
import Android.Navi.Public.JNIPoint;
import Android.Navi.Public.JNIRect;
import Android.Navi.Public.JNIRoute;
import Android.Navi.Public.JNISize;

public interface Renderer {
	/**
	 * MapRenderer's init takes the building id, map string and floor from its constructor, which
	 * is why only the handle is passed here.
	 */
	public void init(int instance);
    public void render(int instance);
    public void resize(int instance,int width, int height);
    public void UnInitialize(int instance);
    public void Scale(int instance,float fScale);
    public void Translate(int instance,float x, float y);
    public void Rotate(int instance,float fAngle);
    public float GetScale(int instance);
    public float GetRotation(int instance);
    public JNISize GetTranslation(int instance);
    public float GetMinScale(int instance);
    public void InitMap(int instance,int nBuildingId,String strMapDate,int nLoadfloor);
    public JNIRect      GetMapRect(int instance);//获取地图的显示范围
	
	public void SetDireciton(int instance,int nDire);//自动顺逆时针旋转，正北朝上，正南朝上	
	public int RouteView(int instance,int nIndex);	
	public void StartDragMap(int instance);//地图拖动开始
	public void EndDragMap(int instance);//地图拖动结束
	public boolean IsDraggingMap(int instance);//是否拖动地图
	public int SetSelNode(int instance,JNINode pNode); //设置选中点
	public int UnSelNode(int instance);//反选中当前点
	
	/**
	 * The parameter names here differ from MapRenderer's (highlightId, nodeType); the values are
	 * passed to INavi.HighlightNodes by position.
	 */
	public void HighlightNodes(int instance,int nBuildingId, int nLevel);//设置高亮
	public void UnHighlightNodes(int instance);//取消高亮
	
	//获取DB里面的Node
	public int    GetNode(int instance,JNIPoint pointInPixel, JNINode pOutNode);//pointInPixel为地图上的点，返回与该点距离最近的Node
	//获取DB里面的WiFiSP
	public int GetSpotNode(int instance,JNIPoint pointInPixel, JNINode pOutNode);
	//获取选中点
	public int    GetSelNode(int instance,JNINode pOutNode);
	//设置起点
	public int    SetStart(int instance,JNINode pNode);
	//设置终点
	public int    SetDest(int instance,JNINode pNode);
	//清除路径
	public  void        ClearRoute(int instance);
	//获取路径 
	public JNIRoute GetRouteInfo(int instance);
	//设置路径
	public int SetRouteInfo(int instance,JNIRoute jniRoute);
	
}
