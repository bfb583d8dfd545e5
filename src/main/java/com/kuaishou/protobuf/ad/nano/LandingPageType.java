/*
 * Int codes for the kind of landing page, 1 to 5, with 0 for an unknown type; the annotation is
 * kept only in source.
 */
package com.kuaishou.protobuf.ad.nano;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface LandingPageType {
  // 未知类型
  int UNKNOWN_LANDING_PAGE_TYPE = 0;
  // 普通落地页
  int NORMAL_LANDING_PAGE = 1;
  // 新版详情页落地页
  int NEW_DETAIL_LANDING_PAGE = 2;
  // 浮层落地页
  int FLOATING_LANDING_PAGE = 3;
  // 交互落地页
  int INTERACT_LANDING_PAGE = 4;
  // 授权落地页
  int AUTHORITY_LANDING_PAGE = 5;
}
