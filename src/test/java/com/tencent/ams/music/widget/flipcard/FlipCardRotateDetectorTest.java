/*
 * Tests FlipCardRotateDetector against Robolectric's shadow sensor manager: the helpers install
 * sensors and replay accelerometer, magnetometer and gyroscope events, and the listener appends
 * each reported Y total to degrees. The tests expect a turn about Y to be counted while the
 * gyroscope turns about Y and to count as zero while it turns about X. They also expect a missing
 * gyroscope to throw code 1003 at construction, and destroy to remove the listener so that no more
 * reports arrive.
 */
package com.tencent.ams.music.widget.flipcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FlipCardRotateDetectorTest {

    /**
     * Discards every log line, so the tests judge the detector only by its degree reports.
     */
    private static final ILogProxy SILENT = new ILogProxy() {
        @Override
        public void i(String tag, String msg) {
        }

        @Override
        public void w(String tag, String msg) {
        }

        @Override
        public void e(String tag, String msg, Throwable t) {
        }
    };

    /**
     * Filled through degrees::add by every detector that these tests build; JUnit creates a new
     * instance for each test, so the list starts empty.
     */
    private final List<Float> degrees = new ArrayList<>();

    /** The device's sensor manager, given sensors of the types named, or all three by default. */
    static SensorManager sensorManager(int... sensorTypes) {
        // A varargs call with no arguments gives an empty array, which here stands for the full
        // set of three sensors.
        if (sensorTypes.length == 0) {
            sensorTypes = new int[]{Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_MAGNETIC_FIELD, Sensor.TYPE_GYROSCOPE};
        }
        SensorManager sensorManager = (SensorManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.SENSOR_SERVICE);
        for (int type : sensorTypes) {
            // Adds the sensors to the application's single sensor manager; this has to happen
            // before the detector is constructed, because construction is where a missing
            // gyroscope is refused.
            shadowOf(sensorManager).addSensor(ShadowSensor.newInstance(type));
        }
        return sensorManager;
    }

    private static void send(SensorManager sensorManager, int type, double x, double y, double z) {
        // getDefaultSensor finds the sensor that sensorManager installed; the event goes to every
        // listener that is registered at that moment, so an event sent before start or after
        // destroy reaches no detector.
        SensorEvent event = SensorEventBuilder.newBuilder(sensorManager.getDefaultSensor(type),
                new float[]{(float) x, (float) y, (float) z}).build();
        shadowOf(sensorManager).sendSensorEventToListeners(event);
    }

    /**
     * Holds the device flat and still, lets the gyroscope report a turn at the given rates, then
     * turns the device about its Y axis one degree a step: gravity and a field pointing north and
     * down, as the accelerometer and the magnetometer see them.
     */
    static void turnAboutY(SensorManager sensorManager, float gyroX, float gyroY, int steps) {
        // Steps -20 to 0 all use angle 0, giving 21 flat readings; at step 0 five gyroscope events
        // come first, and from then on each step sends one accelerometer event and one
        // magnetometer event.
        for (int step = -20; step <= steps; step++) {
            if (step == 0) {
                for (int i = 0; i < 5; i++) {
                    send(sensorManager, Sensor.TYPE_GYROSCOPE, gyroX, gyroY, 0);
                }
            }
            // Example: at step 30 the angle is 30 degrees, so gravity reads x -4.905 and z about
            // 8.496, while the field reads x 20, y 20 and z about -34.64.
            double angle = Math.toRadians(Math.max(step, 0));
            send(sensorManager, Sensor.TYPE_ACCELEROMETER, -9.81 * Math.sin(angle), 0, 9.81 * Math.cos(angle));
            send(sensorManager, Sensor.TYPE_MAGNETIC_FIELD, 40 * Math.sin(angle), 20, -40 * Math.cos(angle));
        }
    }

    /**
     * The test must call sensorManager() before this, or the constructor throws.
     */
    private FlipCardRotateDetector startedDetector() throws FlipCardError {
        FlipCardRotateDetector detector = new FlipCardRotateDetector(RuntimeEnvironment.getApplication(),
                degrees::add, SILENT);
        detector.start();
        return detector;
    }

    @Test
    public void aTurnAboutYGrowsTheTotalWhileTheGyroscopeTurnsAboutY() throws FlipCardError {
        SensorManager sensorManager = sensorManager();
        startedDetector();

        turnAboutY(sensorManager, 0, 0.5f, 30);

        // The first total is expected to be exactly 0, and every later total no smaller than the
        // one before it.
        assertEquals(0f, degrees.get(0), 0f);
        for (int i = 1; i < degrees.size(); i++) {
            assertTrue(degrees.get(i) >= degrees.get(i - 1));
        }
        // Thirty one-degree steps must add up to more than 20 degrees.
        assertTrue(degrees.get(degrees.size() - 1) > 20);
    }

    @Test
    public void theSameTurnCountsNothingWhileTheGyroscopeTurnsAboutX() throws FlipCardError {
        SensorManager sensorManager = sensorManager();
        startedDetector();

        // The accelerometer and magnetometer turn exactly as before, but the gyroscope rate is
        // about X; reports must still arrive, and each must be 0.
        turnAboutY(sensorManager, 0.5f, 0, 30);

        assertFalse(degrees.isEmpty());
        for (float degree : degrees) {
            assertEquals(0f, degree, 0f);
        }
    }

    @Test
    public void aDeviceWithoutAGyroscopeIsRefused() {
        // No gyroscope is installed, and the constructor itself, not start, must throw.
        sensorManager(Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_MAGNETIC_FIELD);
        FlipCardError error = assertThrows(FlipCardError.class,
                () -> new FlipCardRotateDetector(RuntimeEnvironment.getApplication(), degrees::add, SILENT));

        assertEquals(1003, error.getCode());
        assertEquals("gyroSensor is null.", error.getMessage());
    }

    @Test
    public void destroyStopsAllReports() throws FlipCardError {
        SensorManager sensorManager = sensorManager();
        FlipCardRotateDetector detector = startedDetector();

        detector.destroy();
        // Drains the main looper's queue before any event is sent, so any work that destroy queued
        // there is finished first.
        shadowOf(Looper.getMainLooper()).idle();
        turnAboutY(sensorManager, 0, 0.5f, 5);

        assertTrue(degrees.isEmpty());
        // Checks that the detector itself is no longer registered, not merely that it stopped
        // reporting.
        assertFalse(shadowOf(sensorManager).hasListener(detector));
    }
}
