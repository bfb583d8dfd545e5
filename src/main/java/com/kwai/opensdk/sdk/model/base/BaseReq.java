package com.kwai.opensdk.sdk.model.base;

import android.os.Bundle;

import com.kwai.opensdk.sdk.constants.KwaiOpenSdkCmdEnum;

/**
 * A request to a Kuaishou app: the caller's session and transaction, the apps that may answer it,
 * and the command's own values, carried in a bundle.
 */
public abstract class BaseReq {
  private static final String KEY_SESSION_ID = "kwai_open_sdk_session_id";
  private static final String KEY_TRANSACTION = "kwai_open_sdk_transaction";
  private static final String KEY_PLATFORMS = "kwai_open_sdk_platforms";

  public String sessionId;
  public String transaction;
  private String[] mPlatformArray = new String[0];

  public String[] getPlatformArray() {
    return mPlatformArray;
  }

  public void setPlatformArray(String[] platformArray) {
    mPlatformArray = platformArray == null ? new String[0] : platformArray;
  }

  public void toBundle(Bundle bundle) {
    bundle.putString(KEY_SESSION_ID, sessionId);
    bundle.putString(KEY_TRANSACTION, transaction);
    bundle.putStringArray(KEY_PLATFORMS, mPlatformArray);
  }

  public void fromBundle(Bundle bundle) {
    sessionId = bundle.getString(KEY_SESSION_ID);
    transaction = bundle.getString(KEY_TRANSACTION);
    setPlatformArray(bundle.getStringArray(KEY_PLATFORMS));
  }

  public String getBundleKey() {
    return getCommand().getBundleKey();
  }

  public abstract KwaiOpenSdkCmdEnum getCommand();

  public abstract boolean checkArgs();
}
