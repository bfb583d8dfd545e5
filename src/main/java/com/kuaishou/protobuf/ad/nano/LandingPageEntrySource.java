/*
 * Int codes for which page led into a landing page, 1 to 3, with 0 kept for an unknown source.
 */
package com.kuaishou.protobuf.ad.nano;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface LandingPageEntrySource {
  // 未知来源
  int UNKNOWN_LANDING_PAGE_ENTRY_SOURCE = 0;
  // 从旧版详情页进入
  int FROM_OLD_DETAIL_PAGE = 1;
  // 从新版详情页进入
  int FROM_NEW_DETAIL_PAGE = 2;
  // 从浮层进入
  int FROM_FLOATING_LANDING_PAGE = 3;
}
