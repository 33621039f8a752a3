/*
 * Drives MainActivity under Robolectric and checks its effects through the log lines it causes:
 * the lifecycle callbacks that the GCloud listener receives, the messages sent to Unity game
 * objects, and skipped observers. It also compares the static methods called from Unity scripts
 * with TangramUtil and HwNotchSizeUtil called directly.
 */
package com.tencent.bsdld;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.huawei.android.util.HwNotchSizeUtil;
import com.qq.e.tg.TangramUtil;
import com.syrotro.gcloud.msdk.pixui.core.unity.MSDKAdapterHelper;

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
     * is counted once, and a test clears the log before its own GCloudSDKOnCreate.
     */
    private static List<String> listenerCallbacks() {
        List<String> callbacks = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GCloudAppLifecycleListener")) {
            // The callback name is the first word of each message; for example, "onActivityResult
            // 1 -1 null" gives onActivityResult.
            String callback = item.msg.split(" ")[0];
            // Collapsing repeats works because the expected list never holds the same callback
            // twice in a row.
            if (callbacks.isEmpty() || !callbacks.get(callbacks.size() - 1).equals(callback)) {
                callbacks.add(callback);
            }
        }
        return callbacks;
    }

    @Test
    public void launchForwardsEveryLifecycleCallbackToTheGCloudListener() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Clearing after setup drops the callbacks that launch caused, so the list starts with the
        // onCreate that GCloudSDKOnCreate forwards.
        ShadowLog.clear();
        MainActivity.GCloudSDKOnCreate();
        controller.newIntent(new Intent("next"));
        controller.get().onActivityResult(1, Activity.RESULT_OK, null);
        controller.get().onRequestPermissionsResult(100, new String[]{"android.permission.CAMERA"},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // Each controller step is one lifecycle call, and the expected list follows them in order
        // from the first pause to destroy.
        controller.pause().stop().restart().start().resume().pause().stop().destroy();

        assertEquals(List.of("onCreate", "onNewIntent", "onActivityResult", "onRequestPermissionsResult",
                        "onPause", "onStop", "onRestart", "onStart", "onResume", "onPause", "onStop", "onDestroy"),
                listenerCallbacks());
    }

    /** The messages that reached Unity's game objects, in order. */
    private static List<String> unityMessages() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UnityPlayer")) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void gcloudSdkOnCreateLoadsTheNativeCoreSkipsMissingObserversAndForwardsOnCreate() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLog.clear();

        MainActivity.GCloudSDKOnCreate();

        // The JSON that echoes id, type and jsFunctionType is what shows that the native core
        // answered after GCloudSDKOnCreate.
        assertEquals("{\"id\":7,\"type\":1,\"jsFunctionType\":2}", MSDKAdapterHelper.getDataFromCpp(7, 1, 2));
        // An observer class that cannot be loaded must be logged as skipped rather than end the
        // call.
        assertTrue(ShadowLog.getLogsForTag("GCloudAppLifecycle").stream().anyMatch(
                item -> item.msg.startsWith("observer skipped: com.tencent.gcloud.tsssdk.OneSDK_Tss")));
        // A first launch has no saved state, which is why the message ends in null.
        assertEquals("onCreate " + activity.getClass().getName() + " null",
                ShadowLog.getLogsForTag("GCloudAppLifecycleListener").get(0).msg);
    }

    @Test
    public void playRewardVideoReportsAWatchedVideoOrAnErrorToNativeReceiver() {
        Robolectric.buildActivity(MainActivity.class).setup();

        // With a position id and a non-empty openid, the ad is watched to the end; of its
        // callbacks, reward, complete and close are the ones expected to reach NativeReceiver, in
        // that order.
        MainActivity.PlayRewardVideo(1, "openid-1", "pos-1");
        assertEquals(List.of("NativeReceiver.RecvOnReward()", "NativeReceiver.RecvOnADComplete()",
                "NativeReceiver.RecvOnADClose()"), unityMessages());

        ShadowLog.clear();
        // An empty openid must produce a single error message and nothing else.
        MainActivity.PlayRewardVideo(2, "", "pos-1");
        assertEquals(List.of("NativeReceiver.RecvOnRewardError()"), unityMessages());
    }

    @Test
    public void getEncryptUserDataAnswersTheAdSdksEncryption() {
        Robolectric.buildActivity(MainActivity.class).setup();

        String encrypted = MainActivity.GetEncryptUserData("user=1");

        // The result must equal TangramUtil's answer for the same input and must differ from the
        // input, so the data is not returned as it came.
        assertEquals(TangramUtil.encryptUserData("user=1"), encrypted);
        assertNotEquals("user=1", encrypted);
    }

    @Test
    public void notchIsAskedOfHuaweiDevicesOnly() {
        Robolectric.buildActivity(MainActivity.class).setup();

        // The brand decides whether HwNotchSizeUtil is asked; any other brand gives a notch size
        // of {0, 0}.
        assertTrue(MainActivity.hasNotch("huawei"));
        assertArrayEquals(HwNotchSizeUtil.getNotchSize(), MainActivity.getNotchSize("huawei"));
        assertFalse(MainActivity.hasNotch("xiaomi"));
        assertArrayEquals(new int[]{0, 0}, MainActivity.getNotchSize("xiaomi"));
    }
}
