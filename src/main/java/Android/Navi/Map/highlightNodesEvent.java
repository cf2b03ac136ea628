/*
 * Highlights nodes of one type on the GL thread. This constructor always passes 0 as the second
 * type to the renderer.
 */
package Android.Navi.Map;

class highlightNodesEvent implements Runnable {
    final GLSurfaceView view;
    int uNodeType2;
    int uNodeType1;

    public highlightNodesEvent(GLSurfaceView view, int nNodeType) {
        this.view = view;
        this.uNodeType1 = nNodeType;
        this.uNodeType2 = 0;
    }

    @Override
    public void run() {
        if (view.renderer != null) {
            view.renderer.HighlightNodes(view.mapHandle, uNodeType1, uNodeType2);
        }
    }

}
