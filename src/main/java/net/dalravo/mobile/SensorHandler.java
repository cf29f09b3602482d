/*
 * One shared listener, built on the application context, switches audio between earpiece and
 * speaker from proximity readings. onStart registers it; onStop unregisters it and restores normal
 * mode with the speaker on, so the two calls must be paired.
 */
package net.dalravo.mobile;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;

/**
 * While started, the proximity sensor routes voice notes to the earpiece when the phone is held
 * to the ear, and to the speaker otherwise.
 */
public class SensorHandler implements SensorEventListener {

	private static SensorHandler instance;
	private final SensorManager sensorManager;
	private final AudioManager audioManager;

	private SensorHandler(Context context) {
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
	}

	public static synchronized SensorHandler getInstance(Context context) {
		if (instance == null) {
			instance = new SensorHandler(context.getApplicationContext());
		}
		return instance;
	}

	public void onStart() {
		// A device without a proximity sensor registers nothing, and audio stays as it is.
		Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
		if (sensor != null) {
			sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
		}
	}

	public void onStop() {
		sensorManager.unregisterListener(this);
		audioManager.setMode(AudioManager.MODE_NORMAL);
		audioManager.setSpeakerphoneOn(true);
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// Near means the reading is below the sensor's maximum range: with a 5 cm maximum, 0
		// counts as near and 5 as far.
		boolean near = event.values[0] < event.sensor.getMaximumRange();
		audioManager.setMode(near ? AudioManager.MODE_IN_CALL : AudioManager.MODE_NORMAL);
		audioManager.setSpeakerphoneOn(!near);
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
