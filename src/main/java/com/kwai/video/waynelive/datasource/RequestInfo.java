package com.kwai.video.waynelive.datasource;

/**
 * Who asks a DNS data source to resolve: the host being played and the asking module.
 */
public class RequestInfo {
  public final String host;
  public final String caller;

  public RequestInfo(String host, String caller) {
    this.host = host;
    this.caller = caller;
  }
}
