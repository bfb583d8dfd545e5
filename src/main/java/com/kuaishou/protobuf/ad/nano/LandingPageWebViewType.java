/*
 * Int codes splitting landing pages into front (1) and non-front (2), with 0 unknown.
 */
package com.kuaishou.protobuf.ad.nano;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface LandingPageWebViewType {
  // 未知前后贴
  int UNKNOWN_LANDING_PAGE_WEB_VIEW_TYPE = 0;
  // 前贴
  int FRONT_LANDING_PAGE = 1;
  // 非前贴
  int NONFRONT_LANDING_PAGE = 2;
}
