/*
 * Holds start-play tuning, defaulting to 3000 ms preload, threshold 1 and 500 ms max, fetched by
 * name through ConfigManager.
 */
package com.kwai.video.wayne.player.config.ks_sub;

import com.google.gson.annotations.SerializedName;

public class StartPlayConfig extends BaseConfig {
  @SerializedName("preLoadMs")
  public int preLoadMs = 3000;

  /**
   * The JSON key is startPlayTh, not the field name.
   */
  @SerializedName("startPlayTh")
  public int startPlayThreshold = 1;

  @SerializedName("startPlayMaxMs")
  public int startPlayMaxMs = 500;

  public static StartPlayConfig getInstance() {
    return ConfigManager.getInstance().getConfig("StartPlayConfig", StartPlayConfig.class);
  }

}
