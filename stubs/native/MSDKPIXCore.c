/*
 * Stand-in for the MSDK's native core (libMSDKPIXCore.so), which is not rebuilt here: it answers
 * MSDKAdapterHelper's native methods and prints what it receives.
 */
#include <jni.h>
#include <stdio.h>

JNIEXPORT jstring JNICALL
Java_com_syrotro_gcloud_msdk_pixui_core_unity_MSDKAdapterHelper_getDataFromCpp(
        JNIEnv *env, jclass clazz, jlong id, jint type, jint jsFunctionType) {
    char json[96];
    snprintf(json, sizeof json, "{\"id\":%lld,\"type\":%d,\"jsFunctionType\":%d}",
             (long long) id, (int) type, (int) jsFunctionType);
    return (*env)->NewStringUTF(env, json);
}

JNIEXPORT void JNICALL
Java_com_syrotro_gcloud_msdk_pixui_core_unity_MSDKAdapterHelper_returnMessageToCpp(
        JNIEnv *env, jclass clazz, jlong id, jstring jsonMsg) {
    const char *msg = jsonMsg ? (*env)->GetStringUTFChars(env, jsonMsg, NULL) : NULL;
    printf("MSDKPIXCore returnMessageToCpp id=%lld msg=%s\n", (long long) id, msg ? msg : "null");
    fflush(stdout);
    if (msg) {
        (*env)->ReleaseStringUTFChars(env, jsonMsg, msg);
    }
}

JNIEXPORT void JNICALL
Java_com_syrotro_gcloud_msdk_pixui_core_unity_MSDKAdapterHelper_onVMInitCallback(
        JNIEnv *env, jclass clazz, jlong id, jboolean isAsync, jstring result) {
    const char *text = result ? (*env)->GetStringUTFChars(env, result, NULL) : NULL;
    printf("MSDKPIXCore onVMInitCallback id=%lld isAsync=%s result=%s\n", (long long) id,
           isAsync ? "true" : "false", text ? text : "null");
    fflush(stdout);
    if (text) {
        (*env)->ReleaseStringUTFChars(env, result, text);
    }
}
