/*
 * A do-nothing SlideVideoInteractionListener. Every callback has an empty body except
 * onHotBoardClick and onCategoryTagClick, which only consult PatchProxy and reject a null required
 * string. A subclass can override just the interaction events it needs and inherit silence for the
 * rest.
 */
package com.kwai.theater.component.slide.detail.detail.listener;

import com.kwai.kmp.sdk.business.slide.vm.SlideVideoInteractionListener;
import com.kwai.kmp.sdk.models.IActorProfileInfo;
import com.kwai.kmp.sdk.models.IDetailInfo;
import com.kwai.robust.PatchProxy;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SlideVideoInteractionListenerWrapper implements SlideVideoInteractionListener {
  @Override
  public void onLikeClick(boolean isLike) {}

  @Override
  public void onCommentClick() {}

  @Override
  public void onDanmakuClick() {}

  @Override
  public void onEnterTubeDetail() {}

  @Override
  public void onEnterTubeSlide() {}

  @Override
  public void onHotBoardClick(@Nullable String boardId, int hotIndex, @NotNull String tubeId) {
    // The key "1" ties this method to PatchProxy, and onCategoryTagClick uses "2", so each
    // PatchProxy-checked method here has its own key; a true result skips the null check below.
    if (PatchProxy.applyVoidObjectIntObject(
        SlideVideoInteractionListenerWrapper.class, "1", this, boardId, hotIndex, tubeId)) {
      return;
    }
    // This throws if tubeId is null, as the interface marks it @NotNull, while boardId is
    // @Nullable and is never checked. A subclass that calls super keeps this check.
    Intrinsics.checkNotNullParameter(tubeId, "tubeId");
  }

  @Override
  public void onCategoryTagClick(@NotNull String tag) {
    if (PatchProxy.applyVoidOneRefs(tag, this, SlideVideoInteractionListenerWrapper.class, "2")) {
      return;
    }
    Intrinsics.checkNotNullParameter(tag, "tag");
  }

  @Override
  public void onActorClick(@Nullable IActorProfileInfo tubeItem) {}

  @Override
  public void onSlidePrev() {}

  @Override
  public void onSlideNext() {}

  @Override
  public void onChooseEpisode() {}

  @Override
  public void onVideoInfoChanged(@Nullable IDetailInfo videoInfo, int episodeNumber) {}

  @Override
  public void onSavePlayPosition(long currentPosition, boolean isPrePlayEnd) {}

  @Override
  public void onShareClick() {}

  @Override
  public void onFollowClick() {}

  @Override
  public void onLandscapeClick() {}

  @Override
  public void onRetryClick() {}
}
