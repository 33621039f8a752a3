/*
 * Stand-in for the ad SDK's global settings, which are not rebuilt here. It keeps the class name
 * of the FileProvider that the SDK is to use.
 */
package com.qq.e.comm.managers.setting;

public class GlobalSetting {

    private static volatile String customFileProviderClassName;

    public static void setCustomFileProviderClassName(String className) {
        customFileProviderClassName = className;
    }

    public static String getCustomFileProviderClassName() {
        return customFileProviderClassName;
    }
}
