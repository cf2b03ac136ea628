/*
 * Tells the renderer on the GL thread that a map drag has begun.
 */
package Android.Navi.Map;

class startDragMapEvent implements Runnable {
	final GLSurfaceView view;

	startDragMapEvent(GLSurfaceView view) {
		this.view = view;
	}

	@Override
	public void run() {
		if (view.renderer != null) {
			view.renderer.StartDragMap(view.mapHandle);
		}
	}
}
