/*
 * Int codes for the action a click on an item triggers, numbered 0 to 25 with no gaps and 0 as
 * unknown. The codes are plain ints held in an annotation kept only in source, so code compares
 * them as ints and nothing at run time checks that a value is one of these.
 */
package com.kuaishou.protobuf.ad.nano;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Fields here are implicitly static final compile-time constants, so their values are copied into
 * callers and renumbering needs every user rebuilt.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface ItemClickAction {
  int ITEM_CLICK_ACTION_UNKNOWN = 0;

  // 打开直播
  int ITEM_CLICK_ACTION_OPEN_LIVE = 1;

  // 打开个人主页
  int ITEM_CLICK_ACTION_OPEN_PROFILE = 2;

  // deeplink
  int ITEM_CLICK_ACTION_DEEPLINK = 3;

  // 打开H5游戏
  int ITEM_CLICK_ACTION_OPEN_H5_GAME = 4;

  // 拉起APP
  int ITEM_CLICK_ACTION_OPEN_APP = 5;

  // 打开安装包
  int ITEM_CLICK_ACTION_OPEN_INSTALLER = 6;

  // 进入应用市场页面
  int ITEM_CLICK_ACTION_OPEN_APP_MARKET = 7;

  // 进入应用商店页面
  int ITEM_CLICK_ACTION_OPEN_APP_STORE = 8;

  // 打开挂件页面
  int ITEM_CLICK_ACTION_OPEN_PENDANT = 9;

  // 展示权限拒绝弹窗
  int ITEM_CLICK_ACTION_PERMISSION_REFUSE = 10;

  // 将应用添加到下载列表
  int ITEM_CLICK_ACTION_ENQUEUE_DOWNLOAD_LIST = 11;

  // 开始下载
  int ITEM_CLICK_ACTION_START_DOWNLOAD = 12;

  // 打开H5广告页
  int ITEM_CLICK_ACTION_OPEN_H5 = 13;

  // 打开淘宝H5页面
  int ITEM_CLICK_ACTION_OPEN_TAOBAO_H5 = 14;

  // 打开H5下载页面
  int ITEM_CLICK_ACTION_OPEN_DOWNLOAD_H5 = 15;

  // 打开H5下载模板页面
  int ITEM_CLICK_ACTION_OPEN_DOWNLOAD_H5_MOULD = 16;

  // 显示下载二次确认框
  int ITEM_CLICK_ACTION_DOWNLOAD_CONFIRM_DIALOG = 17;

  // 打开商品详情页面
  int ITEM_CLICK_ACTION_OPEN_GOODS_DETAIL_PAGE = 18;

  // 去关注
  int ITEM_CLICK_ACTION_TO_FOLLOW = 19;

  // 打开详情页
  int ITEM_CLICK_ACTION_OPEN_DETAIL_PAGE = 20;

  int ITEM_CLICK_ACTION_OPEN_BROWSER = 21;

  // 打开native页面
  int ITEM_CLICK_ACTION_OPEN_NATIVE = 22;

  // 弹层落地页
  int ITEM_CLICK_ACTION_OPEN_POPSHOW_PAGE = 23;

  // 打开AR页
  int ITEM_CLICK_ACTION_OPEN_AR = 24;

  // 打开领券页
  int ITEM_CLICK_ACTION_OPEN_COUPON = 25;
}
