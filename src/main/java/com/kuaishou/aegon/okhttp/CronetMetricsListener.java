/*
 * Listener that receives an OkHttp call, the Cronet metrics of its finished request and a trace id
 * string.
 */
package com.kuaishou.aegon.okhttp;

import aegon.chrome.net.RequestFinishedInfo;

import okhttp3.Call;

public interface CronetMetricsListener {
  void onCronetMetrics(Call call, RequestFinishedInfo.Metrics metrics, String traceId);
}
