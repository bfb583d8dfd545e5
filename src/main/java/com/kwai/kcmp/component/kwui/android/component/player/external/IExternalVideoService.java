package com.kwai.kcmp.component.kwui.android.component.player.external;

import android.content.Context;

import androidx.annotation.Keep;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The video service the app hands KCMP (ExternalComponentManager.setVideoService): it builds the
 * players of the KCMP player views.
 */
@Keep
public interface IExternalVideoService {
  /**
   * A new player for one view; null when the service can't build one.
   */
  @Nullable
  IExternalMediaPlayer createMediaPlayer(@NotNull Context context);

  /**
   * The prefetcher of the service, or null when it offers none.
   */
  @Nullable
  IExternalMediaPrefetch getMediaPrefetch();
}
