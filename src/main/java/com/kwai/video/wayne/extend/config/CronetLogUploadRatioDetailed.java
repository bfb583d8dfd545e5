/*
 * Gson model of per-request-type upload ratios for Aegon network logs, with a lookup that maps a
 * type name to its ratio.
 */
package com.kwai.video.wayne.extend.config;

import com.google.gson.annotations.SerializedName;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

public class CronetLogUploadRatioDetailed {
  @SerializedName("api")
  public float apiLogRation;


  @SerializedName("img")
  public float imgLogRation;

  @SerializedName("hodor")
  public float hodorLogRation;

  @SerializedName("connection")
  public float connectionLogRation;

  public CronetLogUploadRatioDetailed() {
    if(PatchProxy.applyVoid(this, CronetLogUploadRatioDetailed.class, "1")){
      return;
    }
    // All ratios start at 0, so a key missing from the JSON leaves that type's ratio at 0.
    apiLogRation = 0;
    imgLogRation = 0;
    hodorLogRation = 0;
    connectionLogRation = 0;
  }

  public float getUploadRatio(String requestType) {
    Object result =  PatchProxy.applyOneRefs(requestType, this, CronetLogUploadRatioDetailed.class,"2");
    if (result != PatchProxyResult.class) {
      return  ((Number)result).floatValue();
    }
    // Cases match the @SerializedName keys; an empty or unknown type falls through to 0, so
    // "video" returns 0.
    if (!requestType.isEmpty()) {
      switch (requestType) {
        case "api":
          return apiLogRation;
        case "img":
          return imgLogRation;
        case "hodor":
          return hodorLogRation;
        case "connection":
          return connectionLogRation;
        default:
          break;
      }
    }
    return 0;
  }
}
