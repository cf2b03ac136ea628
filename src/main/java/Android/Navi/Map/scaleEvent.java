/*
 * Applies a zoom factor on the GL thread after clamping it, so that the current scale times the
 * factor stays between the engine's minimum and 4.0.
 */
package Android.Navi.Map;

class scaleEvent implements Runnable {

	final GLSurfaceView view;
	private float mOffScale;

	public scaleEvent(GLSurfaceView view, float off_scale) {
		this.view = view;
		this.mOffScale = off_scale;
	}

	@Override
	public void run() {
		if (view.renderer != null) {
			float scale = view.renderer.GetScale(view.mapHandle);
			float minScale = view.renderer.GetMinScale(view.mapHandle);

			System.out.println("========1========" + mOffScale);
			// For example, a scale of 2.5 and a factor of 2 give 5, above 4.0, so the factor
			// becomes 1.6. The clamped value replaces the field.
			if (mOffScale * scale < minScale) {
				mOffScale = minScale / scale;
				System.out.println("========2========" + mOffScale);
			} else if (mOffScale * scale > 4.0F) {
				mOffScale = 4.0F / scale;
				System.out.println("========3========" + mOffScale);
			}
			view.renderer.Scale(view.mapHandle, mOffScale);
			view.noSleep = false;
		}
	}
}
