/*
 * Hosts the Unity player and forwards each lifecycle and result callback to GCloudAppLifecycle
 * after calling the superclass. Static entry points work through the static mainActivity
 * reference, which onCreate sets. onCreate must therefore run before GCloudSDKOnCreate,
 * PlayRewardVideo, hasNotch or getNotchSize, each of which dereferences mainActivity.
 * GCloudSDKOnCreate loads native plugins, registers lifecycle observers and dispatches the stored
 * state to GCloudAppLifecycle.onCreate. PlayRewardVideo loads a reward ad, shows it once it is
 * cached and reports the outcome to the Unity object NativeReceiver through UnitySendMessage.
 */
package com.tencent.bsdld;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.qq.e.comm.constants.LoadAdParams;
import com.qq.e.comm.constants.LoginType;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.qq.e.comm.util.AdError;
import com.qq.e.tg.TangramUtil;
import com.qq.e.tg.rewardAD.RewardResult;
import com.qq.e.tg.rewardAD.TangramRewardAD;
import com.qq.e.tg.rewardAD.TangramRewardADData;
import com.qq.e.tg.rewardAD.TangramRewardADListener;
import com.tencent.gcloud.plugin.GCloudAppLifecycle;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends UnityPlayerActivity  {

    /**
     * Set in onCreate to the latest instance; static methods reach the activity and its rewardAD
     * only through this field.
     */
    static MainActivity mainActivity;
    private final int PermissionRequestCode = 100;
    private TangramRewardAD rewardAD;

    private boolean isLoadRewardAd = false;


    /**
     * 加载插件函数
     *
     * @param soName so文件的名字
     */
    public static void loadPluginByReflection(String soName) {
        // Looks up PluginUtils.loadLibrary by reflection and calls it; the class object passed as
        // receiver is ignored because the method is static. If the class or method is missing or
        // the call throws an Exception, the library is loaded directly with System.loadLibrary
        // instead.
        try {
            Class<?> PluginUtils = Class.forName("com.tencent.gcloud.plugin.PluginUtils");
            Method loadLibrary = PluginUtils.getDeclaredMethod("loadLibrary", String.class);
            loadLibrary.invoke(PluginUtils, soName);
        } catch (Exception e) {
            e.printStackTrace();
            // 如果上述代码报错，则直接加载so文件
            try {
                System.loadLibrary(soName);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * 请求权限
     *
     * @param activity
     * @param permissions
     * @param requestCode 请求权限后返回的RequestCode。可用于回调时校验
     */
    private void RequestPermission(Activity activity, List<String> permissions, int requestCode) {
        // Skips null entries and permissions that are already granted, and asks the system only
        // when at least one remains; the answer arrives in onRequestPermissionsResult carrying
        // requestCode.
        if (activity == null || permissions == null) {
            return;
        }
        List<String> permissionList = new ArrayList<String>();
        for (int i = 0; i < permissions.size(); i++) {
            String permission = permissions.get(i);
            if (permission != null) {
                if (ContextCompat.checkSelfPermission(activity.getApplicationContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                    permissionList.add(permission);
                }
            }
        }
        String[] strings = permissionList.toArray(new String[permissionList.size()]);
        if (strings.length > 0) {
            ActivityCompat.requestPermissions(
                    activity,
                    strings,
                    requestCode
            );
        }
    }

    /**
     * 请求所需的动态权限
     */
    private void GCloudSDKRequestDynamicPermissions() {
        List<String> permissions = new ArrayList<String>();
        RequestPermission(this, permissions, PermissionRequestCode);
    }

    /**
     * Kept from onCreate so that GCloudSDKOnCreate can hand it to GCloudAppLifecycle later.
     */
    private android.os.Bundle savedInsState;
    /**
     * Only records state here; GCloudAppLifecycle.onCreate is dispatched later by
     * GCloudSDKOnCreate, not from this method.
     */
    @Override
    protected void onCreate(android.os.Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        savedInsState = savedInstanceState;
        mainActivity = this;

    }
    @Override
    public void onStart() {
        super.onStart();
        GCloudAppLifecycle.Instance.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        GCloudAppLifecycle.Instance.onResume();

    }
    @Override
    public void onPause() {
        super.onPause();
        GCloudAppLifecycle.Instance.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        GCloudAppLifecycle.Instance.onStop();
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        GCloudAppLifecycle.Instance.onDestroy();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        GCloudAppLifecycle.Instance.onRestart();
    }

    @Override
    public void onNewIntent(android.content.Intent intent){
        super.onNewIntent(intent);
        GCloudAppLifecycle.Instance.onNewIntent(intent);
    }

    /**
     * onActivityResult
     *
     * @param requestCode requestCode
     * @param resultCode  resultCode
     * @param data        data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        GCloudAppLifecycle.Instance.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * @param requestCode  The request code passed in
     *                     {@link ActivityCompat#requestPermissions(android.app.Activity, String[], int)}
     * @param permissions  The requested permissions.
     * @param grantResults The grant results for the corresponding permissions
     *                     which is either {@link PackageManager#PERMISSION_GRANTED}
     *                     or {@link PackageManager#PERMISSION_DENIED}.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        GCloudAppLifecycle.Instance.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Each call replaces mainActivity.rewardAD with a new ad, sets AdProvider as the ad library's
     * file provider and starts loading. Showing happens from onADCached, so one call both loads
     * and shows the ad.
     */
    static void PlayRewardVideo(int loginType, String openId, String posId) {
        System.out.println("ad tag init");
        System.out.println("ad tag loginType = "+loginType);
        System.out.println("ad tag openId = "+openId);

        GlobalSetting.setCustomFileProviderClassName("com.tencent.bsdld.AdProvider");

         mainActivity.rewardAD = new TangramRewardAD(mainActivity, "YOUR_TANGRAM_APP_ID", posId,
                 new TangramRewardADListener() {
             /**
              * 拉取广告初次成功
              */
             @Override
             public void onADLoad() {
                 System.out.println("ad tag "+"onAdload");
             }

             /**
              * 广告拉取成功,通常做广告预加载完成标记
              */
             @Override
             public void onADCached() {

                 // Shows the ad as soon as it is cached, with no separate call needed.
                 mainActivity.rewardAD.showAD();

             }

             /**
              * 广告展示
              */
             @Override
             public void onADShow() {
             }

             /**
              * 广告展示失败或者曝光失败
              */
             @Override
             public void onError(AdError error) {

                 System.out.println("ad tag code = "+error.getErrorCode());
                 System.out.println("ad tag sg = "+error.getErrorMsg());
                 // Failures reach Unity as RecvOnRewardError with an empty message; the error code
                 // and text are only printed.
                 UnityPlayer.UnitySendMessage("NativeReceiver", "RecvOnRewardError", "");
             }

             /**
              * 广告展示流程结束，整个流程关闭
              */
             @Override
             public void onADClose() {
                 UnityPlayer.UnitySendMessage("NativeReceiver", "RecvOnADClose", "");
             }

             /**
              * 广告点击
              */
             @Override
             public void onADClick() {
             }

             /**
              * 广告曝光
              */
             @Override
             public void onADExpose() {
             }

             /**
              * 广告播放完毕
              */
             @Override
             public void onADComplete() {
             }

             @Override
             public void onADPlay(TangramRewardADData tangramRewardADData) {

             }

             @Override
             public void onReward(RewardResult rewardResult) {
                 // The result-carrying onReward sends RecvOnReward, while the no-argument overload
                 // below sends RecvOnADComplete.
                 UnityPlayer.UnitySendMessage("NativeReceiver", "RecvOnReward", "");
             }

             @Override
             public void onReward() {
                 UnityPlayer.UnitySendMessage("NativeReceiver", "RecvOnADComplete", "");
             }
         });
        LoadAdParams loadAdParams = new LoadAdParams();
        // loginType 1 selects the WeiXin login type and its app ID; every other value falls back
        // to QQ.
        loadAdParams.setLoginType((loginType==1)?LoginType.WeiXin:LoginType.QQ);
        loadAdParams.setLoginAppId((loginType==1)?"YOUR_WX_APP_ID":"YOUR_QQ_APP_ID");
        loadAdParams.setLoginOpenid(openId);
        mainActivity.rewardAD.setLoadAdParams(loadAdParams);
        mainActivity.rewardAD.loadAD();

    }
    /**
     * Pass-through to TangramUtil.encryptUserData.
     */
    static String GetEncryptUserData(String userData){
        return TangramUtil.encryptUserData(userData);
    }
    /**
     * The order of steps matters. Native plugins load first, then lifecycle observers are
     * registered by class name, then permissions are requested. Only then is onCreate dispatched
     * with the state saved in onCreate.
     */
    static void GCloudSDKOnCreate() {
        // A library that fails on both loading paths is only logged, so the remaining loads still
        // run.
        loadPluginByReflection("PluginCrosCurl");
        loadPluginByReflection("TDataMaster");
        loadPluginByReflection("GPixUI");
        loadPluginByReflection("GPM");
        loadPluginByReflection("HttpDnsPlugin");
        loadPluginByReflection("MSDKPIXCore");
        loadPluginByReflection("gcloud");
        loadPluginByReflection("tersafe");
        loadPluginByReflection("tgpa");

        /**
         * GCloudAppLifecycle中接收各种拉起回调的Listener。
         */
        GCloudAppLifecycle.Instance.addObserverByName("com.syrotro.gcloud.msdk.core.lifecycle.PluginMSDKLifecycle");
        GCloudAppLifecycle.Instance.addObserverByName("com.tencent.gcloud.GCloudAppLifecycleListener");
        GCloudAppLifecycle.Instance.addObserverByName("com.tdatamaster.tdm.gcloud.lifecycle.PluginReportLifecycle");
        GCloudAppLifecycle.Instance.addObserverByName("com.tencent.gcloud.tsssdk.OneSDK_Tss");
        MainActivity.mainActivity.GCloudSDKRequestDynamicPermissions();
        GCloudAppLifecycle.Instance.onCreate(MainActivity.mainActivity, MainActivity.mainActivity.savedInsState);
    }

    public static MainActivity getInstance(){
        return mainActivity;
    }

    /**
     * Only the one matching tag literal triggers a check. That check loads a vendor utility class
     * through the activity's class loader and calls its static hasNotchInScreen. Any lookup or
     * call failure is logged and false is returned, because the return in finally replaces any
     * thrown exception.
     */
    public static boolean hasNotch(String tag) {
        Log.d("Unity-MainActivity", "hasNotch:" + tag);
        boolean result = false;
        if ("huawei".equals(tag)) {
            try {
                // 华为手机刘海屏判断
               ClassLoader cl = mainActivity.getClassLoader();
                Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
                Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
                result = (boolean) get.invoke(HwNotchSizeUtil);
            } catch (ClassNotFoundException e) {
                Log.e("Unity-MainActivity", "hasNotchInScreen ClassNotFoundException");
            } catch (NoSuchMethodException e) {
                Log.e("Unity-MainActivity", "hasNotchInScreen NoSuchMethodException");
            } catch (Exception e) {
                Log.e("Unity-MainActivity", "hasNotchInScreen Exception");
            } finally {
                return result;
            }
        } else {
            return result;
        }
    }

    /**
     * Takes the same reflective path as hasNotch but calls getNotchSize on the vendor class; the
     * default {0, 0} is returned for other tags or on failure.
     */
    public static int[] getNotchSize(String tag) {
        int[] ret = new int[]{0, 0};
        Log.d("Unity-MainActivity", "getNotchSize:" + tag);
        if ("huawei".equals(tag)) {
            try {
                ClassLoader cl = mainActivity.getClassLoader();
                Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
                Method get = HwNotchSizeUtil.getMethod("getNotchSize");
                ret = (int[]) get.invoke(HwNotchSizeUtil);
            } catch (ClassNotFoundException e) {
                Log.e("Unity-MainActivity", "getNotchSize ClassNotFoundException");
            } catch (NoSuchMethodException e) {
                Log.e("Unity-MainActivity", "getNotchSize NoSuchMethodException");
            } catch (Exception e) {
                Log.e("Unity-MainActivity", "getNotchSize Exception");
            } finally {
                return ret;
            }
        } else {
            return ret;
        }
    }

}
