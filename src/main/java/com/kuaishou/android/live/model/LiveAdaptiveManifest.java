package com.kuaishou.android.live.model;

import com.google.gson.annotations.SerializedName;

import java.util.Set;

/**
 * A live stream's adaptive manifest: its representations, and how its quality choice is shown.
 */
public class LiveAdaptiveManifest {
  public enum ManifestType {
    OTHER
  }

  @SerializedName("hideAuto")
  public boolean mHideAuto;
  @SerializedName("freeTrafficCdns")
  public Set<String> mFreeTrafficCdns;
  @SerializedName("adaptationSet")
  public AdaptationSet mAdaptationSet;
  public ManifestType mManifestType;
  @SerializedName("autoDefaultSelect")
  public boolean mAutoDefaultSelect;
  @SerializedName("disableAdaptive")
  public boolean mDisableAdaptive;
  @SerializedName("businessType")
  public String mBusinessType;

  public LiveAdaptiveManifest(boolean hideAuto, Set<String> freeTrafficCdns, AdaptationSet adaptationSet,
      ManifestType manifestType, boolean autoDefaultSelect, boolean disableAdaptive, String businessType) {
    mHideAuto = hideAuto;
    mFreeTrafficCdns = freeTrafficCdns;
    mAdaptationSet = adaptationSet;
    mManifestType = manifestType;
    mAutoDefaultSelect = autoDefaultSelect;
    mDisableAdaptive = disableAdaptive;
    mBusinessType = businessType;
  }

  public boolean shouldHideAutoLiveQuality() {
    return mHideAuto;
  }
}
