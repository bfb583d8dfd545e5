// Stand-in for the kwai widget library's loading styles of a refresh view's spinner, each with the
// spinner colours it shows.
package com.kwai.library.widget.refresh.path;

public enum LoadingStyle {
  GRAY(0xFF9C9C9C),
  GRADIENT(0xFFFF5000, 0xFFFE3666),
  WHITE(0xFFFFFFFF),
  GRAY_DARK(0xFF5C5C5C);

  private final int[] mColors;

  LoadingStyle(int... colors) {
    mColors = colors;
  }

  public int[] getColors() {
    return mColors.clone();
  }
}
