/*
 * Tracks how far the device has turned about its Y axis and reports the running total in degrees
 * to a RotateChangeListener. Accelerometer and magnetometer readings are low-pass filtered and
 * turned into a rotation matrix. The angle change between consecutive matrices is added to a sum
 * only while gyroscope samples show the spin is mainly about Y. Gyroscope events set that flag
 * through a five-sample window that must be unanimous, while accelerometer and magnetometer events
 * trigger each recalculation and callback. The constructor fails when a sensor is missing, start
 * registers the listeners, stop unregisters them, and destroy tears everything down and drops
 * later events.
 */
package com.tencent.ams.music.widget.flipcard;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

class FlipCardRotateDetector implements SensorEventListener {

    private static final String TAG = "FlipCardRotateDetector";
    /**
     * Sentinel returned by calculateRotateDegree when no angle can be computed, and the starting
     * value of initDegree before the first usable rotation matrix.
     */
    private static final float INVALID_DEGREE = -10000f;
    /**
     * Smoothing weight for lowPassFilter: each reading moves the stored value a quarter of the way
     * toward the new one.
     */
    private static final float ALPHA = 0.25f;

    private volatile SensorManager sensorManager;
    private volatile Sensor accSensor;
    private volatile Sensor magneticSensor;
    private volatile Sensor gyroSensor;

    private final ILogProxy logProxy;
    private RotateChangeListener listener;

    private HandlerThread handlerThread;
    private Handler workHandler;

    private float[] accelerometerValues = new float[3];
    private float[] magneticFieldValues = new float[3];
    private float[] gyroFieldValues = new float[3];

    /**
     * Latest verdict of the gyroscope window, written on gyroscope events and read by
     * handleSensorValues on each accelerometer or magnetometer event.
     */
    private volatile boolean isRotateY = false;

    private volatile boolean destroy;

    /**
     * Used only as a one-shot marker: it leaves INVALID_DEGREE once a non-zero rotation matrix is
     * seen, and after that the all-zero check is skipped.
     */
    private volatile float initDegree = INVALID_DEGREE;

    /**
     * Accumulated Y rotation in degrees, the value passed to the listener; the modulo in
     * calculateRotateDegree keeps it strictly between -360 and 360.
     */
    private double validRotateYSum = 0;

    /**
     * Scratch output for getRotationMatrix, overwritten on every calculation.
     */
    private final float[] currentRotationMatrix = new float[9];
    /**
     * Matrix from the previous successful calculation, compared with the new one to get the angle
     * change; it starts as all zeros.
     */
    private float[] lastRotationMatrix = new float[9];

    private final float[] angleChange = new float[3];

    /**
     * Holds the five most recent Y-rotation verdicts, so rotation counts only after five
     * consecutive gyroscope samples agree.
     */
    private final DataWindowFix gyroFixLengthQueue = new DataWindowFix(5);

    /**
     * Looks up the three default sensors through the application context and throws FlipCardError
     * 1003 if the manager or any sensor is missing. The message names the first missing item,
     * checked in the order manager, accelerometer, magnetometer, gyroscope. The HandlerThread
     * starts only after every check passes, so a failed construction leaves no thread running.
     */
    public FlipCardRotateDetector(Context context, RotateChangeListener listener, ILogProxy logProxy)
            throws FlipCardError {
        this.listener = listener;
        this.logProxy = logProxy;
        sensorManager = (SensorManager) context.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
        magneticSensor = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        accSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        gyroSensor = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);

        if (sensorManager == null || accSensor == null || magneticSensor == null || gyroSensor == null) {
            String errorMsg = null;
            if (sensorManager == null) {
                errorMsg = "sensorManager is null.";
            } else if (accSensor == null) {
                errorMsg = "accSensor is null.";
            } else if (magneticSensor == null) {
                errorMsg = "magneticSensor is null.";
            } else if (gyroSensor == null) {
                errorMsg = "gyroSensor is null.";
            }
            logProxy.w(TAG, "sensor error:" + errorMsg);
            throw new FlipCardError(1003, errorMsg);
        }

