/*
 * Owns one process-wide PixUI script VM. startUp starts the embedded runtime, and loadVM creates
 * the VM, resolves a script URI through hot update with a fallback to the bundled asset path, and
 * runs it. loadVM also registers a library-load listener that flushes queued messages and then
 * reports success. Async messages sent before the VM exists or before the library has loaded are
 * queued. Both init methods use double-checked locking on initLock and vmInited, but only loadVM
 * sets the flag.
 */
package com.syrotro.gcloud.msdk.pixui.core.vm;

import android.app.Activity;
import android.text.TextUtils;

import com.syrotro.gcloud.msdk.pixui.core.MSDKPlatform;
import com.syrotro.gcloud.msdk.pixui.core.tools.MSDKLog;
import com.syrotro.gcloud.msdk.pixui.core.tools.MSDKPIXInit;
import com.pixui.embedded.PxEbdScriptVMListener;
import com.pixui.embedded.PxEmbdScriptVM;
import com.pixui.embedded.PxEmbeddedMgr;
import com.pixui.embedded.PxLog;
import com.pixui.embedded.PxLogDelegate;

import java.util.ArrayList;

public class MSDKScriptVMManager {

    /**
     * Volatile so that threads calling the send methods see the instance assigned inside the lock.
     */
    private static volatile PxEmbdScriptVM vm;
    /**
     * Set only at the end of loadVM. startUp reads it but never sets it, so repeated startUp calls
     * keep running until loadVM has finished.
     */
    private static volatile boolean vmInited = false;
    private static Object initLock = new Object();
    /**
     * Guarded by arrayLock and flushed in insertion order.
     */
    private static ArrayList<String> cacheMessage = new ArrayList<>();
    private static Object arrayLock = new Object();
    /**
     * Once cleared after the first flush, it is never set again, and setCacheMessage then ignores
     * new messages.
     */
    private static volatile boolean isCache = true;
    // 是否启用热更新
    private static boolean isHotUpdateEnable = true;


    public static void startUp() {
        // The unlocked check skips the lock after init. The second check inside the lock stops a
        // thread that waited from repeating the work.
        if (!vmInited) {
            synchronized (initLock) {
                if (!vmInited) {
                    MSDKPIXHotUpdateManager.initParams();
                    //StartUp PixSdk
                    if (!PxEmbeddedMgr.IsStartUp()) {
                        // Routes PixUI runtime log, warn and error output to the matching MSDKLog
                        // levels.
                        PxLog.SetLogDelegate(new PxLogDelegate() {
                            @Override
                            public void Log(String s) {
                                MSDKLog.d("", s);
                            }

                            @Override
                            public void Warn(String s) {
                                MSDKLog.w("", s);

                            }

                            @Override
                            public void Error(String s) {
                                MSDKLog.e("", s);

                            }
                        });
                        Activity clientActivity = MSDKPlatform.getActivityCur();
                        // With no current activity the runtime is not started here, and a later
                        // startUp call can try again.
                        if (clientActivity != null) {
                            PxEmbeddedMgr.StartUp(clientActivity, 0);
                        }
                    }
                }
            }
        }
    }


