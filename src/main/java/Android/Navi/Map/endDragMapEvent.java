/*
 * Tells the renderer on the GL thread that a map drag has ended; paired with startDragMapEvent.
 */
package Android.Navi.Map;

class endDragMapEvent implements Runnable {
    final GLSurfaceView view;

    endDragMapEvent(GLSurfaceView view) {
        this.view = view;
    }

    @Override
    public void run() {
        if (view.renderer != null) {
            view.renderer.EndDragMap(view.mapHandle);
        }
    }

}
