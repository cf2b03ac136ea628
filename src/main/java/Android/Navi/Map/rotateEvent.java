/*
 * Passes a rotation offset to the renderer on the GL thread as given, without the clamping that
 * scaleEvent and translateEvent apply.
 */
package Android.Navi.Map;

class rotateEvent implements Runnable {

	final GLSurfaceView view;
	private float mOffDegrees;

	public rotateEvent(GLSurfaceView view, float off_rotate) {
		this.view = view;
		this.mOffDegrees = off_rotate;
	}

	@Override
	public void run() {
		if (view.renderer != null) {
			view.renderer.Rotate(view.mapHandle, this.mOffDegrees);
			view.noSleep = false;
		}
	}
}
