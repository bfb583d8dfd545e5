/*
 * Source-retained int annotation with failure codes 0–3: unknown, photo impression, item
 * impression and item click.
 */
package com.kuaishou.protobuf.ad.nano;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface RequestSkaDataFailType {
  int SKA_UNKNOWN_FAIL_TYPE = 0;
  int PHOTO_IMPRESSION_FAIL_TYPE = 1;
  int ITEM_IMPRESSION_FAIL_TYPE = 2;
  int ITEM_CLICK_FAIL_TYPE = 3;
}