        handlerThread = new HandlerThread("FlipCardRotateDetector");
        handlerThread.start();
        workHandler = new Handler(handlerThread.getLooper());
    }

    /**
     * Registers the magnetometer and accelerometer at the game rate and the gyroscope at the
     * fastest rate; failures are logged rather than thrown.
     */
    public void start() {
        try {
            logProxy.i(TAG, "start");
            if (sensorManager == null || accSensor == null || magneticSensor == null) {
                logProxy.w(TAG, "startError, sensor invalid.");
                return;
            }
            if (magneticSensor != null) {
                sensorManager.registerListener(this, magneticSensor, SensorManager.SENSOR_DELAY_GAME);
            }
            if (accSensor != null) {
                sensorManager.registerListener(this, accSensor, SensorManager.SENSOR_DELAY_GAME);
            }
            if (gyroSensor != null) {
                sensorManager.registerListener(this, gyroSensor, SensorManager.SENSOR_DELAY_FASTEST);
            }
        } catch (Throwable t) {
            logProxy.e(TAG, "start error", t);
        }
    }

    /**
     * unregisterListener(this) drops every sensor this object registered, so one call undoes all
     * of start().
     */
    public void stop() {
        try {
            logProxy.i(TAG, "stop");
            if (sensorManager != null) {
                sensorManager.unregisterListener(this);
            }
        } catch (Throwable t) {
            logProxy.e(TAG, "stop error", t);
        }
    }

    public void destroy() {
        try {
            logProxy.i(TAG, "destroy");
            // Set first so onSensorChanged ignores events that arrive while the teardown below
            // runs. Unregistering is posted to the main looper, so sensorManager is cleared there,
            // after stop() has used it.
            destroy = true;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    stop();
                    sensorManager = null;
                }
            });
            quitHandlerThread();
            listener = null;
            accSensor = null;
            magneticSensor = null;
            gyroSensor = null;
        } catch (Throwable t) {
            logProxy.e(TAG, "destroy error", t);
        }
    }

    /**
     * quitSafely lets messages that are already due run before the looper ends; both fields are
     * cleared even if quitting throws.
     */
    private void quitHandlerThread() {
        if (handlerThread != null) {
            try {
                handlerThread.getLooper().quitSafely();
            } catch (Throwable t) {
                logProxy.e(TAG, "quitHandlerThread error", t);
            }
            handlerThread = null;
            workHandler = null;
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Once destroy() has begun, every event is dropped before any state is touched.
        if (destroy) {
            return;
        }
        try {
            float realValues[] = event.values.clone();
            switch (event.sensor.getType()) {
                case Sensor.TYPE_ACCELEROMETER:
                    // Accelerometer and magnetometer updates each refresh their smoothed vector
                    // and trigger a recalculation, so the listener can fire on either kind of
                    // event.
                    accelerometerValues = lowPassFilter(realValues, accelerometerValues);
                    handleSensorValues();
                    break;
                case Sensor.TYPE_MAGNETIC_FIELD:
                    magneticFieldValues = lowPassFilter(realValues, magneticFieldValues);
                    handleSensorValues();
                    break;
                case Sensor.TYPE_GYROSCOPE:
                    gyroFieldValues = lowPassFilter(realValues, gyroFieldValues);
                    // Absolute angular speeds classify the sample. If all three are at or below
                    // 0.01, the sample counts as no rotation. Y wins only when 95 percent of its
                    // speed still beats both other axes: y=1.0 with x=0.9 gives 0.95 > 0.9, so
                    // true, while x=0.96 gives false.
                    float xSpeed = Math.abs(gyroFieldValues[0]);
                    float ySpeed = Math.abs(gyroFieldValues[1]);
                    float zSpeed = Math.abs(gyroFieldValues[2]);
                    boolean isRotateY = false;
                    if (xSpeed <= 0.01 && ySpeed <= 0.01 && zSpeed <= 0.01) {
                        // 陀螺仪数据太小,不算;
                        isRotateY = false;
                    } else if (ySpeed * 0.95f > xSpeed && ySpeed * 0.95f > zSpeed) {
                        isRotateY = true;
                    }
                    // The window smooths single-sample flips and reports true only when all five
                    // stored verdicts are true.
                    gyroFixLengthQueue.put(isRotateY);
                    this.isRotateY = gyroFixLengthQueue.get();
                    break;
                default:
                    break;
            }
        } catch (Throwable t) {
            logProxy.e(TAG, "onSensorChanged error", t);
        }
    }

    private static float formatFloat(double src) {
        BigDecimal bd = new BigDecimal(src);
        bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
        return bd.floatValue();
    }

    /**
     * Copies the volatile flag and the listener into locals, so a concurrent destroy() that nulls
     * listener between the check and the call cannot cause a null dereference. INVALID_DEGREE
     * results are never reported.
     */
    private void handleSensorValues() {
        try {
            final boolean isRotateY = this.isRotateY;
            float degree = calculateRotateDegree(isRotateY);
            if (degree != INVALID_DEGREE) {
                RotateChangeListener sureListener = listener;
                if (sureListener != null) {
                    logProxy.i(TAG, "handleSensorValues:" + degree + ", isRotateY:" + isRotateY);
                    sureListener.onDegreeYChanged(degree);
                }
            }
        } catch (Throwable t) {
            logProxy.e(TAG, "handleSensorValues error", t);
        }
    }

    /**
     * Builds a rotation matrix from the smoothed gravity and magnetic vectors. getRotationMatrix
     * returns false when it cannot do so, for example near free fall, and the method then returns
     * INVALID_DEGREE.
     */
    private float calculateRotateDegree(boolean isRotateY) {
        float[] rotationMatrix = currentRotationMatrix;
        if (!SensorManager.getRotationMatrix(rotationMatrix, null, accelerometerValues, magneticFieldValues)) {
            logProxy.w(TAG, "calculateRotateDegree, getRotationMatrix fail.");
            return INVALID_DEGREE;
        }
        // The copy is required because currentRotationMatrix is refilled on every call. Without it,
        // lastRotationMatrix would alias the same array and every angle change would be zero.
        rotationMatrix = rotationMatrix.clone();
        // Until a first usable matrix arrives, an all-zero matrix is rejected; once one is
        // accepted, this check never runs again.
        if (initDegree == INVALID_DEGREE) {
            boolean isInvalidInitDegree = true;
            for (float t : rotationMatrix) {
                if (t != 0) {
                    isInvalidInitDegree = false;
                    break;
                }
            }
            if (isInvalidInitDegree) {
                logProxy.w(TAG, "calculateRotateDegree, rotationMatrix invalid.");
                return INVALID_DEGREE;
            }
            initDegree = 0;
        }
        // getAngleChange puts the rotation about the Y axis in element 2. Steps of 3 degrees or
        // more are treated as jumps and dropped, so only small steps add to the sum.
        if (isRotateY) {
            SensorManager.getAngleChange(angleChange, rotationMatrix, lastRotationMatrix);
            double degreeChange = Math.toDegrees(angleChange[2]);
            if (Math.abs(degreeChange) < 3) {
                logProxy.i(TAG, "calculateRotateDegree," + "degreeChange:" + degreeChange);
                validRotateYSum += degreeChange;
            }
            // Java's % keeps the sign, so 359 + 2 becomes 1 and -361 becomes -1.
            validRotateYSum = validRotateYSum % 360;
        }
        // The previous matrix advances on every successful call, even when Y rotation is not being
        // counted, so a later count measures only the step since the last event.
        lastRotationMatrix = rotationMatrix;
        return (float) validRotateYSum;
    }

    /**
     * 低通滤波器
     *
     * @param newValues
     * @param baseValue 输入的基准数据
     * @return 返回低通滤波后的数据
     */
    private static float[] lowPassFilter(float[] newValues, float[] baseValue) {
        // Exponential smoothing written into baseValue in place and returned: with base 0 and
        // repeated input 4, the value goes 1.0, then 1.75. A null base returns the new array
        // unchanged.
        if (baseValue == null) {

            return newValues;
        }
        for (int i = 0; i < newValues.length; i++) {
            baseValue[i] = baseValue[i] + ALPHA * (newValues[i] - baseValue[i]);
        }
        return baseValue;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * Fixed-size list with the newest value at index 0; once it is full, the oldest entry at the
     * end is removed before each insert.
     */
    private static class DataWindowFix {

        final int size;
        final List<Boolean> data;

        public DataWindowFix(int size) {
            if (size <= 0) {
                throw new IllegalStateException("size must bigger than 0");
            }
            this.size = size;
            this.data = new ArrayList<>(size);
        }

        public void put(boolean value) {
            if (data.size() >= size) {
                data.remove(size - 1);
            }
            data.add(0, value);
            // A   B   A  C | B => A
            if (data.size() >= 3) {
                // When the middle of the three newest values differs from both neighbours, it is
                // overwritten with the newest, so a single-sample blip such as true, false, true
                // becomes all true.
                boolean first = data.get(0);
                boolean second = data.get(1);
                boolean third = data.get(2);
                if (second == first || second == third) {
                } else {
                    data.set(1, first);
                }
            }
        }

        public boolean get() {
            // Too few samples means false, so the first four gyroscope events can never turn on Y
            // rotation.
            if (data.size() < size) {
                return false;
            }
            for (boolean value : data) {
                if (!value) {
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * Receives the accumulated Y rotation in degrees after each successful calculation.
     */
    interface RotateChangeListener {

        void onDegreeYChanged(float degreeY);
    }
}
