/*
 * Stand-in for the ad SDK's load parameters, which are not rebuilt here: who the ad is loaded for.
 */
package com.qq.e.comm.constants;

public class LoadAdParams {

    private LoginType loginType;
    private String loginAppId;
    private String loginOpenid;

    public LoginType getLoginType() {
        return loginType;
    }

    public void setLoginType(LoginType loginType) {
        this.loginType = loginType;
    }

    public String getLoginAppId() {
        return loginAppId;
    }

    public void setLoginAppId(String loginAppId) {
        this.loginAppId = loginAppId;
    }

    public String getLoginOpenid() {
        return loginOpenid;
    }

    public void setLoginOpenid(String loginOpenid) {
        this.loginOpenid = loginOpenid;
    }
}
