/*
 * Empty FileProvider subclass whose class name MainActivity.PlayRewardVideo registers with the ad
 * library.
 */
package com.tencent.bsdld;

import androidx.core.content.FileProvider;

public class AdProvider extends FileProvider {
}