    /**
     * 加载VM
     */
    public static void loadVM(IMSDKVMListener listener) {
        if (!vmInited) {
            synchronized (initLock) {
                if (!vmInited) {
                    //create PxEmbdScriptVM instance
                    vm = PxEmbeddedMgr.CreatePxVM(new PxEbdScriptVMListener() {
                        @Override
                        public void OnMessage(String result) {
                            // Every message from the script is forwarded to the listener.
                            if (listener != null) {
                                listener.onReceiveMessage(result);
                            }
                        }

                        @Override
                        public void OnClose() {

                        }

                        @Override
                        public void OnOpen(String url, String headers, String selectedProtocol, boolean usesCompression) {

                        }

                        @Override
                        public void OnInternalError(int code, String message) {
                            // Reports failure with the runtime's message, or a default text when
                            // it is null.
                            if (listener != null)
                                listener.onVmInitComplete(false, message != null ? message : "pfbs is corrupted");

                        }

                        @Override
                        public void OnLoadComplete(String jsErrorMsg, boolean handled) {
                            // Only unhandled load errors are reported as failures; a handled error
                            // produces no callback here.
                            if (!handled && listener != null) {
                                listener.onVmInitComplete(false, jsErrorMsg != null ? jsErrorMsg : "create vm failed");
                            }
                        }
                    });
                    // The bundled path is the default, so it is used unchanged when hot update is
                    // disabled.
                    String hotUpdateUri = MSDKPIXHotUpdateManager.presetAssetsPath;
                    if (isHotUpdateEnable) {
                        // get hotUpdateUri
                        try {
                            // Any exception or empty result falls back to the bundled path, so
                            // DoFile always gets a non-empty URI.
                            hotUpdateUri = PxEmbeddedMgr.HotUpdate(MSDKPIXHotUpdateManager.getHotUpdateParams(), 1000);
                            if (TextUtils.isEmpty(hotUpdateUri)) {
                                MSDKLog.e("", "hot-update uri is empty!");
                                hotUpdateUri = MSDKPIXHotUpdateManager.presetAssetsPath;
                            }
                        } catch (Exception e) {
                            hotUpdateUri = MSDKPIXHotUpdateManager.presetAssetsPath;
                            MSDKLog.e("", "hot update failed!");
                        }
                    }
                    //open a js file ,and you also can send message to js script by code "SendMessage"
                    vm.DoFile(hotUpdateUri);
                    // Success is reported only from this callback, after queued async messages
                    // have been sent to the VM.
                    MSDKPIXInit.registerLibLoadListener(new MSDKPIXInit.LibLoadListener() {
                        @Override
                        public void onLibLoaded() {
                            sendCacheMessage();
                            if (listener != null) {
                                listener.onVmInitComplete(true, "success");
                            }
                        }
                    });
                    // Set last, so if CreatePxVM or DoFile throws, the flag stays false and a
                    // later loadVM call runs again.
                    vmInited = true;
                }
            }
        }
    }

    /**
     * 异步消息
     */
    public static void sendAsyncMessage(String message) {
        // A message goes straight to the VM with delay 0 only when the VM exists and the library
        // has loaded. Otherwise it is queued while caching is still on.
        if (vm != null) {
            if (MSDKPIXInit.isLoadLibDone()) {
                vm.SendMessage(message, 0);
            } else {
                setCacheMessage(message);
            }
        } else {
            setCacheMessage(message);
        }
    }

    /**
     * 同步消息
     */
    public static String sendSyncMessage(String message) {
        if (vm != null) {
            // Returns the VM's reply. With no VM it returns an empty string, and unlike the async
            // path the message is not queued.
            return vm.SendMessage(message, -1);
        }
        return "";
    }

    /**
     * 直接发送消息
     */
    public static String sendMessage(String message, int delay) {
        if (vm != null) {
            // Passes the caller's delay through unchanged and, like the sync path, never queues.
            return vm.SendMessage(message, delay);
        }
        return "";
    }


    /**
     * 发送缓存的异步消息
     */
    private static void sendCacheMessage() {
        // If the VM is still null, nothing is sent and caching stays on.
        if (vm != null) {
            // Holding arrayLock makes concurrent setCacheMessage calls wait until the flush ends.
            // The list is not cleared afterwards.
            synchronized (arrayLock) {
                for (String message : cacheMessage) {
                    vm.SendMessage(message, 0);
                }
            }
            // From here on, setCacheMessage stops queuing messages.
            isCache = false;
        }
    }

    /**
     * 把消息保存入列
     */
    private static void setCacheMessage(String message) {
        // The flag is read before taking the lock.
        if (isCache) {
            synchronized (arrayLock) {
                cacheMessage.add(message);
            }
        }
    }
}
