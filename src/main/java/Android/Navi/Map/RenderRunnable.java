/*
 * Runs the GL thread behind GLSurfaceView. It creates an EGL context on the view's surface, sets
 * up the native map scene, then loops drawing frames. Other threads hand work in through
 * queueEvent, and those events run on this thread before the next frame. When nothing is queued
 * and the engine reports its frame complete, the loop parks on the paused flag until resume or a
 * new event wakes it. The view's semaphores order all this against the surface callbacks, and each
 * exit path releases the EGL it set up and signals the view.
 */
package Android.Navi.Map;

import Android.Navi.INavi;

import android.graphics.Bitmap;
import android.os.Message;
import android.util.Log;

import com.pelnevia.gqm.gqmap.state.RouteState;
import com.pelnevia.gqm.gqmap.view.NaviMapView;

import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

class RenderRunnable implements Runnable {

    private static final String TAG = "GLSurfaceView.RenderRunnable";

    private EGL10 egl;

    private EGLContext eglContext;

    private EGLDisplay eglDisplay;

    private EGLSurface eglSurface;

    /**
     * True only while the main loop runs. It is volatile so that destroy() on the UI thread ends
     * the loop, and queueEvent drops events while it is false.
     */
    private volatile boolean rendering;

    /**
     * Its monitor is also the lock the loop waits on while parked.
     */
    private AtomicBoolean paused;

    /**
     * Recorded at the start of run() so destroy() can interrupt a blocked wait.
     */
    private Thread renderThread;

    /**
     * Guarded by its own monitor. Queued events run while that lock is held, so a queueEvent call
     * from another thread blocks during the drain.
     */
    private ArrayList<Runnable> eventQueue;

    /**
     * True from construction until the end of the loop's first pass. The setup block and the
     * first-frame work depend on it.
     */
    private boolean IsFirst;

    final Android.Navi.Map.GLSurfaceView view;

    RenderRunnable(Android.Navi.Map.GLSurfaceView view) {
        this.view = view;
        IsFirst = true;
        rendering = false;

        paused = new AtomicBoolean(false);
        eventQueue = new ArrayList<Runnable>();
    }

    /**
     * Copes with partial setup: each handle is checked before it is released, so every failure
     * point in initEGL can call this. The context is unbound first, then the surface and context
     * are destroyed, the display is terminated and the fields are cleared.
     */
    private void destroyEGL() {
        if (egl != null) {
            if (eglDisplay != null
                    && EGL10.EGL_NO_DISPLAY != eglDisplay) {
                egl.eglMakeCurrent(eglDisplay, EGL10.EGL_NO_SURFACE,
                        EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);

                if (eglSurface != null
                        && EGL10.EGL_NO_SURFACE != eglSurface) {
                    egl.eglDestroySurface(eglDisplay, eglSurface);
                    eglSurface = null;
                }

                if (eglContext != null
                        && EGL10.EGL_NO_CONTEXT != eglContext) {
                    egl.eglDestroyContext(eglDisplay, eglContext);
                    eglContext = null;
                }

                egl.eglTerminate(eglDisplay);
                eglDisplay = null;
            }
            egl = null;
        }
    }

