/*
 * Static fallback answers for INetworkExpose, each ignoring its networkExpose argument: HTTPDNS
 * on; failover DNS, optimal DNS and forced HTTPS-to-HTTP off; no extra parameters; caught
 * exceptions only printed.
 */
package com.kwai.framework.network.expose;

import java.util.Map;

import okhttp3.Request;

public final class NetworkExposeDefaults {

  public static void reportCatchException(INetworkExpose networkExpose, String channel, Request request, Throwable throwable) {
    // ignore
    throwable.printStackTrace();
  }

  public static boolean enableFailoverDns(INetworkExpose networkExpose) {
    return false;
  }

  public static boolean enableHttpDns(INetworkExpose networkExpose) {
    return true;
  }

  public static boolean enableOptimalDns(INetworkExpose networkExpose) {
    return false;
  }

  public static boolean forceHttpsToHttp(INetworkExpose networkExpose) {
    return false;
  }

  /**
   * Callers must handle null here rather than an empty map.
   */
  public static Map getExtralParameter(INetworkExpose networkExpose, String error) {
    return null;
  }

}
