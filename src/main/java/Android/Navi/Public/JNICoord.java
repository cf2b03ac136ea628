/*
 * Integer longitude and latitude pair; the no-argument constructor leaves both at zero.
 */
package Android.Navi.Public;

public class JNICoord{
	public int 	nXLongitude = 0;    //经度
	public int 	nYLatitude = 0;   	//纬度
	
	public JNICoord() {}
	public JNICoord(int nX,int nY) {
		this.nXLongitude = nX;
		this.nYLatitude = nY;
	}
}