    /**
     * Must run on the GL thread, because it makes the new context current on the calling thread.
     * At the first failing step it releases everything set up so far and returns false.
     */
    private boolean initEGL() {
        boolean ret = true;
        egl = (EGL10) EGLContext.getEGL();

        eglDisplay = egl
                .eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        if (EGL10.EGL_NO_DISPLAY == eglDisplay) {
            Log.e(RenderRunnable.TAG, "eglGetDisplay() failed");
            destroyEGL();
            ret = false;
        } else {

            int[] version = new int[2];
            if (egl.eglInitialize(eglDisplay, version)) {
                Log.d(RenderRunnable.TAG, "EGL version = " + version[0] + "."
                        + version[1]);
            } else {
                Log.e(RenderRunnable.TAG, "eglInitialize() failed");
                destroyEGL();
                ret = false;
            }

            if (ret) {
                // First asks for a window config with 8-bit RGB, 16-bit depth and 8-sample
                // multisampling. If none matches, it falls back to the same config without
                // multisampling.
                int[] attribList16 = new int[] { EGL10.EGL_SURFACE_TYPE,
                        EGL10.EGL_WINDOW_BIT, EGL10.EGL_RED_SIZE, 8,
                        EGL10.EGL_GREEN_SIZE, 8,
                        EGL10.EGL_BLUE_SIZE, 8,
                        EGL10.EGL_DEPTH_SIZE, 16,
                        EGL10.EGL_SAMPLE_BUFFERS, 1,
                        EGL10.EGL_SAMPLES, 8,
                        EGL10.EGL_NONE };

                int[] attribList32 = new int[] { EGL10.EGL_SURFACE_TYPE,
                        EGL10.EGL_WINDOW_BIT, EGL10.EGL_RED_SIZE, 8,
                        EGL10.EGL_GREEN_SIZE, 8,
                        EGL10.EGL_BLUE_SIZE, 8,
                        EGL10.EGL_DEPTH_SIZE, 16,
                        EGL10.EGL_NONE };

                // Only one matching config is requested, and the first match is used.
                EGLConfig[] eglConfigs = new EGLConfig[1];
                int[] numEGLConfigs = new int[1];

                EGLConfig eglConfig = null;

                if (egl.eglChooseConfig(eglDisplay, attribList16,
                        eglConfigs, 1, numEGLConfigs)
                        && numEGLConfigs[0] > 0) {
                    eglConfig = eglConfigs[0];
                } else {
                    if (egl.eglChooseConfig(eglDisplay, attribList32,
                            eglConfigs, 1, numEGLConfigs)
                            && numEGLConfigs[0] > 0) {
                        eglConfig = eglConfigs[0];
                    } else {
                        Log.e(RenderRunnable.TAG, "eglChooseConfig() failed");
                        destroyEGL();
                        return false;
                    }
                }

                eglContext = egl.eglCreateContext(eglDisplay, eglConfig,
                        EGL10.EGL_NO_CONTEXT, null);
                if (EGL10.EGL_NO_CONTEXT == eglContext) {
                    Log.e(RenderRunnable.TAG, "eglCreateContext() failed");
                    destroyEGL();
                    ret = false;
                } else {

                    // The window surface wraps the view's SurfaceHolder; run() is started from
                    // surfaceCreated, when that surface exists.
                    eglSurface = egl
                            .eglCreateWindowSurface(eglDisplay, eglConfig,
                                    view.getHolder(), null);
                    if (EGL10.EGL_NO_SURFACE == eglSurface) {
                        Log.e(RenderRunnable.TAG,
                                "eglCreateWindowSurface() failed");
                        destroyEGL();
                        ret = false;
                    } else {
                        if (!egl.eglMakeCurrent(eglDisplay, eglSurface,
                                eglSurface, eglContext)) {
                            Log.e(RenderRunnable.TAG,
                                    "eglMakeCurrent() failed");
                            destroyEGL();
                            ret = false;
                        }
                    }
                }
            }
        }

        return ret;
    }
    /**
     * Clears the loop flag and interrupts the thread, which breaks a wait on surfaceReadySemaphore
     * or on paused. The caller then waits on renderThreadDestroySemaphore.
     */
    public void destroy() {
        rendering = false;
        if (renderThread != null) {
            renderThread.interrupt();
        }
    }

    /**
     * Ignored unless the loop is running. The loop blocks at its next check of the flag.
     */
    public void pause() {
        if (rendering) {
            synchronized (paused) {
                if (!paused.get()) {
                    paused.set(true);
                }
            }
        }
    }

    /**
     * Events queued before the loop starts or after destroy() are dropped. An accepted event also
     * wakes a paused loop so that it runs.
     */
    public void queueEvent(Runnable r) {
        if (rendering) {
            synchronized (eventQueue) {
                eventQueue.add(r);
            }

            resume();
        }
    }

    /**
     * notifyAll runs under the same lock the loop checks and waits on, so a wake-up cannot slip in
     * between the loop's check and its wait.
     */
    public void resume() {
        if (rendering) {
            synchronized (paused) {
                if (paused.get()) {
                    paused.set(false);
                    paused.notifyAll();
                }
            }
        }
    }

