/*
 * Minimal success payload whose only key, result, the constructor sets to 1.
 */
package com.kwai.middleware.facerecognition.model;

import com.google.gson.annotations.SerializedName;
import com.kwai.robust.PatchProxy;

import java.io.Serializable;

public final class JsSuccessResult implements Serializable {
  private static final long serialVersionUID = -533034793498314602L;
  @SerializedName("result")
  public int mResult;

  public JsSuccessResult() {
    // If PatchProxy handles the call, mResult keeps its default of 0.
    if (PatchProxy.applyVoid(this, JsSuccessResult.class, "1")) {
      return;
    }
    mResult = 1;
  }
}
