/*
 * Source-retained int annotation with entry source codes 0–4: unknown, detail page portrait, photo
 * portrait, half page banner and left slide.
 */
package com.kuaishou.protobuf.ad.nano;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface PhotoToLiveEntrySource {
  int UNKNOWN_PHOTO_TO_LIVE_SOURCE = 0;
  int FROM_DETAIL_PAGE_PORTRAIT = 1;
  int FROM_PHOTO_PORTRAIT = 2;
  int FROM_HALF_PAGE_BANNER = 3;
  int FROM_LEFT_SLIDE = 4;
}