    @Override
    public void run() {
        renderThread = Thread.currentThread();
        // Released only after renderThread is set, so surfaceCreated returns with a thread that
        // can be interrupted.
        view.renderThreadStartSemaphore.release();

        /*
         * Init EGL.
         */
        if (IsFirst) {
            if (!initEGL()) {
                Log.e(RenderRunnable.TAG, "initEGL() failed. GL Thread exiting...");
                // Releasing both lets a blocked surfaceChanged and surfaceDestroyed go on, even
                // though no render loop will start. EGL was already released inside initEGL.
                view.glInitializeSemaphore.release();
                view.renderThreadDestroySemaphore.release();
                return;
            } else {
                Log.d(RenderRunnable.TAG, "EGL initialized");
            }

            /* Initialize scene. */
            INavi.InitGL(view.mapHandle);
            Log.d(RenderRunnable.TAG, "OpenGL scene Initialized");

            if (view.renderer != null) {
                view.renderer.resize(view.mapHandle, view.surfaceWidth,
                        view.surfaceHeight);

                view.renderer.init(view.mapHandle);
                NaviMapView mapView = (NaviMapView) (view.getParent()
                        .getParent());
                // If a route is already active, it is shown again on the new scene using
                // RouteState.selectedItem.
                if (mapView != null && mapView.isRouteActive()) {
                    INavi.RouteView(view.mapHandle,
                            RouteState.selectedItem);
                }
            }
            // Unblocks the first surfaceChanged, which in turn releases surfaceReadySemaphore for
            // the wait below.
            view.glInitializeSemaphore.release();

            /*
             * Wait for the surface to be ready.
             */
            try {
                view.surfaceReadySemaphore.acquire();
                Log.d(RenderRunnable.TAG,
                        "Surface ready. "
                                + "Resizing GL scene then entering main loop...");
            } catch (InterruptedException e) {
                Log.d(RenderRunnable.TAG,
                        "GL Thread interrupted on waiting for surface ready");
                // 因为在初始化GL的时候消息信号量已经释放了，所以这里不用重复释放该信号量了
                INavi.UnInitGL(view.mapHandle);
                destroyEGL();
                // 解决创建后立即销毁时出现的死锁问题
                view.renderThreadDestroySemaphore.release();
                return;
            }
        }

        // Used only for the frame capture further down.
        GL10 gl = (GL10) eglContext.getGL();

        /*
         * Start rendering.
         */
        rendering = true;
        // Ends when destroy() clears rendering, or through the break when an interrupt arrives
        // during the paused wait.
        while (rendering) {

            // The first pass posts code 5 to the map view and queues an unhighlight, which the
            // drain just below runs in the same pass.
            if (IsFirst) {
                Log.d("GLSurfaceView", "first rendering()");
                Message msg = Message.obtain();
                msg.what = 5;
                NaviMapView mapView = (NaviMapView) (view.getParent().getParent());
                if (mapView != null) {
                    mapView.getMapHandle().sendMessage(msg);
                }
                view.unHighlightNodes();
            }
            synchronized (eventQueue) {
                // Parks only when nothing is queued, this is not the first pass, no navigation
                // animation is showing and the engine reports the frame complete. Otherwise it
                // runs every queued event, including any that events queue themselves.
                if (eventQueue.size() == 0 && !IsFirst && !GLSurfaceView.isShowNaviAnim && INavi.IsRenderComplete(view.mapHandle)) {
                    pause();
                } else {
                    while (eventQueue.size() > 0) {
                        eventQueue.remove(0).run();
                    }
                }
            }


            if (IsFirst) {
                IsFirst = false;
            }

            synchronized (paused) {
                // Checked under the lock, so a resume() since pause() leaves the flag false and
                // the wait is skipped.
                if (paused.get()) {
                    try {
                        paused.wait();
                    } catch (InterruptedException e) {
                        Log.d(RenderRunnable.TAG,
                                "GL Thread interrupted on paused state");
                        // An interrupt here is how destroy() stops a parked loop.
                        break;
                    }
                }
            }

            if (view.renderer != null) {
                view.renderer.render(view.mapHandle);
                egl.eglSwapBuffers(eglDisplay, eglSurface);
                // Captures at most one frame per navigation start. Clearing isNavigating
                // afterwards stops further captures until someone sets it again.
                if (RouteState.isNavigating && RouteState.markerBitmap == null) {
                    int w = view.getWidth();
                    int h = view.getHeight();
                    // Sized from the view rather than from surfaceWidth and surfaceHeight. Two
                    // full-frame int arrays are allocated for each capture.
                    int bitmapBuffer[] = new int[w * h];
                    int bitmapSource[] = new int[w * h];
                    IntBuffer intBuffer = IntBuffer.wrap(bitmapBuffer);
                    intBuffer.position(0);
                    // The back buffer is undefined after the swap, so draw the frame again before reading.
                    view.renderer.render(view.mapHandle);
                    gl.glReadPixels(0, 0, w, h, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, intBuffer);
                    // Swap red and blue and flip the rows vertically.
                    for (int i = 0; i < h; i++) {
                        for (int j = 0; j < w; j++) {
                            int texturePixel = bitmapBuffer[i * w + j];
                            // For example, 0x80332211 becomes 0x80112233: bits 16–23 and 0–7 trade
                            // places while alpha and green stay.
                            int blue = (texturePixel >> 16) & 0xff;
                            int red = (texturePixel << 16) & 0x00ff0000;
                            int pixel = (texturePixel & 0xff00ff00) | red | blue;
                            // GL row 0 is the bottom of the frame, so it lands in Bitmap row h-1.
                            bitmapSource[(h - i - 1) * w + j] = pixel;
                        }
                    }
                    Bitmap mBitmap = Bitmap.createBitmap(bitmapSource, w, h, Bitmap.Config.ARGB_8888);
                    RouteState.markerBitmap = mBitmap;
                    RouteState.isNavigating = false;
                    // Clears the colour buffer after the extra render that was used for the read.
                    gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
                }
            }
        }

        Log.d(RenderRunnable.TAG, "GL Thread exiting...");
        // The native scene and EGL are torn down on this thread before surfaceDestroyed is allowed
        // to return.
        INavi.UnInitGL(view.mapHandle);
        destroyEGL();
        view.renderThreadDestroySemaphore.release();
    }
}
