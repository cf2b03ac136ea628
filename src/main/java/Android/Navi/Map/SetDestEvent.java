/*
 * Sets the route destination node on the GL thread, then drops the current node selection. Without
 * a renderer it does nothing.
 */
package Android.Navi.Map;

import Android.Navi.Public.JNINode;

class SetDestEvent implements Runnable {
    final GLSurfaceView view;
    JNINode mJniNode;

    public SetDestEvent(GLSurfaceView view, JNINode jni) {
        this.view = view;
        this.mJniNode = jni;
    }

    @Override
    public void run() {
        if (view.renderer != null) {
            view.renderer.SetDest(view.mapHandle, mJniNode);
            view.renderer.UnSelNode(view.mapHandle);
        }
    }

}
