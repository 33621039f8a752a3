/*
 * Stand-in for the ad SDK's data of a playing reward video, which is not rebuilt here. The project
 * reads none of its members.
 */
package com.qq.e.tg.rewardAD;

public class TangramRewardADData {
}
