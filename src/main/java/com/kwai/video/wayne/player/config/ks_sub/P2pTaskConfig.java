/*
 * Carries task settings deserialized by Gson, with field initializers as defaults for missing
 * keys, and serves them through the ITaskConfig getters. Every getter ignores its abtest argument
 * and returns the same field, so both values of the flag see identical settings.
 */
package com.kwai.video.wayne.player.config.ks_sub;

import com.google.gson.annotations.SerializedName;
import com.kwai.video.wayne.player.config.inerface.ITaskConfig;

public class P2pTaskConfig implements ITaskConfig {
  @SerializedName("policy")
  public String policy = "";
  @SerializedName("params")
  public String params = "";
  @SerializedName("version")
  public String version = "";
  @SerializedName("taskMaxSize")
  public int taskMaxSize = 128 * 1024 * 1024;
  @SerializedName("cdnRequestMaxSize")
  public int cdnRequestMaxSize = 64 * 1024;
  @SerializedName("cdnRequestInitialSize")
  public int cdnRequestInitialSize = 1024 * 1024;

  @SerializedName("onThreshold")
  public int onThreshold = 90;

  @SerializedName("offThreshold")
  public int offThreshold = 50;

  /**
   * The JSON key is spelled holeIgnoreSpeedcal with a lowercase c, unlike the field name, so
   * incoming JSON must use that exact spelling.
   */
  @SerializedName("holeIgnoreSpeedcal")
  public boolean holeIgnoreSpeedCal = false;

  @Override
  public String getVersion(boolean abtest) {
    return version;
  }

  @Override
  public int getTaskMaxSize(boolean abtest) {
    return taskMaxSize;
  }

  @Override
  public String getPolicy(boolean abtest) {
    return policy;
  }

  @Override
  public int getOnThreshold(boolean abtest) {
    return onThreshold;
  }

  @Override
  public String getParams(boolean abtest) {
    return params;
  }

  @Override
  public int getCdnRequestMaxSize(boolean abtest) {
    return cdnRequestMaxSize;
  }

  @Override
  public int getCdnRequestInitialSize(boolean abtest) {
    return cdnRequestInitialSize;
  }

  @Override
  public boolean isHoleIgnoreSpeedCal(boolean abtest) {
    return holeIgnoreSpeedCal;
  }

  @Override
  public int getOffThreshold(boolean abtest) {
    return offThreshold;
  }
}
