/*
 * Start-of-verification payload with url, verify_uuid and a fixed sdk_version string. It uses the
 * same keys KSVerifyResult writes for those values.
 */
package com.kwai.middleware.facerecognition.model;

import com.google.gson.annotations.SerializedName;
import com.kwai.robust.PatchProxy;

import java.io.Serializable;

public class VerifyStartParams implements Serializable {

  @SerializedName("sdk_version")
  public String version;

  @SerializedName("url")
  public String url;

  @SerializedName("verify_uuid")
  public String uuid;

  public VerifyStartParams(String url, String uuid) {
    // If PatchProxy handles the call, all three fields stay null, sdk_version included.
    if (PatchProxy.applyVoidTwoRefs(url, uuid, this, VerifyStartParams.class, "1")) {
      return;
    }
    version = "1.3.73";
    this.url = url;
    this.uuid = uuid;
  }
}
