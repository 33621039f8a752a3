/*
 * Stand-in for the ad SDK's utilities, which are not rebuilt here. encryptUserData is no real
 * encryption: it answers the Base64 encoding of the data's UTF-8 bytes.
 */
package com.qq.e.tg;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class TangramUtil {

    public static String encryptUserData(String userData) {
        return Base64.getEncoder().encodeToString(userData.getBytes(StandardCharsets.UTF_8));
    }
}
