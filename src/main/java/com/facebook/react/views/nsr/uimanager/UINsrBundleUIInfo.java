/*
 * Gson maps short JSON keys to a version code, the root measure width and height, and a list of
 * NsrNode entries.
 */
package com.facebook.react.views.nsr.uimanager;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class UINsrBundleUIInfo implements Serializable {
  @SerializedName("vc")
  public int mVersionCode;

  @SerializedName("rmw")
  public int mRootMeasureWidth;

  @SerializedName("rmh")
  public int mRootMeasureHeight;

  @SerializedName("nl")
  public List<NsrNode> mNodeList;
}
