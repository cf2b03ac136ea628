/*
 * Rectangle given by top-left and bottom-right points, returned by GetMapRect. The no-argument
 * constructor leaves both corners null.
 */
package Android.Navi.Public;

public class JNIRect
	{
		JNIRect() {
		}

		JNIRect(JNIPoint ptLeftTop, JNIPoint ptRightBottom) {
			this.ptLeftTop = ptLeftTop;
			this.ptRightBottom = ptRightBottom;
		}

		public JNIPoint	ptLeftTop;

		public JNIPoint	ptRightBottom;

	}
