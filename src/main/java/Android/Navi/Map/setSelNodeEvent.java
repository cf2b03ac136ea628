/*
 * Marks the given node as selected in the renderer on the GL thread. getNodeEvent does the same
 * after a hit.
 */
package Android.Navi.Map;

import Android.Navi.Public.JNINode;

class setSelNodeEvent implements Runnable {

	final GLSurfaceView view;
	private JNINode mNode;

	public setSelNodeEvent(GLSurfaceView view, JNINode node) {
		this.view = view;
		this.mNode = node;
	}

	@Override
	public void run() {
		if (view.renderer != null) {
			view.renderer.SetSelNode(view.mapHandle, mNode);
		}
	}

}
