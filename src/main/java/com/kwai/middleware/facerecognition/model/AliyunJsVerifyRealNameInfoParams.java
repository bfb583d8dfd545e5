package com.kwai.middleware.facerecognition.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The page's request for an Aliyun cloud face check: the certify id the server issued and whether
 * the check records a video.
 */
public final class AliyunJsVerifyRealNameInfoParams implements Serializable {

  private static final long serialVersionUID = 1L;

  @SerializedName("data")
  public InputData mInputData;

  @SerializedName("callback")
  public String mCallback;

  public static final class InputData implements Serializable {

    private static final long serialVersionUID = 1L;

    @SerializedName("certifyId")
    public String mCertifyId;

    @SerializedName("useVideo")
    public boolean mAliyunUseVideo;
  }
}
