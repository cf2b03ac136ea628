/*
 * Clears the route on the GL thread. It then resets the shared animation flag even without a
 * renderer, so the render loop may park again.
 */
package Android.Navi.Map;

class clearRouteEvent implements Runnable {
    final GLSurfaceView view;

    clearRouteEvent(GLSurfaceView view) {
        this.view = view;
    }

    @Override
    public void run() {
        if (view.renderer != null) {
            view.renderer.ClearRoute(view.mapHandle);
        }
        GLSurfaceView.isShowNaviAnim=false;
    }

}
