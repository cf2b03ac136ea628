/*
 * Runs a background loop that keeps the shared camera open, periodically autofocuses it, and then
 * hands one preview frame to a NaviMapView. Each pass reads the volatile stopped, paused and
 * autoFocusEnabled flags, which other threads set. To focus, it calls autoFocus with a
 * FocusCallback and waits on its own thread object, which the callback notifies when focusing
 * succeeds. When the loop returns, onPostExecute releases the camera.
 */
package com.pelnevia.gqm.gqmap.loader;

import android.content.Context;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.widget.Toast;

import com.pelnevia.gqm.camera.CameraManager;
import com.pelnevia.gqm.gqmap.state.MapConfig;
import com.pelnevia.gqm.gqmap.view.NaviMapView;
import com.pelnevia.gqm.util.Utils;

public class AutoFocusTask extends AsyncTask {
	private volatile boolean stopped = false;
	private volatile boolean paused = false;
	private boolean focusDone = false;
	private volatile boolean autoFocusEnabled = false;
	private boolean focusFailed;
	private Context context;
	private NaviMapView previewCallback;
	private Toast toast = null;
	/**
	 * The worker thread, which also serves as the monitor the loop waits on and FocusCallback
	 * notifies; it is null until the loop starts.
	 */
	Thread focusThread;

	public AutoFocusTask(Context context, NaviMapView previewCallback) {
		this.context = context;
		this.previewCallback = previewCallback;
	}

	/**
	 * The toast view's tag holds its text, so repeating the current message does nothing, while a
	 * different message cancels and replaces it.
	 */
	private void showToast(String text) {
		if (toast == null) {
			toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
			toast.getView().setTag(text);
		} else {
			if (text.equals(toast.getView().getTag()))
				return;
			toast.cancel();
			toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
			toast.getView().setTag(text);
		}
		toast.show();
	}

	protected String runFocusLoop(Object... params) {
		focusThread = Thread.currentThread();
		long interval = 0;
		while (!stopped) {
			interval = 1000;
			// If CameraManager.busy is set, the task is paused, or autofocus is disabled, focusing
			// is skipped and the else branch only tries to open the camera.
			if (!CameraManager.busy && !paused && autoFocusEnabled) {
				long startMilli = System.currentTimeMillis();
				focusFailed = false;
				if (CameraManager.getInstance(context).isOpened()) {
					// trigger auto focus
					try {
						CameraManager.getInstance(context).getCamera()
								.autoFocus(new FocusCallback(this));
					} catch (RuntimeException e) {
						e.printStackTrace();
						focusFailed = true;
					}
					try {
						if(!focusFailed) {
							// wait needs this monitor held, and FocusCallback synchronizes on the
							// same thread object, so its notify ends the two-second wait early.
							synchronized(focusThread) {
								Camera camera = CameraManager.getInstance(context).getCamera();
								if (camera != null) {
									// wait for the focus callback, at most 2 seconds
									focusThread.wait(2000);
									focusDone = true;
									camera.cancelAutoFocus();
									try {
										// After focusing, one preview frame goes to the view, and
										// the loop then blocks with no timeout until something
										// else notifies focusThread.
										camera.setOneShotPreviewCallback(previewCallback);
										focusThread.wait();
									} catch (RuntimeException e) {
										e.printStackTrace();
									}
								}
							}
						}
					} catch(Exception e) {
						e.printStackTrace();
					}
					if (stopped)
						break;
				} else {
					try {
						// initialize camera
						if (CameraManager.getInstance(context).getCamera() == null) {
							CameraManager cm = CameraManager.getInstance(context);
							// The camera is opened only while the preview reports width 0, and the
							// preview listener is told whether the open succeeded.
							if (cm.getPreview().getWidth() == 0
									&& !stopped) {
								try {
								cm.open(cm.getPreview().getSurfaceView()
										.getHolder(), 256, 0, 0,
										Utils.getScreenWidth(context), Utils.getScreenHeight(context),
										context);
								cm.getPreview().getmListener().onResult(true);
								} catch(Exception e) {
									cm.getPreview().getmListener().onResult(false);
									e.printStackTrace();
								}
							}
						} else {
							CameraManager.getInstance(context).startPreview();
						}
					} catch (Exception e) {
					}
				}
				long currentMilli = System.currentTimeMillis();
				// A failed focus sleeps out the rest of the refresh interval, e.g. refreshInterval
				// 500 with 120 ms spent gives 380 ms; in every other case the next pass starts
				// after 100 ms.
				if ((currentMilli - startMilli) <= MapConfig.refreshInterval
						&& focusFailed) {
					interval = MapConfig.refreshInterval - (currentMilli - startMilli);
				} else {
					interval = 100;
				}
			} else {
				// initialize camera
				try {
					if (!stopped && !paused
							&& !CameraManager.getInstance(context).isOpened()) {
						if (CameraManager.getInstance(context).getCamera() == null) {
							CameraManager cm = CameraManager.getInstance(context);
							if (cm.getPreview().getWidth() == 0 && !stopped) {
								try {
								cm.open(cm.getPreview().getSurfaceView().getHolder(), 
										256, 0, 0,
										Utils.getScreenWidth(context), Utils.getScreenHeight(context),
										context);
								cm.getPreview().getmListener().onResult(true);
								} catch(Exception e) {
									cm.getPreview().getmListener().onResult(false);
									e.printStackTrace();
								}
							}
						} else {
							CameraManager.getInstance(context).startPreview();
						}
					}
				} catch (Exception e) {
				}
			}
			try {
				Thread.sleep(interval);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			focusDone = false;
		}
		return null;
	}
	protected void onProgressUpdate(Object... progress) {
		showToast(progress[0].toString());
		super.onProgressUpdate(progress);
	}

	protected void releaseCamera(String result) {
		super.onPostExecute((String) result);
		CameraManager.getInstance(context).release();
	}
	
	/**
	 * Runs on the UI thread after the loop returns and releases the camera.
	 */
	protected void onPostExecute(Object result) {
		releaseCamera((String) result);
	}

	public void setAutoFocusEnabled(boolean autoFocusEnabled) {
		this.autoFocusEnabled = autoFocusEnabled;
	}

	public boolean isStopped() {
		return stopped;
	}

	public void setPaused(boolean paused) {
		this.paused = paused;
		if (paused && toast != null) {
			toast.cancel();
		}
	}

	public boolean isPaused() {
		return paused;
	}

	public Thread getFocusThread() {
		return focusThread;
	}

	public void setFocusFailed(boolean focusFailed) {
		this.focusFailed = focusFailed;
	}

	public void setStopped(boolean stopped) {
		this.stopped = stopped;
	}

	@Override
	protected Object doInBackground(Object... params) {
		return runFocusLoop(params);
	}
}
