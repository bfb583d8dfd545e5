/*
 * Base result plus an int status under key status. The two-argument constructor passes a null
 * error message.
 */
package com.kwai.middleware.facerecognition.model;

import com.google.gson.annotations.SerializedName;
import com.kwai.robust.PatchProxy;

public class StatusResult extends JsErrorResult {
  @SerializedName("status")
  public int mStatus;

  public StatusResult(int result, int status) {
    this(result, null, status);
  }

  public StatusResult(int result, String errorMsg, int status) {
    // super runs before the PatchProxy check, so result and message are set even when the call is
    // handled; mStatus then stays 0.
    super(result, errorMsg);
    if (PatchProxy.isSupport(StatusResult.class) && PatchProxy.applyVoidThreeRefs(result, errorMsg, status, this, StatusResult.class, "1")) {
      return;
    }
    mStatus = status;
  }
}
