/*
 * Immutable event pairing a play status string with the DetailInfo it refers to; both values are
 * fixed when it is constructed.
 */
package com.kwai.theater.component.slide.detail.event;

import com.kwai.theater.component.model.response.model.DetailInfo;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class ImageAdPlayEvent {

  @NotNull private final String playStatus;

  @NotNull private final DetailInfo detailInfo;

  /**
   * Both arguments are required: checkNotNullParameter throws on null before either field is
   * assigned.
   */
  public ImageAdPlayEvent(@NotNull String playStatus, @NotNull DetailInfo detailInfo) {
    Intrinsics.checkNotNullParameter(playStatus, "playStatus");
    Intrinsics.checkNotNullParameter(detailInfo, "detailInfo");
    this.playStatus = playStatus;
    this.detailInfo = detailInfo;
  }

  @NotNull
  public final DetailInfo getDetailInfo() {
    return detailInfo;
  }

  @NotNull
  public final String getPlayStatus() {
    return playStatus;
  }
}
