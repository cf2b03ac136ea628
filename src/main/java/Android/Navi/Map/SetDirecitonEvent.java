/*
 * Passes a whole-degree direction angle to the renderer on the GL thread. With no renderer set,
 * the event does nothing.
 */
package Android.Navi.Map;

class SetDirecitonEvent implements Runnable {
    final GLSurfaceView view;
    int mDirecitonAngle;

    public SetDirecitonEvent(GLSurfaceView view, int degree) {
        this.view = view;
        this.mDirecitonAngle = degree;
    }

    @Override
    public void run() {
        if (view.renderer != null) {
            view.renderer.SetDireciton(view.mapHandle, mDirecitonAngle);
        }
    }

}
