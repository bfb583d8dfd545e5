package com.kuaishou.android.live.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** The representations of a live stream's adaptive manifest. */
public class AdaptationSet {
  @SerializedName("representation")
  public List<AdaptationUrl> mRepresentation;
}
