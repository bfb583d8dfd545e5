package com.kwai.kds.networkoptimize;

import java.util.Map;

/**
 * The fields every business's request config shares, read from that config's JSON by name: the
 * page's bundle, the business, the url, method, headers and params of the request, and how long a
 * page waits for a pre-request's answer (ms).
 */
public class KdsRequestCommonConfig {
  private String bundleId;
  private String businessName;
  private String url;
  private String method;
  private Map<String, String> headers;
  private Map<String, Object> params;
  private int preRequestTimeout;

  public String getBundleId() {
    return bundleId;
  }

  public void setBundleId(String bundleId) {
    this.bundleId = bundleId;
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

  public void setPreRequestTimeout(int preRequestTimeout) {
    this.preRequestTimeout = preRequestTimeout;
  }
}
