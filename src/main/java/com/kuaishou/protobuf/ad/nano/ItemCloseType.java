package com.kuaishou.protobuf.ad.nano;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Close trigger codes; 0 means unknown and numbers are fixed on the wire.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface ItemCloseType {
  // 未知
  int UNKNOWN_CLOSE_TYPE = 0;

  // 点击关闭按钮
  int CLICK_CLOSE = 1;

  // 左划
  int LEFT_PULL_CLOSE = 2;

  // 右划
  int RIGHT_PULL_CLOSE = 3;

  // 上滑
  int UP_SLIDE_CLOSE = 4;

  // 下滑
  int DOWN_SLIDE_CLOSE = 5;

  // 播放结束点击关闭
  int PLAYEDN_CLICK_CLOSE = 6;

  // 弹窗点击关闭
  int POPUP_WINDOW_CLICK_CLOSE = 7;

  // 原生尾帧关闭
  int PLAYEND_CLOSE = 8;

  // 点击弱广关闭
  int WEAK_PATCH_AD_CLOSE = 9;

  // 点击强广关闭
  int STRONG_PATCH_AD_CLOSE = 10;

  // 返回键关闭
  int RETURN_KEY_CLICK_CLOSE = 11;

  // 点击空白区域关闭
  int BLANK_AREA_CLICK_CLOSE = 12;

  // 点击底部图标关闭
  int BOTTOM_ICON_CLOSE = 13;

  // 超时自动关闭
  int OVERTIME_AUTOMATIC_CLOSE = 14;

  // 弹窗点击关闭并切换作品
  int POPUP_WINDOW_CLICK_CLOSE_CHANGE_PHOTO = 15;

  // 自动结束展示
  int AUTO_FINISH_SHOW = 16;

  // 点击开通会员关闭
  int JOIN_VIP_CLOSE = 17;

  // 切换视频关闭
  int SWITCH_VEDIO_CLOSE = 18;
}
