/*
 * Int codes for the newer exposure reason set, numbered 0 to 10 without gaps, with 0 as unknown.
 */
package com.kuaishou.protobuf.ad.nano;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Source retention means no reflection can find this annotation at run time.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface ExposureReasonNew {

  int UNKNOWN_EXPOSURE_REASON_NEW = 0;

  int DURATION_MOVE_FORWARD = 1;

  int NO_FORWARD_WITH_LIMIT = 2;
  int NO_FORWARD = 3;

  int WEAK_NETWORK_PK_SUCCESS = 4;

  int CACHE_PK_WIN_DUP_PHOTO_ID = 5;

  int CACHE_PK_WIN_AD_EXPIRED = 6;

  int CACHE_PK_WIN_SHIELD_NEXT_PHOTO = 7;

  int HIGH_SCORE_PK_WIN = 8;

  int LOW_SCORE_PK_FAILED = 9;

  int SERVER_PK_WIN = 10;
}
