/*
 * Hosts a map drawn by a native engine on a dedicated GL thread behind a SurfaceView. The public
 * map operations never touch the renderer directly: each wraps its arguments in a Runnable event
 * and queues it on the RenderRunnable, which runs it on the GL thread before drawing the next
 * frame. The surface callbacks drive that thread's lifecycle through four semaphores.
 * surfaceCreated starts the thread, the first surfaceChanged waits for GL setup and then lets the
 * loop start, later size changes queue a resize, and surfaceDestroyed stops the thread and waits
 * for it to exit. Calls made while no render loop is running are dropped without notice.
 */
package Android.Navi.Map;

import Android.Navi.Public.JNINode;
import Android.Navi.Public.JNIPoint;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.pelnevia.gqm.gqmap.state.RouteState;

import java.util.concurrent.Semaphore;

public class GLSurfaceView extends SurfaceView implements
		SurfaceHolder.Callback {

	private static final String TAG = "GLSurfaceView";

	private static final boolean DEBUG = true;

	/**
	 * Last accepted surface size. A size of 0 by 0 means the first surfaceChanged since
	 * surfaceCreated has not arrived yet. The GL thread reads these fields when it resizes the
	 * renderer.
	 */
	int surfaceWidth = 0;

	int surfaceHeight = 0;

	/**
	 * Cleared by the gesture and node-lookup events after they run on the GL thread.
	 */
	public boolean noSleep = false;

	/**
	 * Each event's run() checks this for null on the GL thread, so an operation queued while no
	 * renderer is set does nothing.
	 */
	Renderer renderer;

	/**
	 * Map instance id passed to every renderer and INavi call made for this view.
	 */
	int mapHandle = -1;

	private RenderRunnable renderRunnable;
	/**
	 * Shared by all instances. While it is true, the render loop keeps drawing frames even when no
	 * events are queued.
	 */
	public static boolean isShowNaviAnim=false;
	/**
	 * All four are created with zero permits in surfaceCreated. They hand control between the UI
	 * thread and the GL thread: thread started, GL set up, surface ready, and thread exited.
	 */
	Semaphore glInitializeSemaphore;

	Semaphore surfaceReadySemaphore;

	Semaphore renderThreadStartSemaphore;

	Semaphore renderThreadDestroySemaphore;

	public GLSurfaceView(Context context, boolean useRGBA8888) {
		super(context);
		// Read once here, so a later change to RouteState.planIndex does not move this view to
		// another map.
		mapHandle = RouteState.planIndex;
		SurfaceHolder holder = getHolder();
		holder.addCallback(this);
		holder.setFormat(PixelFormat.RGBA_8888);
	}

	/**
	 * The lookup result is posted to the enclosing NaviMapView's handler rather than returned.
	 * Passing both arguments as null only clears the selection.
	 */
	public void GetNode(JNIPoint strSql, JNINode node) {
		if (renderRunnable != null) {
			renderRunnable.queueEvent(new getNodeEvent(this, strSql, node));
		}
	}

	public void GetSpotNode(JNIPoint strSql, JNINode node) {
		if (renderRunnable != null) {
			renderRunnable.queueEvent(new GetSpotNodeEvent(this, strSql, node));
		}
	}

	public void SetDest(JNINode jni) {
		if (renderRunnable != null) {
			renderRunnable.queueEvent(new SetDestEvent(this, jni));
		}
	}

	public void SetDireciton(int degree) {
		if (renderRunnable != null) {
			renderRunnable.queueEvent(new SetDirecitonEvent(this, degree));
		}
	}

	public void SetStart(JNINode jni) {
		if (renderRunnable != null) {
			renderRunnable.queueEvent(new SetStartEvent(this, jni));
		}
	}

	public void clearRoute() {
		if (renderRunnable != null) {
			isShowNaviAnim=false;
			renderRunnable.queueEvent(new clearRouteEvent(this));
		}
	}

	public void endDragMap() {
		if (renderRunnable != null) {
			renderRunnable.queueEvent(new endDragMapEvent(this));
		}
	}

	public void highlightNodes(int nNodeType) {
		if (renderRunnable != null) {
			renderRunnable.queueEvent(new highlightNodesEvent(this, nNodeType));
		}
	}

	public void initMap(int buildingId, String strPlanId, int nFloor) {
		if (renderRunnable != null) {
			renderRunnable.queueEvent(new initMapEvent(this, buildingId,
					strPlanId, nFloor));
		}
	}

	public void onPause() {
		if (renderRunnable != null) {
			// Pausing is not sticky: any later queued event resumes the loop.
			renderRunnable.pause();
		}
	}

	public void onResume() {
		if (renderRunnable != null) {
			renderRunnable.resume();
		}
	}

	public void repaintMap() {
		if (renderRunnable != null) {
			// An empty event only wakes the render loop for another frame.
			renderRunnable.queueEvent(new Runnable() {
				@Override
				public void run() {
				}
			});
		}
	}

	public void rotate(float off_rotate) {
		if (renderRunnable != null) {
			renderRunnable.queueEvent(new rotateEvent(this, off_rotate));
		}
	}

	public void scale(float off_scale) {
		if (renderRunnable != null) {
			renderRunnable.queueEvent(new scaleEvent(this, off_scale));
		}
	}

	/**
	 * Set this before the surface is created, so that the setup in run() can resize and initialise
	 * the renderer.
	 */
	public void setRenderer(Renderer renderer) {
		this.renderer = renderer;
	}

	public void setSelNode(JNINode node) {
		if (renderRunnable != null) {
			renderRunnable.queueEvent(new setSelNodeEvent(this, node));

		}
	}

	public void startDragMap() {
		if (renderRunnable != null) {
			renderRunnable.queueEvent(new startDragMapEvent(this));
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

		// Zero-sized reports are ignored and leave the stored size untouched.
		if ((width <= 0) || (height <= 0)) {
			return;
		}

		// A repeat of the current size does nothing, so no redundant resize event is queued.
		if ((width == surfaceWidth) && (height == surfaceHeight)) {
			return;
		}

		if ((surfaceWidth == 0) && (surfaceHeight == 0)) {
			// First run.
			surfaceWidth = width;
			surfaceHeight = height;
			// Blocks the UI thread until the GL thread has set up EGL and the scene, or has given
			// up. Releasing the next semaphore then lets that thread enter its render loop.
			glInitializeSemaphore.acquireUninterruptibly();
			Log.d(GLSurfaceView.TAG, "Surface ready: w = " + surfaceWidth
					+ ", h = " + surfaceHeight);
			surfaceReadySemaphore.release();
		} else {
			surfaceWidth = width;
			surfaceHeight = height;
			Log.d(GLSurfaceView.TAG, "Surface resize: w = " + surfaceWidth
					+ ", h = " + surfaceHeight);
			// The event reads surfaceWidth and surfaceHeight on the GL thread when it runs, not
			// when it is queued.
			renderRunnable.queueEvent(new ResizeEvent(this));
		}

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		Log.d(TAG, "pre surfaceCreated()...");
		// A zero size marks the next surfaceChanged as the first one for this surface.
		surfaceWidth = 0;
		surfaceHeight = 0;
		// Each new surface gets a new render thread and fresh semaphores. The semaphores must
		// exist before the thread starts, because run() releases one of them straight away.
		renderRunnable = new RenderRunnable(this);
		renderThreadStartSemaphore = new Semaphore(0);
		renderThreadDestroySemaphore = new Semaphore(0);
		surfaceReadySemaphore = new Semaphore(0);
		glInitializeSemaphore = new Semaphore(0);
		Thread renderThread = new Thread(renderRunnable, "GL_Thread");
		renderThread.start();
		// Returns only after run() has recorded its thread, so destroy() is able to interrupt it.
		renderThreadStartSemaphore.acquireUninterruptibly();
		Log.d(TAG, "post surfaceCreated()");
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		Log.d(TAG, "pre surfaceDestroyed()...");
		// Waits until the GL thread has released its EGL objects and left run() before this
		// callback returns.
		renderRunnable.destroy();
		renderThreadDestroySemaphore.acquireUninterruptibly();
		Log.d(TAG, "post surfaceDestroyed()");
	}

	public void translate(float mOffsetX, float mOffsetY) {
		if (renderRunnable != null) {
			renderRunnable.queueEvent(new translateEvent(this, mOffsetX,
					mOffsetY));
		}
	}

	public void unHighlightNodes() {
		if (renderRunnable != null) {
			renderRunnable.queueEvent(new unHighlightNodesEvent(this));
		}
	}
}
