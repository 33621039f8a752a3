/*
 * Launches MainActivity and makes the static calls that a Unity script makes, with ShadowLog
 * copied to standard output so the log lines from each call print beside the returned values. It
 * asserts nothing.
 */
package com.tencent.bsdld;

import com.syrotro.gcloud.msdk.pixui.core.unity.MSDKAdapterHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

/**
 * Starts the program as Android does and makes the calls that the game's Unity scripts make,
 * printing what each returns. Run with: mvn -B test -Dtest=UnityHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

    @Test
    public void run() {
        // This is set before setup, so the log lines written during launch print as well.
        ShadowLog.stream = System.out;
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();

        MainActivity.GCloudSDKOnCreate();
        MainActivity.PlayRewardVideo(1, "openid-1001", "pos-reward-1");
        // The empty openid shows the error path next to the successful one above.
        MainActivity.PlayRewardVideo(1, "", "pos-reward-1");
        System.out.println("GetEncryptUserData = " + MainActivity.GetEncryptUserData("{\"level\":3}"));
        System.out.println("hasNotch(huawei) = " + MainActivity.hasNotch("huawei"));
        System.out.println("getNotchSize(huawei) = " + Arrays.toString(MainActivity.getNotchSize("huawei")));
        System.out.println("hasNotch(vivo) = " + MainActivity.hasNotch("vivo"));
        System.out.println("getNotchSize(vivo) = " + Arrays.toString(MainActivity.getNotchSize("vivo")));
        System.out.println("getDataFromCpp = " + MSDKAdapterHelper.getDataFromCpp(1, 2, 3));
        MSDKAdapterHelper.returnMessageToCpp(1, "{\"ret\":0}");
        MSDKAdapterHelper.onVMInitCallback(1, true, "ok");

        // Finishing the lifecycle makes the GCloud listener log pause, stop and destroy as well.
        controller.pause().stop().destroy();
    }
}
