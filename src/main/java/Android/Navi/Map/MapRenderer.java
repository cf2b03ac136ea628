/*
 * Adapts the static INavi API to the Renderer interface so callers can hold the map as an object.
 * Each method passes its arguments to one INavi native method with the same instance handle and
 * returns that method's result unchanged, with no checks or conversions. The only Java-side state
 * is the building id, map string and floor set by the constructor; init hands these to
 * INavi.InitMap, while the InitMap method lets a caller pass other values instead.
 */
package Android.Navi.Map;

import Android.Navi.INavi;
import Android.Navi.Public.JNINode;
import Android.Navi.Public.JNIPoint;
import Android.Navi.Public.JNIRect;
import Android.Navi.Public.JNIRoute;
import Android.Navi.Public.JNISize;

public class MapRenderer implements Renderer {

	/**
	 * These three public fields are read only by init, so changing them later has no effect until
	 * init is called again.
	 */
	public int mNBuildingId;
	public String mapString;
	public int mNFloor;
	
	
	public MapRenderer(int nBuildingId,String strMapDate,int nLoadfloor)
	{
		this.mapString = strMapDate;
		this.mNFloor = nLoadfloor;
		this.mNBuildingId = nBuildingId;
	}
	
	public void init(int instance) {
		INavi.InitMap(instance, mNBuildingId, mapString, mNFloor);
	}

	public void render(int instance) {
		INavi.Render(instance);
	}

	public void resize(int instance, int width, int height) {
		INavi.Resize(instance, width, height);
	}

	/**
	 * Forwards to INavi.UnInitialize, not INavi.UnInitMap, so it has the same effect on the handle
	 * as INavi.Free.
	 */
	public void UnInitialize(int instance) {
		INavi.UnInitialize(instance);

	}

	public void Scale(int instance, float fScale) {
		INavi.Scale(instance, fScale);
		
	}

	public void Translate(int instance, float x, float y) {
		INavi.Translate(instance, x, y);
		
	}

	public void Rotate(int instance, float fAngle) {
		INavi.Rotate(instance, fAngle);
		
	}

	public float GetScale(int instance) {
		return INavi.GetScale(instance);
	}

	public float GetRotation(int instance) {
		return INavi.GetRotation(instance);
	}

	public JNISize GetTranslation(int instance) {
		return INavi.GetTranslation(instance);
	}

	public float GetMinScale(int instance) {
		return INavi.GetMinScale(instance);
	}

	/**
	 * Ignores the stored fields and uses only its arguments.
	 */
	public void InitMap(int instance, int nBuildingId, String strMapDate, int nLoadfloor) {
		INavi.InitMap(instance, nBuildingId, strMapDate, nLoadfloor);
		
	}

	public JNIRect GetMapRect(int instance) {
		return INavi.GetMapRect(instance);
	}

	@Override
	public void SetDireciton(int instance,int nDire) {
		// The interface method name SetDireciton differs in spelling from the INavi method
		// SetDirecition it calls; both names must stay as they are to match their declarations.
		INavi.SetDirecition(instance,nDire);
		
	}

	@Override
	public int RouteView(int instance,int nIndex) {
		return INavi.RouteView(instance,nIndex);
	}

	@Override
	public void StartDragMap(int instance) {
		INavi.StartDragMap(instance);
		
	}

	@Override
	public void EndDragMap(int instance) {
		INavi.EndDragMap(instance);
		
	}

	@Override
	public boolean IsDraggingMap(int instance) {
		return INavi.IsDraggingMap(instance);
	}

	@Override
	public int SetSelNode(int instance,JNINode pNode) {
		return INavi.SetSelNode(instance,pNode);
	}

	@Override
	public int UnSelNode(int instance) {
		return INavi.UnSelNode(instance);
	}

	@Override
	public void HighlightNodes(int instance,int highlightId, int nodeType) {
		INavi.HighlightNodes(instance, highlightId, nodeType);
	}

	@Override
	public void UnHighlightNodes(int instance) {
		INavi.UnHighlightNodes(instance);
		
	}

	@Override
	public int GetNode(int instance,JNIPoint pointInPixel, JNINode pOutNode) {
		// Calls INavi.GetNodeEx, not INavi.GetNode.
		return INavi.GetNodeEx(instance,pointInPixel, pOutNode);
	}

	@Override
	public int GetSelNode(int instance,JNINode pOutNode) {
		return INavi.GetSelNode(instance,pOutNode);
	}

	@Override
	public int SetStart(int instance,JNINode pNode) {
		return INavi.SetStart(instance,pNode);
	}

	@Override
	public int SetDest(int instance,JNINode pNode) {
		return INavi.SetDest(instance,pNode);
	}

	@Override
	public void ClearRoute(int instance) {
		INavi.ClearRoute(instance);
	}

	@Override
	public JNIRoute GetRouteInfo(int instance) {
		return INavi.GetRouteInfo(instance);
	}

	@Override
	public int SetRouteInfo(int instance,JNIRoute jniRoute) {
		return INavi.SetRouteInfo(instance, jniRoute);
	}

	@Override
	public int GetSpotNode(int instance,JNIPoint pointInPixel, JNINode pOutNode) {
		// Makes the same native call as GetNode above, so both methods behave the same for a given
		// point.
		return INavi.GetNodeEx(instance, pointInPixel, pOutNode);
	}
}
