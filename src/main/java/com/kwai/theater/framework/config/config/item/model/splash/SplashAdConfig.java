/*
 * Holds splash ad settings that Gson reads from the keys splashAdSwitch, timeOutMills,
 * displayCount, displayInterval, displayIntervalTime and unionList. The constructor sets
 * displayIntervalTime to -1 and unionList to an empty ArrayList. Every other field keeps its Java
 * default of false or 0. Any key missing from the JSON leaves these defaults in place.
 * SplashInfoConfig nests one instance under adConfig.
 */
package com.kwai.theater.framework.config.config.item.model.splash;

import com.google.gson.annotations.SerializedName;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SplashAdConfig {

  @SerializedName("splashAdSwitch")
  private boolean splashAdSwitch;

  @SerializedName("timeOutMills")
  private int timeOutMills;

  @SerializedName("displayCount")
  private long displayCount;

  @SerializedName("displayInterval")
  private long displayInterval;

  @SerializedName("displayIntervalTime")
  private long displayIntervalTime;

  /**
   * Nullable even though it starts empty, because setUnionList or a JSON null can clear it.
   */
  @SerializedName("unionList")
  private @Nullable List<com.kwai.theater.framework.config.config.item.model.UnionModelConfig> unionList;

  public SplashAdConfig() {
      // When PatchProxy handles construction, displayIntervalTime stays 0 and unionList stays null
      // instead of taking the defaults below.
      if (PatchProxy.applyVoid(this, SplashAdConfig.class, "1")) {
        return;
      }
      // Starts at -1, while displayCount and displayInterval start at 0.
      this.displayIntervalTime = -1;
      this.unionList = new ArrayList<>();
  }

    public final long getDisplayCount() {
        return this.displayCount;
    }

    public final long getDisplayInterval() {
        return this.displayInterval;
    }

    public final long getDisplayIntervalTime() {
        return this.displayIntervalTime;
    }

    public final boolean getSplashAdSwitch() {
        return this.splashAdSwitch;
    }

    public final int getTimeOutMills() {
        return this.timeOutMills;
    }

    @Nullable
    public final List<com.kwai.theater.framework.config.config.item.model.UnionModelConfig> getUnionList() {
        return this.unionList;
    }

    public final void setDisplayCount(long field) {
        this.displayCount = field;
    }

    public final void setDisplayInterval(long field) {
        this.displayInterval = field;
    }

    public final void setDisplayIntervalTime(long field) {
        this.displayIntervalTime = field;
    }

    public final void setSplashAdSwitch(boolean field) {
        this.splashAdSwitch = field;
    }

    public final void setTimeOutMills(int field) {
        this.timeOutMills = field;
    }

    public final void setUnionList(@Nullable List<com.kwai.theater.framework.config.config.item.model.UnionModelConfig> field) {
        this.unionList = field;
    }

    @Override
    @NotNull
    public String toString() {
        Object result = PatchProxy.apply(this, SplashAdConfig.class, "2");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        // Prints every field. For example, a default instance gives
        // SplashAdConfig(splashAdSwitch=false, timeOutMills=0, displayCount=0, displayInterval=0,
        // displayIntervalTime=-1, unionList=[]).
        return "SplashAdConfig(splashAdSwitch=" + this.splashAdSwitch + ", timeOutMills=" + this.timeOutMills + ", displayCount=" + this.displayCount + ", displayInterval=" + this.displayInterval + ", displayIntervalTime=" + this.displayIntervalTime + ", unionList=" + this.unionList + ")";
    }
}
