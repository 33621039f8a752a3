/*
 * Stand-in for the ad SDK's login types, which are not rebuilt here.
 */
package com.qq.e.comm.constants;

public enum LoginType {
    WeiXin,
    QQ
}
