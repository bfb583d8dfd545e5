package com.kwai.opensdk.sdk.model.base;

import android.os.Bundle;

import com.kwai.opensdk.sdk.constants.KwaiOpenSdkCmdEnum;

/**
 * A Kuaishou app's answer to a request: the request's transaction and an error code (0 is
 * success) with its message.
 */
public abstract class BaseResp {
  private static final String KEY_ERROR_CODE = "kwai_open_sdk_error_code";
  private static final String KEY_ERROR_MSG = "kwai_open_sdk_error_msg";
  private static final String KEY_TRANSACTION = "kwai_open_sdk_transaction";

  public int errorCode;
  public String errorMsg;
  public String transaction;

  public void toBundle(Bundle bundle) {
    bundle.putInt(KEY_ERROR_CODE, errorCode);
    bundle.putString(KEY_ERROR_MSG, errorMsg);
    bundle.putString(KEY_TRANSACTION, transaction);
  }

  public void fromBundle(Bundle bundle) {
    errorCode = bundle.getInt(KEY_ERROR_CODE);
    errorMsg = bundle.getString(KEY_ERROR_MSG);
    transaction = bundle.getString(KEY_TRANSACTION);
  }

  public abstract KwaiOpenSdkCmdEnum getCommand();

  public abstract boolean checkArgs();
}
