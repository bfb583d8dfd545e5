/*
 * Retry thresholds that Gson can fill by the serialized field names, defaulting to 10, 15 and CDN
 * switching on.
 */
package com.kwai.video.waynelive.extend.config;

import com.google.gson.annotations.SerializedName;

/**
 * Config component for PlaybackRetry
 */
public class PlaybackRetryConfig implements Cloneable {

  /**
   * 完全没有读到数据这件事情的触发阈值, 默认 10
   */
  @SerializedName("emptyReadSizeDuration")
  public int emptyReadSizeDuration = 10;

  /**
   * 一分钟内累计的卡顿时长阈值, 默认 15
   */
  @SerializedName("stalledDurationInOneMinute")
  public int stalledDurationInOneMinute = 15;

  /**
   * 是否开启主动CDN切换
   */
  @SerializedName("autoSwitchCDNEnabled")
  public boolean autoSwitchCDNEnabled = true;

  @Override
  public PlaybackRetryConfig clone() {
    PlaybackRetryConfig clone = null;
    try {
      // A shallow copy suffices since all fields are primitives; the catch cannot fire because the
      // class implements Cloneable.
      clone = (PlaybackRetryConfig) super.clone();
    } catch (CloneNotSupportedException e) {
      e.printStackTrace();
    }

    return clone;
  }

}
