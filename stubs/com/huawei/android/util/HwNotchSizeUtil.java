/*
 * Stand-in for a Huawei device's notch utility, which is not rebuilt here: it answers as a device
 * whose screen has a notch 120 pixels wide and 80 high.
 */
package com.huawei.android.util;

public class HwNotchSizeUtil {

    public static boolean hasNotchInScreen() {
        return true;
    }

    public static int[] getNotchSize() {
        return new int[]{120, 80};
    }
}
