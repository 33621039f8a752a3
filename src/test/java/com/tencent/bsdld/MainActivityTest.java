package com.tencent.bsdld;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The callbacks that the GCloud listener logged, in order. The lifecycle hub lives as long as
     * the process, so a listener added by an earlier test logs each callback too: a repeat in a row
     * is counted once.
     */
    private static List<String> listenerCallbacks() {
        List<String> callbacks = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GCloudAppLifecycleListener")) {
            String callback = item.msg.split(" ")[0];
            if (callbacks.isEmpty() || !callbacks.get(callbacks.size() - 1).equals(callback)) {
                callbacks.add(callback);
            }
        }
        return callbacks;
    }

    @Test
    public void launchForwardsEveryLifecycleCallbackToTheGCloudListener() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity.GCloudSDKOnCreate();
        controller.newIntent(new Intent("next"));
        controller.get().onActivityResult(1, Activity.RESULT_OK, null);
        controller.get().onRequestPermissionsResult(100, new String[]{"android.permission.CAMERA"},
                new int[]{PackageManager.PERMISSION_GRANTED});
        controller.pause().stop().restart().start().resume().pause().stop().destroy();

        assertEquals(List.of("onCreate", "onNewIntent", "onActivityResult", "onRequestPermissionsResult",
                        "onPause", "onStop", "onRestart", "onStart", "onResume", "onPause", "onStop", "onDestroy"),
                listenerCallbacks());
    }
}
