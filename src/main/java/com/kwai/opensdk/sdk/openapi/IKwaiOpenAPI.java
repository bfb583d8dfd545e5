package com.kwai.opensdk.sdk.openapi;

import android.app.Activity;

import com.kwai.opensdk.sdk.model.base.BaseReq;
import com.kwai.opensdk.sdk.model.base.OpenSdkConfig;

/**
 * The open SDK's calls: how it behaves, the caller's session, and sending a request to a Kuaishou
 * app.
 */
public interface IKwaiOpenAPI {
  void setOpenSdkConfig(OpenSdkConfig config);

  String getOpenAPISessionId();

  /** True when a Kuaishou app took the request. */
  boolean sendReq(BaseReq req, Activity activity);
}
