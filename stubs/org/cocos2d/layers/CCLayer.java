/*
 * Stand-in for the cocos2d-android engine (no drawing): a layer, a node as big as the window that
 * can take touches (the director hands it every touch of the GL view while it is enabled and in
 * the running scene) and accelerometer readings (in g, from the activity's SensorManager while it
 * is enabled and running).
 */
package org.cocos2d.layers;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.MotionEvent;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;

public class CCLayer extends CCNode {
    private boolean touchEnabled, accelerometerEnabled;
    private SensorEventListener accelerometer;

    public CCLayer() {
        setContentSize(CCDirector.sharedDirector().winSize());
    }

    public static CCLayer node() {
        return new CCLayer();
    }

    public static CCLayer node_2() {
        return new CCLayer();
    }

    public void setIsTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public boolean isTouchEnabled() {
        return touchEnabled;
    }

    public void setIsAccelerometerEnabled(boolean enabled) {
        if (enabled == accelerometerEnabled) return;
        accelerometerEnabled = enabled;
        if (isRunning()) listen(enabled);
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

    /** Readings in g (1 = earth gravity) along the device axes. */
    public void ccAccelerometerChanged(float accelX, float accelY, float accelZ) {
    }

    @Override
    public void onEnter() {
        super.onEnter();
        if (accelerometerEnabled) listen(true);
    }

    @Override
    public void onExit() {
        if (accelerometerEnabled) listen(false);
        super.onExit();
    }

    private void listen(boolean on) {
        if (CCDirector.sharedDirector().getActivity() == null) return;
        SensorManager sm = (SensorManager) CCDirector.sharedDirector().getActivity()
                .getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = sm == null ? null : sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor == null) return;
        if (accelerometer == null) {
            accelerometer = new SensorEventListener() {
                @Override
                public void onSensorChanged(SensorEvent e) {
                    float g = SensorManager.GRAVITY_EARTH;
                    ccAccelerometerChanged(e.values[0] / g, e.values[1] / g, e.values[2] / g);
                }

                @Override
                public void onAccuracyChanged(Sensor s, int accuracy) {
                }
            };
        }
        if (on) sm.registerListener(accelerometer, sensor, SensorManager.SENSOR_DELAY_GAME);
        else sm.unregisterListener(accelerometer);
    }
}
