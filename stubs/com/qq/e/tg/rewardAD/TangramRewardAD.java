/*
 * Stand-in for the ad SDK's reward video, which is not rebuilt here: no ad service is asked and
 * no video is shown. Loading checks the position id and the openid, and showing plays a video
 * that the user watches to its end. Callbacks come synchronously, on the caller's thread.
 */
package com.qq.e.tg.rewardAD;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.qq.e.comm.constants.LoadAdParams;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.qq.e.comm.util.AdError;

public class TangramRewardAD {

    private static final String TAG = "TangramRewardAD";
    private static final int ERROR_NO_POS_ID = 4001;
    private static final int ERROR_NO_OPENID = 4002;

    private final String appId;
    private final String posId;
    private final TangramRewardADListener listener;
    private LoadAdParams loadAdParams = new LoadAdParams();

    public TangramRewardAD(Context context, String appId, String posId, TangramRewardADListener listener) {
        this.appId = appId;
        this.posId = posId;
        this.listener = listener;
    }

    public void setLoadAdParams(LoadAdParams loadAdParams) {
        this.loadAdParams = loadAdParams;
    }

    public void loadAD() {
        Log.i(TAG, "loadAD app " + appId + ", position " + posId + ", login "
                + loadAdParams.getLoginType() + " " + loadAdParams.getLoginAppId() + ", file provider "
                + GlobalSetting.getCustomFileProviderClassName());
        if (TextUtils.isEmpty(posId)) {
            listener.onError(new AdError(ERROR_NO_POS_ID, "position id is empty"));
        } else if (TextUtils.isEmpty(loadAdParams.getLoginOpenid())) {
            listener.onError(new AdError(ERROR_NO_OPENID, "openid is empty"));
        } else {
            listener.onADLoad();
            listener.onADCached();
        }
    }

    public void showAD() {
        Log.i(TAG, "showAD position " + posId);
        listener.onADShow();
        listener.onADExpose();
        listener.onADPlay(new TangramRewardADData());
        listener.onReward(new RewardResult());
        listener.onReward();
        listener.onADComplete();
        listener.onADClose();
    }
}
