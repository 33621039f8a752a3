/*
 * Runs FlipCardRotateDetector end to end under Robolectric, using the sensor helpers of
 * FlipCardRotateDetectorTest to feed it events, and prints every log line and degree total to
 * standard output.
 */
package com.tencent.ams.music.widget.flipcard;

import android.hardware.SensorManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Does the part of the widget that uses the detector: gives it a listener and a log, starts it,
 * turns the device 10 degrees about its Y axis and prints each degree total reported. Run with:
 * mvn -B test -Dtest=FlipCardExample
 */
@RunWith(RobolectricTestRunner.class)
public class FlipCardExample {

    @Test
    public void run() throws FlipCardError {
        ILogProxy log = new ILogProxy() {
            @Override
            public void i(String tag, String msg) {
                System.out.println("I/" + tag + ": " + msg);
            }

            @Override
            public void w(String tag, String msg) {
                System.out.println("W/" + tag + ": " + msg);
            }

            @Override
            public void e(String tag, String msg, Throwable t) {
                System.out.println("E/" + tag + ": " + msg + " " + t);
            }
        };
        // The sensors must be installed before the detector is built, since
        // FlipCardRotateDetectorTest expects construction to throw code 1003 when there is no
        // gyroscope.
        SensorManager sensorManager = FlipCardRotateDetectorTest.sensorManager();
        FlipCardRotateDetector detector = new FlipCardRotateDetector(RuntimeEnvironment.getApplication(),
                degreeY -> System.out.println("degree Y: " + degreeY), log);
        detector.start();
        // A gyroscope rate of 0.5 about Y makes the turn count; the helper sends 21 still readings
        // first, then 10 one-degree steps.
        FlipCardRotateDetectorTest.turnAboutY(sensorManager, 0, 0.5f, 10);
        // FlipCardRotateDetectorTest expects the listener to be gone after destroy, so later
        // events would print nothing.
        detector.destroy();
    }
}
