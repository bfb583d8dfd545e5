package com.kwai.theater.component.share;

public final class ShareResources {
  // Drawable used as the fallback share thumbnail
  public static final int defaultThumbResId;

  static {
    // Resource id of the bundled fallback thumbnail drawable.
    defaultThumbResId = 2131232105;
  }
}
