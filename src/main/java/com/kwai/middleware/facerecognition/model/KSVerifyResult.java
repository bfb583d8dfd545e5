package com.kwai.middleware.facerecognition.model;

import com.google.gson.annotations.SerializedName;
import com.kwai.robust.PatchProxy;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Accumulates a verification report. The constructor fixes sdk_version and an empty content list,
 * addBridgeResult appends one timed entry per step, the setters fill url and uuid, and
 * setFinishResult records total cost, type, token and result code. Gson then writes it with
 * snake_case keys.
 */
public class KSVerifyResult implements Serializable {

  @SerializedName("url")
  public String url;

  @SerializedName("result_code")
  public String resultCode;

  @SerializedName("cost_ms")
  public int cost;

  @SerializedName("verify_type")
  public String verifyType;

  @SerializedName("verify_uuid")
  public String uuid;

  @SerializedName("verify_token")
  public String verifyToken;

  /**
   * Keeps insertion order; duplicate entries are not filtered.
   */
  @SerializedName("content")
  public List<BridgeResult> contents;

  @SerializedName("sdk_version")
  public String version;

  public KSVerifyResult() {
    if (PatchProxy.applyVoid(this, KSVerifyResult.class, "1")) {
      return;
    }
    // Same hard-coded string as VerifyStartParams, so both report the same sdk_version.
    version = "1.3.73";
    // Must exist before addBridgeResult, which appends without a null check.
    contents = new ArrayList<>();
  }

  public void addBridgeResult(BridgeResult bridgeResult) {
    if (PatchProxy.applyVoidOneRefs(bridgeResult, this, KSVerifyResult.class, "2")) {
      return;
    }
    contents.add(bridgeResult);
  }

  /**
   * Overwrites verifyType and verifyToken set by their setters. It stores the int code as text, so
   * 0 becomes "0" under the string key result_code.
   */
  public void setFinishResult(int cost, String type, String token, int resultCode) {
    if (PatchProxy.isSupport(KSVerifyResult.class) && PatchProxy.applyVoidFourRefs(cost, type, token, resultCode, this, KSVerifyResult.class, "3")) {
      return;
    }
    this.cost = cost;
    this.verifyType = type;
    this.verifyToken = token;
    this.resultCode = String.valueOf(resultCode);
  }

  public void setUuid(String uuid) {
    this.uuid = uuid;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  /**
   * setFinishResult also assigns this field, so the later call wins.
   */
  public void setVerifyType(String verifyType) {
    this.verifyType = verifyType;
  }

  public void setVerifyToken(String verifyToken) {
    this.verifyToken = verifyToken;
  }

  /**
   * One step's name, cost in milliseconds and result code as text.
   */
  public static class BridgeResult {

    @SerializedName("name")
    public String name;

    @SerializedName("cost_ms")
    public int costMs;

    @SerializedName("result_code")
    public String resultCode;

    public BridgeResult(String name, int costMs, String resultCode) {
      if (PatchProxy.applyVoidObjectIntObject(BridgeResult.class, "1", this, name, costMs, resultCode)) {
        return;
      }
      this.name = name;
      this.costMs = costMs;
      this.resultCode = resultCode;
    }
  }
}
