package com.kuaishou.krn.prerequest;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * One request that a KRN page has sent ahead of its JavaScript (a pre-request), as the switch and
 * the page's config give it (read by Gson): the page's bundle, the business it belongs to, and the
 * request itself. KrnNetworkUtil.buildPreRequestConfig hands KDS's network optimizer these fields
 * under the same names (KdsRequestCommonConfig).
 */
public class RequestConfig {
  @SerializedName("bundleId")
  private String bundleId;
  @SerializedName("businessName")
  private String businessName;
  @SerializedName("url")
  private String url;
  @SerializedName("method")
  private String method;
  @SerializedName("headers")
  private Map<String, String> headers;
  @SerializedName("params")
  private Map<String, Object> params;
  @SerializedName("preRequestTimeout")
  private int preRequestTimeout;

  public String getBundleId() {
    return bundleId;
  }

  public String getBusinessName() {
    return businessName;
  }

  public String getUrl() {
    return url;
  }

  public String getMethod() {
    return method;
  }

  public Map<String, String> getHeaders() {
    return headers;
  }

  public Map<String, Object> getParams() {
    return params;
  }

  public int getPreRequestTimeout() {
    return preRequestTimeout;
  }
}
