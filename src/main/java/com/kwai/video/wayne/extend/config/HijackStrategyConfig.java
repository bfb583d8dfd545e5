/*
 * Gson model for the "HijackStrategy" JSON list: each entry pairs an error code with an
 * HTTPS-retry switch and a list of URLs.
 */
package com.kwai.video.wayne.extend.config;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HijackStrategyConfig {
  public @interface HijackErrorCode {
    // 达到流量消耗阈值
    int DATA_CONSUMPTION_REACHES_ALARM_VALUE = -2;
    int UNKNOWN_REASON = -3;
    // 流量消耗出错
    int DATA_CONSUMPTION_OUT = -1;
  }

  @SerializedName("HijackStrategy")
  public List<HijackData> hijackData;

  public static class HijackData {
    @SerializedName("errorCode")
    public int errorCode;

    /**
     * The JSON key is enableHttpsRetry, although the field is named enableHttps.
     */
    @SerializedName("enableHttpsRetry")
    public boolean enableHttps;

    @SerializedName("hijackUrl")
    public List<String> hijackUrlList;
  }
}
