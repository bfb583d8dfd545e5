package com.kwai.middleware.facerecognition.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The data a local authentication sends back: the device environment flags (1 detected), the
 * timestamp, and the photo token, server salt and server raw data as hex with their lengths.
 */
public class BiometricInfo implements Serializable {

  private static final long serialVersionUID = 1L;

  @SerializedName("version")
  public int version;

  @SerializedName("root")
  public int root;

  @SerializedName("hook")
  public int hook;

  @SerializedName("malware")
  public int malware;

  @SerializedName("repackaged")
  public int repackaged;

  @SerializedName("debugging")
  public int debugging;

  @SerializedName("envLength")
  public int envLength;

  @SerializedName("timeLength")
  public int timeLength;

  @SerializedName("timestamp")
  public long timestamp;

  @SerializedName("bioData")
  public String bioData;

  @SerializedName("bioDataLen")
  public int bioDataLen;

  @SerializedName("serverSalt")
  public String serverSalt;

  @SerializedName("serverSaltLen")
  public int serverSaltLen;

  @SerializedName("serverRawData")
  public String serverRawData;

  @SerializedName("serverRawDataLen")
  public int serverRawDataLen;
}
