/*
 * Detects a shake from accelerometer readings. start registers this object with the SensorManager
 * at SENSOR_DELAY_GAME, and onSensorChanged scores each accepted reading by how much the
 * three-axis acceleration changed since the previous accepted reading. Three qualifying readings,
 * none more than 5 seconds after the previous qualifying one, fire onShake once and reset the
 * count. stop unregisters the listener, and isRunning stops start from registering twice.
 */
package com.draterex.dragon.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class ShakeSensorManager implements SensorEventListener {

    private SensorManager sensorManager; // 传感器管理服务
    private Sensor sensor; // 加速传感器

    private final int SPEED_SHRESHOLD = 10000; // 摇晃识别阀值

    private final int UPDATE_INTERVAL_TIME = 50; // 两次检测的时间间隔

    private float lastX;

    private float lastY;

    private float lastZ;

    private long lastUpdateTime; // 上次检测时间

    /**
     * The counter goes back to zero when more than 5000 ms have passed since the last qualifying
     * reading.
     */
    private final int RESET_COUNTER_TIME = 5000;// 5秒内没有完成3次晃动振动，则重置

    private boolean isRunning = false;
    private OnShakeListener onShakeListener; // 摇动监听器

    private int counter = 0;

    private long recordCounterTime = 0;

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event == null) {
            return;
        }
        if ((null==event.values)||(event.values.length<3)){
            return;
        }

        long currentUpdateTime = System.currentTimeMillis();
        // On the first reading lastUpdateTime is 0, so the interval is the whole current time and
        // the reading only primes lastX, lastY and lastZ.
        long timeInterval = currentUpdateTime - lastUpdateTime;
        // Readings closer than 50 ms to the last accepted one are dropped without updating the
        // stored axes.
        if (timeInterval < UPDATE_INTERVAL_TIME) {
            // 两次检测的时间间隔 < UPDATE_INTERVAL_TIME 时，不是有效数据
            return;
        }
        // 超过记录时间，重置计数器
        if (counter > 0) {
            if (currentUpdateTime - recordCounterTime > RESET_COUNTER_TIME) {
                counter = 0;
            }
        }
        // 上次检测时间
        lastUpdateTime = currentUpdateTime;

        // 三轴加速度值
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];

        // 三轴加速度变化量
        float speedX = x - lastX;
        float speedY = y - lastY;
        float speedZ = z - lastZ;

        lastX = x;
        lastY = y;
        lastZ = z;

        // 当前速度
        double speedTemp = Math.sqrt(speedX * speedX + speedY * speedY
                + speedZ * speedZ)
                / timeInterval * 10000;

        // The score is change magnitude divided by elapsed ms, times 10000: a change of 5 over 50
        // ms gives 1000, which does not count, while a change of 50 over 50 ms gives exactly
        // 10000, which counts.
        if (speedTemp >= SPEED_SHRESHOLD) {
            recordCounterTime = currentUpdateTime;
            // When no listener is set, counter keeps growing and is reset only by the 5-second
            // rule.
            counter++;
            if ((null != onShakeListener) && (counter >= 3)) {
                counter = 0;
                onShakeListener.onShake();
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * 摇动监听接口
     */
    public interface OnShakeListener {
        void onShake();
    }

    /**
     * 停止摇一摇检测
     */
    public void stop() {
        isRunning = false;
        sensorManager.unregisterListener(this);
    }

    /**
     * 开启摇一摇监听
     */
    public void start(Context activity) {
        if (isRunning) {
            return;
        }
        if (null == activity) {
            return;
        }
        // isRunning is set before the service and sensor lookups, so on a device without an
        // accelerometer later start calls also return early.
        isRunning = true;
        sensorManager  = (SensorManager) activity
                .getSystemService(Context.SENSOR_SERVICE);
        //防止手机找不到gsensor
        if (sensorManager == null) {
            return;
        }
        // 获取加速传感器
        sensor = sensorManager
                .getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor == null) {
            return;
        }
        // 注册监听器
        sensorManager.registerListener(this, sensor,
                SensorManager.SENSOR_DELAY_GAME);
    }

    /**
     * 设置摇一摇监听
     */
    public void setOnShakeListener(OnShakeListener onShakeListener) {
        this.onShakeListener = onShakeListener;
    }

}
