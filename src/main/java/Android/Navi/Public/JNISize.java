/*
 * Integer width and height pair; GetTranslation uses it to return the map's translation.
 */
package Android.Navi.Public;

public class JNISize
{
	public int nWidth = 0;
	public int nHeight = 0;
	public JNISize() {}
	public JNISize(int nWidth,int nHeight){
		this.nWidth = nWidth;
		this.nHeight = nHeight;
	}
}
