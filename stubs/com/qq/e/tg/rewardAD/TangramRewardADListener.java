/*
 * Stand-in for the ad SDK's reward video listener, which is not rebuilt here.
 */
package com.qq.e.tg.rewardAD;

import com.qq.e.comm.util.AdError;

public interface TangramRewardADListener {

    void onADLoad();

    void onADCached();

    void onADShow();

    void onError(AdError error);

    void onADClose();

    void onADClick();

    void onADExpose();

    void onADComplete();

    void onADPlay(TangramRewardADData data);

    void onReward(RewardResult rewardResult);

    void onReward();
}
