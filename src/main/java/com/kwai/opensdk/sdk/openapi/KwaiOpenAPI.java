package com.kwai.opensdk.sdk.openapi;

import android.app.Activity;
import android.content.Context;

import com.kwai.opensdk.sdk.model.base.BaseReq;
import com.kwai.opensdk.sdk.model.base.OpenSdkConfig;

import java.util.UUID;

/**
 * The open SDK, a plain stand-in: a request goes to a Kuaishou app that answers it, and those apps
 * are a service that is not rebuilt here, so no app takes a request and {@link #sendReq} answers
 * false. The session id and config are kept as the callers set them.
 */
public class KwaiOpenAPI implements IKwaiOpenAPI {
  private final Context mContext;
  private final String mSessionId = UUID.randomUUID().toString();
  private OpenSdkConfig mConfig = new OpenSdkConfig.Builder().build();

  public KwaiOpenAPI(Context context) {
    mContext = context;
  }

  @Override
  public void setOpenSdkConfig(OpenSdkConfig config) {
    mConfig = config;
  }

  @Override
  public String getOpenAPISessionId() {
    return mSessionId;
  }

  @Override
  public boolean sendReq(BaseReq req, Activity activity) {
    return false;
  }
}
