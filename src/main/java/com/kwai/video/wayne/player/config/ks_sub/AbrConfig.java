/*
 * Holds adaptive-bitrate tuning values that Gson fills from the JSON keys named in each
 * SerializedName, with field initializers as defaults for absent keys, and exposes them through
 * plain getters. The static factory hands out the instance held by PlayerConfig.
 */
package com.kwai.video.wayne.player.config.ks_sub;

import com.google.gson.annotations.SerializedName;
import com.kwai.video.wayne.player.config.impl.ConfigProviders.AbrConfigProvider;

public class AbrConfig {

  public static AbrConfigProvider factory = new AbrConfigProvider() {
    @Override
    public AbrConfig provide(int algorithmType) {
      // Only algorithm type 1 gets a config; every other value, including 0 and negatives, yields
      // null, so callers must handle a null result.
      if (algorithmType == 1) {
        return PlayerConfig.getInstance().getAbrConfig();
      }
      return null;
    }
  };

  @SerializedName("enableUnifiedAlg")
  public boolean enableUnifiedAlg = true;

  @SerializedName("bufferLowRatioTh100")
  public int bufferLowRatioTh100 = 95;

  @SerializedName("bufferAdjustRatioTh100")
  public int bufferAdjustRatioTh100 = 600;

  @SerializedName("bwAdjustRatioTh100")
  public int bwAdjustRatioTh100 = 0;

  @SerializedName("maxInitBufferDurMs")
  public int maxInitBufferDurMs = 10000;

  /**
   * Together with maxInitBufferDurMs this gives a default range of 3000 to 10000 ms.
   */
  @SerializedName("minInitBufferDurMs")
  public int minInitBufferDurMs = 3000;

  public int getBufferAdjustRatioTh100() {
    return bufferAdjustRatioTh100;
  }

  public int getBufferLowRatioTh100() {
    return bufferLowRatioTh100;
  }

  public int getBwAdjustRatioTh100() {
    return bwAdjustRatioTh100;
  }

  public int getMaxInitBufferDurMs() {
    return maxInitBufferDurMs;
  }

  public int getMinInitBufferDurMs() {
    return minInitBufferDurMs;
  }

  public boolean isUnifiedAlgEnabled() {
    return enableUnifiedAlg;
  }
}
