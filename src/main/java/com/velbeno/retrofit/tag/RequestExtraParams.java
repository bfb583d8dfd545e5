/*
 * Holds mutable per-request options, mostly plain values that are set and read through accessors
 * with no checks. The origin host differs: once TextUtils.isEmpty counts the stored value as
 * non-empty, later setOriginHost calls leave it unchanged.
 */
package com.velbeno.retrofit.tag;

import androidx.annotation.Nullable;

import com.kwai.robust.PatchProxy;
import com.velbeno.utility.TextUtils;

public class RequestExtraParams {
  private boolean mEnableDualChannel;
  private int mCompressCode;
  @Nullable
  private String mErrorParamName;
  private boolean mDoParamsCompress;
  @Nullable
  private String mOriginHost;

  public int getCompressCode() {
    return mCompressCode;
  }

  @Nullable
  public String getErrorParamName() {
    return mErrorParamName;
  }

  @Nullable
  public String getOriginHost() {
    return mOriginHost;
  }

  public boolean isDoParamsCompress() {
    return mDoParamsCompress;
  }

  public boolean isEnableDualChannel() {
    return mEnableDualChannel;
  }

  public void setCompressCode(int compressCode) {
    mCompressCode = compressCode;
  }

  public void setDoParamsCompress(boolean doParamCompress) {
    mDoParamsCompress = doParamCompress;
  }

  public void setEnableDualChannel(boolean enableDualChannel) {
    mEnableDualChannel = enableDualChannel;
  }

  public void setErrorParamName(@Nullable String errorParamName) {
    mErrorParamName = errorParamName;
  }

  public void setOriginHost(@Nullable String originHost) {
    if (PatchProxy.applyVoidOneRefs(originHost, this, RequestExtraParams.class, "1")) {
      return;
    }
    // This tests the stored host, not the argument. A write happens only while the current value
    // is judged empty, so after a non-empty host is stored, every later call is ignored, even one
    // passing null.
    if (TextUtils.isEmpty(mOriginHost)) {
      mOriginHost = originHost;
    }
  }
}
