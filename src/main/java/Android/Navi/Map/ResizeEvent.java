/*
 * Applies the view's stored surface size to the renderer on the GL thread. surfaceChanged queues
 * it after a size change.
 */
package Android.Navi.Map;

class ResizeEvent implements Runnable {

	final Android.Navi.Map.GLSurfaceView view;

	ResizeEvent(Android.Navi.Map.GLSurfaceView view) {
		this.view = view;

	}

	@Override
	public void run() {
		if (view.renderer != null) {
			view.renderer.resize(view.mapHandle, view.surfaceWidth, view.surfaceHeight);
		}
	}

}
