/*
 * Static native methods, implemented in C++, that pass strings between Java and native code, each
 * keyed by a long id.
 */
package com.syrotro.gcloud.msdk.pixui.core.unity;

public class MSDKAdapterHelper {
    public static native String getDataFromCpp(long id, int type, int jsFunctionType);
    public static native void returnMessageToCpp(long id,String jsonMsg);
    public static native void onVMInitCallback(long id,boolean isAsync,String result);
}
