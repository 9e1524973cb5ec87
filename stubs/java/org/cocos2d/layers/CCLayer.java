// Stand-in for the cocos2d engine (not served by any registry): a layer takes touches from the
// director and accelerometer readings (m/s², as the sensor sends them) from the Activity's
// SensorManager while it is running.
package org.cocos2d.layers;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.MotionEvent;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class CCLayer extends CCNode {
	protected boolean isTouchEnabled_;
	private boolean isAccelerometerEnabled_;

	private final SensorEventListener accelerometer = new SensorEventListener() {
		@Override
		public void onSensorChanged(SensorEvent event) {
			ccAccelerometerChanged(event.values[0], event.values[1], event.values[2]);
		}

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}
	};

	protected CCLayer() {
		isRelativeAnchorPoint_ = false;
		anchorPoint_ = CGPoint.ccp(0.5f, 0.5f);
		CGSize size = CCDirector.sharedDirector().winSize();
		contentSize_ = CGSize.make(size.width, size.height);
	}

	/**
	 * Only stores the flag in this stub, unlike cocos2d, which also adds the layer to or removes
	 * it from the touch dispatcher while the layer is running.
	 */
	public void setIsTouchEnabled(boolean enabled) {
		isTouchEnabled_ = enabled;
	}

	public boolean isTouchEnabled() {
		return isTouchEnabled_;
	}

	public void setIsAccelerometerEnabled(boolean enabled) {
		if (enabled != isAccelerometerEnabled_) {
			isAccelerometerEnabled_ = enabled;
			if (isRunning_) {
				listen(enabled);
			}
		}
	}

	private void listen(boolean on) {
		SensorManager sensors = (SensorManager) CCDirector.theApp.getSystemService(Context.SENSOR_SERVICE);
		if (on) {
			sensors.registerListener(accelerometer, sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
					SensorManager.SENSOR_DELAY_GAME);
		} else {
			sensors.unregisterListener(accelerometer);
		}
	}

	@Override
	public void onEnter() {
		super.onEnter();
		if (isAccelerometerEnabled_) {
			listen(true);
		}
	}

	@Override
	public void onExit() {
		if (isAccelerometerEnabled_) {
			listen(false);
		}
		super.onExit();
	}

	public boolean ccTouchesBegan(MotionEvent event) {
		return false;
	}

	public boolean ccTouchesMoved(MotionEvent event) {
		return false;
	}

	public boolean ccTouchesEnded(MotionEvent event) {
		return false;
	}

	public boolean ccTouchesCancelled(MotionEvent event) {
		return false;
	}

	public void ccAccelerometerChanged(float x, float y, float z) {
	}
}
