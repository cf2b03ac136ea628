/*
 * Sets the route start node on the GL thread, then drops the current node selection, matching
 * SetDestEvent for the other end.
 */
package Android.Navi.Map;

import Android.Navi.Public.JNINode;

class SetStartEvent implements Runnable {
    final GLSurfaceView view;
    JNINode mJniNode;

    public SetStartEvent(GLSurfaceView view, JNINode jni) {
        this.view = view;
        this.mJniNode = jni;
    }

    @Override
    public void run() {
        if (view.renderer != null) {
            view.renderer.SetStart(view.mapHandle, mJniNode);
            view.renderer.UnSelNode(view.mapHandle);
        }
    }

}
