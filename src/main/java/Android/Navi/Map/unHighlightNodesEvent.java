/*
 * Clears node highlighting in the renderer on the GL thread. The render loop also queues this on
 * its first pass.
 */
package Android.Navi.Map;

class unHighlightNodesEvent implements Runnable {
    final GLSurfaceView view;

    unHighlightNodesEvent(GLSurfaceView view) {
        this.view = view;
    }

    @Override
    public void run() {
        if (view.renderer != null) {
            view.renderer.UnHighlightNodes(view.mapHandle);
        }
    }

}
