/*
 * Int codes for how an item came to be shown, one click code and four swipe directions, with 0
 * unknown.
 */
package com.kuaishou.protobuf.ad.nano;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ItemShowType {
  // 未知
  int UNKNOWN_SHOW_TYPE = 0;

  // 点击展示
  int CLICK_SHOW = 1;

  // 左划
  int LEFT_PULL_SHOW = 2;

  // 右划
  int RIGHT_PULL_SHOW = 3;

  // 上滑
  int UP_SLIDE_SHOW = 4;

  // 下滑
  int DOWN_SLIDE_SHOW = 5;
}
