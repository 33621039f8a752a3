/*
 * Stand-in for the ad SDK's reward result, which is not rebuilt here. The project reads none of
 * its members.
 */
package com.qq.e.tg.rewardAD;

public class RewardResult {
}
