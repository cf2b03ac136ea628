/*
 * Integer x and y point, used as the screen point for GetNode, GetNodeEx and GetSpotNode and as
 * the corners of JNIRect.
 */
package Android.Navi.Public;

public class JNIPoint{
	public int 	nX = 0;    //x坐标值
	public int 	nY = 0;    //y坐标值
	
	public JNIPoint() {}
	public JNIPoint(int nX,int nY) {
		this.nX = nX;
		this.nY = nY;
	}
}
