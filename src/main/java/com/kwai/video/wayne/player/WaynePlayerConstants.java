package com.kwai.video.wayne.player;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The player's value sets: the media type of a source (1 vod, 2 hls, 3 live) and the codec format
 * (1 H.264, 2 H.265).
 */
public final class WaynePlayerConstants {
  private WaynePlayerConstants() {
  }

  @IntDef({0, 1, 2, 3})
  @Retention(RetentionPolicy.SOURCE)
  public @interface MediaType {
  }

  @IntDef({0, 1, 2})
  @Retention(RetentionPolicy.SOURCE)
  public @interface CodecFormat {
  }
}
