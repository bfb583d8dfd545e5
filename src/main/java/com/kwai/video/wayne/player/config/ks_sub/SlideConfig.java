/*
 * Holds settings, loaded by the name SlideConfig through ConfigManager, that decide hardware
 * decoding per delivery mode and codec, plus a fade-in end time and a preload type. Each hardware
 * field is an int defaulting to -1, and only the value 1 counts as enabled, so -1, 0 or any other
 * number means off. isHwDecodeEnabled maps a media type and codec pair onto one of the six flag
 * checks.
 */
package com.kwai.video.wayne.player.config.ks_sub;

import com.google.gson.annotations.SerializedName;
import com.kwai.video.wayne.player.WaynePlayerConstants;
import com.kwai.video.wayne.player.config.inerface.IFadeinConfig;

public class SlideConfig extends BaseConfig implements IFadeinConfig {
  @SerializedName("useLive264Hw")
  public int live264Hw = -1;

  @SerializedName("useLive265Hw")
  public int live265Hw = -1;

  @SerializedName("useVod264Hw")
  public int vod264Hw = -1;

  @SerializedName("useVod265Hw")
  public int vod265Hw = -1;

  @SerializedName("useHls264Hw")
  public int hls264Hw = -1;

  @SerializedName("useHls265Hw")
  public int hls265Hw = -1;
  @SerializedName("fadeinEndTimeMs")
  public int fadeinEndTimeMs = 600;

  @SerializedName("slidePlayPreLoadType")
  public int slidePlayPreLoadType = 3;
  /**
   * Looked up in ConfigManager under the key SlideConfig on each call; this class keeps no
   * instance of its own.
   */
  public static SlideConfig getInstance() {
    return ConfigManager.getInstance().getConfig("SlideConfig", SlideConfig.class);
  }

  public int getSlidePlayPreLoadType() {
    return slidePlayPreLoadType;
  }

  public final boolean isHls264HwEnabled() {
    return 1 == hls264Hw;
  }

  public final boolean isHls265HwEnabled() {
    return 1 == hls265Hw;
  }

  public final boolean isLive264HwEnabled() {
    return 1 == live264Hw;
  }

  public final boolean isLive265HwEnabled() {
    return 1 == live265Hw;
  }

  public final boolean isVod264HwEnabled() {
    return 1 == vod264Hw;
  }

  public final boolean isVod265HwEnabled() {
    return 1 == vod265Hw;
  }

  // media type 1: vod, 2: hls, 3: live; codec format 1: 264, 2: 265
  public boolean isHwDecodeEnabled(@WaynePlayerConstants.MediaType int mediaType, @WaynePlayerConstants.CodecFormat int codecFormat) {
    // Example: mediaType 2 with codecFormat 2 reads hls265Hw and returns true only when it is 1.
    // An unknown codec within a known type, or any type outside 1 to 3, returns false.
    if (mediaType == 1) {
      if (codecFormat == 1) {
        return isVod264HwEnabled();
      } else if (codecFormat == 2) {
        return isVod265HwEnabled();
      }
      return false;
    } else if (mediaType == 2) {
      if (codecFormat == 1) {
        return isHls264HwEnabled();
      } else if (codecFormat == 2) {
        return isHls265HwEnabled();
      }
      return false;
    } else if (mediaType == 3) {
      if (codecFormat == 1) {
        return isLive264HwEnabled();
      } else if (codecFormat == 2) {
        return isLive265HwEnabled();
      }
      return false;
    } else {
      return false;
    }
  }

  @Override
  public int getFadeinEndTimeMs() {
    return fadeinEndTimeMs;
  }
}
