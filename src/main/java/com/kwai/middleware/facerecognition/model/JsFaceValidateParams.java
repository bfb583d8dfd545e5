/*
 * Gson target for a face validation request whose JSON nests type, token, result and extra inside
 * a data object. @Keep stops shrinking from removing or renaming classes that reflection-based
 * parsing needs.
 */
package com.kwai.middleware.facerecognition.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@Keep
public class JsFaceValidateParams implements Serializable {

  private static final long serialVersionUID = 4716894304041561475L;

  /**
   * Stays null when the JSON has no data key.
   */
  @SerializedName("data")
  public InputData mInputData;

  public static final class InputData implements Serializable {

    private static final long serialVersionUID = -4466756045625149649L;

    @SerializedName("type")
    public String mType;

    @SerializedName("token")
    public String mToken;

    @SerializedName("result")
    public int mResult;

    @SerializedName("extra")
    public String mExtra;
  }
}
