package app.display;

import androidx.annotation.NonNull;

import geometry.IntSize2;

/**
 * Both fits keep the aspect ratio of size and always start by matching the support width.
 */
public class SizeFit {
  /**
   * Scales {@code size} to the width of {@code support}, keeping its aspect ratio; if the
   * resulting height is smaller than the support height, scales up until the heights match.
   */
  public static final @NonNull IntSize2 fitInside(@NonNull IntSize2 size, @NonNull IntSize2 support) {
    int dstWidth = support.width;
    // Integer division is avoided by the float cast; e.g. size 1280x720 on support 1080 wide gives
    // 720/(1280/1080f)=607 after truncation. A zero size.width yields an infinite ratio and a
    // height of 0.
    int dstHeight =
        (int) (size.height / (size.width / (float) support.width));

    if (dstHeight < support.height) {
      // Scales width by the same factor that lifts the height to support.height, e.g. height 607
      // against 1920 gives 1080/(607/1920f)=3416.
      dstWidth = (int) (dstWidth / (dstHeight / (float) support.height));
      dstHeight = support.height;
    }

    return new IntSize2(dstWidth, dstHeight);
  }

  /**
   * Scales {@code size} to the width of {@code support}, keeping its aspect ratio; if the
   * resulting height is larger than the support height, scales down until the heights match.
   */
  public static final @NonNull IntSize2 fitOutside(@NonNull IntSize2 size,
      @NonNull IntSize2 support) {
    int dstWidth = support.width;
    int dstHeight =
        (int) (size.height / (size.width / (float) support.width));

    if (dstHeight > support.height) {
      // Same factor shrinks width, so the result never exceeds support.height and may be narrower
      // than support.width.
      dstWidth = (int) (dstWidth / (dstHeight / (float) support.height));
      dstHeight = support.height;
    }

    return new IntSize2(dstWidth, dstHeight);
  }
}
