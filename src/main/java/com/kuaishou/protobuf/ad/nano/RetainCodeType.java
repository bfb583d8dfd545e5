/*
 * Source-retained int annotation with retain codes running contiguously from 0 to 21, each value
 * distinct. The card variants are interleaved with other kinds rather than grouped together.
 */
package com.kuaishou.protobuf.ad.nano;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface RetainCodeType {
  int UNKNOWN_RETAIN_CARD_TYPE = 0;
  int PHOTO_PAGE_WATCH_PHOTO = 1;
  int PHOTO_PAGE_WATCH_LANDING = 2;
  int LANDING_PAGE_WATCH_LANDING = 3;
  int PHOTO_PAGE_ACTIVE_APP = 4;
  int PHOTO_PAGE_PLACE_ORDER = 5;
  int PHOTO_PAGE_PLAY_AND_INVOKED = 6;
  int PHOTO_PAGE_PLAY_AND_STAY = 7;
  /**
   * RETAIN_CARD_TYPE_1 to _4 take 8–11; INTERCEPT_DIALOG (12) and LEAD_TO_TASK (13) follow, so _5
   * to _11 take 14–20.
   */
  int RETAIN_CARD_TYPE_1 = 8;
  int RETAIN_CARD_TYPE_2 = 9;
  int RETAIN_CARD_TYPE_3 = 10;
  int RETAIN_CARD_TYPE_4 = 11;
  int INTERCEPT_DIALOG = 12;
  int LEAD_TO_TASK = 13;
  int RETAIN_CARD_TYPE_5 = 14;
  int RETAIN_CARD_TYPE_6 = 15;
  int RETAIN_CARD_TYPE_7 = 16;
  int RETAIN_CARD_TYPE_8 = 17;
  int RETAIN_CARD_TYPE_9 = 18;
  int RETAIN_CARD_TYPE_10 = 19;
  int RETAIN_CARD_TYPE_11 = 20;
  // 播放信息流和表单
  int PHOTO_PAGE_PLAY_AND_FORM = 21;
}
