/*
 * Reacts to orientation readings only while the first main tab is shown. The azimuth turns either
 * the indoor route view or the position marker, and the pitch moves the thumb of the vertical
 * pitch meter on the camera button and switches camera autofocus. The last azimuth is kept so that
 * a rotation is sent only when the whole-degree heading changes.
 */
package com.pelnevia.gqm.guangqi;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import com.pelnevia.gqm.R;
import com.pelnevia.gqm.gqmap.state.RouteState;
import com.pelnevia.gqm.gqmap.view.VerticalView;
import com.pelnevia.gqm.main.FragmentMain;

final class OrientationListener implements SensorEventListener {
		final FragmentGuangqi fragment;
		private int lastAzimuth;
		/** 仰角变化的最小角度 */
		private final int pitchMin;
		/** 仰角变化的最大角度 */
		private final int pitchMax;
		/** 倾斜角度的最小值 */
		private final int tiltMin;
		/** 倾斜角度的最大值 */
		private final int tiltMax;

		OrientationListener(FragmentGuangqi fragment) {
			this.fragment = fragment;
			lastAzimuth = 0;
			// Both bounds work out to whole degrees, -90 and 90.
			pitchMin = (int) (-Math.PI / 2 / Math.PI * 180);
			pitchMax = (int) (Math.PI / 2 / Math.PI * 180);
			tiltMin = -11 * 2;
			tiltMax = 11 * 2;
		}

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}

		@Override
		public void onSensorChanged(SensorEvent event) {
			float[] values = event.values;

			switch (event.sensor.getType()) {
			case Sensor.TYPE_ORIENTATION:
				int azimuth = (int) values[0];
				// 指南针
				if (FragmentMain.currentTabIndex == 0) {
					// Map index 1 with a route node turns the GL surface; otherwise, on map index
					// 0, the marker is turned. The value passed is 360 - azimuth, so an azimuth of
					// 90 becomes 270.
					if (fragment.mapView != null && fragment.mapView.getmMapIndex() == 1
							&& fragment.mapView.getGlSurfaceView() != null && RouteState.routeCache.getNode() != null
							&& lastAzimuth != azimuth) {
						fragment.mapView.getGlSurfaceView().SetDireciton(360 - azimuth);
					} else {
						if (fragment.mapView != null && fragment.mapView.getmMapIndex() == 0
								&& fragment.mapView.getMyPosMarker() != null) {
							if (lastAzimuth != azimuth) {
								fragment.mapView.getMyPosMarker().setRotate(360 - azimuth);
							}
						}
					}
					lastAzimuth = azimuth;

					if (fragment.mapView != null && fragment.mapView.getCameraButton() != null) {
						VerticalView verticalPitchmeter = (VerticalView) fragment.mapView.getCameraButton().findViewById(
								R.id.vertical_pitch_meter);
						// With a 200 px meter and a 20 px thumb, pitch 45 gives y = 90 + 90 * 45 /
						// 90 = 135. A pitch above 90 pins y to 180 and one below -90 pins it to 0.
						float pitch = 90 + values[1];
						int y = (verticalPitchmeter.getHeight() - verticalPitchmeter.thumbBitmap.getHeight()) / 2;
						if (pitch <= pitchMax && pitch >= pitchMin) {
							y += (int) ((verticalPitchmeter.getHeight() - verticalPitchmeter.thumbBitmap
									.getHeight()) / 2 * pitch / pitchMax);
						} else if (pitch > pitchMax) {
							y = verticalPitchmeter.getHeight() - verticalPitchmeter.thumbBitmap.getHeight();
						} else {
							y = 0;
						}
						verticalPitchmeter.thumbY = y;
						verticalPitchmeter.postInvalidate();

						if (fragment.mapView.getTakePictureTask() != null) {
							// Autofocus is enabled only while pitch lies between -22 and 22.
							fragment.mapView.getTakePictureTask().setAutoFocusEnabled(pitch <= 22 && pitch >= -22);
						}
					}
				}

				break;
			}
		}

	}
