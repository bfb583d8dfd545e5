/*
 * Gson model of a response with an int code and a nested result whose data string getResultData
 * reads.
 */
package com.kwai.middleware.facerecognition.model;

import com.google.gson.annotations.SerializedName;

public class KSTEResult {
  @SerializedName("code")
  public int code;
  @SerializedName("result")
  public Result result;

  public class Result {
    @SerializedName("data")
    public String data;
  }

  /**
   * Returns null rather than throwing when the result object is absent.
   */
  public String getResultData() {
    return result == null ? null : result.data;
  }
}
