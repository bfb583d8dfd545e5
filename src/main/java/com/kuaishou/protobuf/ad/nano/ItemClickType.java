package com.kuaishou.protobuf.ad.nano;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Clicked area codes. Declaration order is not numeric order (20 follows 22, 23 to 25 follow 28,
 * 97 precedes 96), so new entries must take the next unused number, 199, and never be chosen by
 * position in the list.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface ItemClickType {
  // 未知
  int UNKNOWN_ITEM_CLICK_TYPE = 0;

  // 动作栏
  int ACTION_BAR_CLICK = 1;

  // 原生尾帧
  int PLAY_END_CLICK = 2;

  // 广告角标
  int CAPTION_CLICK = 3;

  // 广告角标-操作项
  int CAPTION_ITEM_CLICK = 4;

  // 头像
  int PROFILE_ITEM_CLICK = 5;

  // 跳转品牌介绍页
  int BRAND_PROMOTION_ITEM_CLICK = 6;

  // 应用标签-下载
  int APP_DOWNLOAD_ITEM_CLICK = 7;

  // 应用标签-评论
  int COMMENT_ITEM_CLICK = 8;

  // 底部图标
  int BOTTOM_ICON_CLICK = 9;

  // 店铺橱窗
  int MERCHANT_SHOWCASE_CLICK = 10;

  // 动态卡片
  int DYNAMIC_CARD_CLICK = 11;

  // 左滑
  int LEFT_SLIDE_CLICK = 12;

  // 封面-头像
  int PORTRAIT_CLICK = 13;

  // 封面-评论
  int COMMENT_CLICK = 14;

  // 原生尾帧-图标
  int PLAY_END_ICON_CLICK = 15;

  // 原生尾帧-品牌名称
  int PLAY_END_ICON_TITLE_CLICK = 16;

  // 原生尾帧-品牌介绍
  int PLAY_END_ICON_DESCRIPTION_CLICK = 17;

  // 封面-动作栏
  int FEED_COVER_ACTION_BAR = 18;

  // 电商卡片
  int ECOM_CARD_CLICK = 19;

  // 电商卡片-评论区
  int ECOM_CARD_COMMENT_AREA_CLICK = 21;

  // 电商优惠-评论区
  int ECOM_DISCOUNT_COMMENT_AREA_CLICK = 22;

  // 浮层购物车点击
  int ECOM_SHOPPING_TROLLEY_CLICK = 20;

  // 原生尾帧-动作栏
  int PLAY_END_ACTION_BAR_CLICK = 26;

  // 原生尾帧-应用评分
  int PLAYEND_APP_SCORE_CLICK = 27;

  // 原生尾帧-动作栏悬浮
  int PLAYEND_ACTION_BAR_SUSPENSION = 28;

  // 评论区-头像点击
  int COMMENT_PHOTO_CLICK = 23;

  // 评论区-用户名称点击
  int COMMENT_NAME_CLICK = 24;

  // 评论区-评论详情点击
  int COMMENT_DETAIL_CLICK = 25;

  // card 中使用：动作栏
  int CARD_ACTION_BAR_CLICK = 29;

  // card 中使用：图标
  int CARD_ICON_CLICK = 30;

  // card 中使用：图标-品牌名称
  int CARD_ICON_NAME_CLICK = 31;

  // card 中使用：图标-品牌介绍
  int CARD_ICON_COMMENT_CLICK = 32;

  // detail 顶部标签栏
  int COMMENTS_TOP_ACTIONBAR_CLICK = 33;

  // detail 悬挂标签栏
  int COMMENTS_HANG_ACTIONBAR_CLICK = 34;

  // detail 空白区域
  int BLANK_AREA_CLICK = 35;

  // detail 广告详情内点击小游戏
  int TRY_PLAY_GAME_CLICK = 36;

  // detail 广告容器自定义区域
  int PLAY_END_CLICK1 = 37;

  // detail 广告容器自定义区域
  int PLAY_END_CLICK2 = 38;

  /**
   * End-frame call button click; 40 is the same button on the detail page.
   */
  int PLAY_END_CALL_CLICK = 39;

  // 「电话」按钮点击
  int PLAY_DETAIL_CALL_CLICK = 40;

  // 挂件-头像点击
  int PENDANT_ICON_CLICK = 41;

  // 挂件-按钮点击
  int PENDANT_BUTTON_CLICK = 42;

  // 挂件-其他区域
  int PENDANT_OTHER_AREA_CLICK = 43;

  // 原生尾帧-应用下载人数
  int PLAYEND_APP_DOWNLOAD_NUM = 44;

  // 卡片-应用评分
  int CARD_APP_SCORE_CLICK = 45;

  // 卡片-应用下载人数
  int CARD_APP_DOWNLOAD_NUM = 46;

  // 评论区-APP 标签-应用名称
  int COMMENT_AREA_NAME_CLICK = 47;

  // 评论区-APP 标签-其他区域
  int COMMENT_AREA_DETAIL_CLICK = 48;

  // 评论区-APP 标签-图标
  int COMMENT_AREA_ICON_CLICK = 49;

  // 落地页-动作栏
  int LANDING_PAGE_ACTION_BAR_CLICK = 50;

  // 弱化广告
  int AD_WEAK_PATCH_AD_CLICK = 51;

  /**
   * Card icon text box click; the next entries cover the card's other areas.
   */
  int CARD_ICON_TESTBOX_CLICK = 52;

  // 卡片图标-其他区域
  int CARD_ICON_OTHERAREA_CLICK = 53;

  // 卡片图标-手机
  int CARD_ICON_MOBILE_CLICK = 54;

  //  用户头像点击
  int PHOTO_PORTRAIT_CLICK = 55;

  //  弹窗广告
  int POPUP_WINDOW_CLICK = 56;

  //  弹窗广告-大图1
  int CARD_PICTURE_CLICK_ONE = 57;

  //  弹窗广告-大图2
  int CARD_PICTURE_CLICK_TWO = 58;

  //  弹窗广告-大图3
  int CARD_PICTURE_CLICK_THREE = 59;

  //  弹窗广告-标题1
  int CARD_PICTURE_TITLE_CLICK_ONE = 60;

  //  弹窗广告-标题2
  int CARD_PICTURE_TITLE_CLICK_TWO = 61;

  //  弹窗广告-标题3
  int CARD_PICTURE_TITLE_CLICK_THREE = 62;

  //  弹窗广告-副标题1
  int CARD_PICTURE_SUBTITLE_CLICK_ONE = 63;

  //  弹窗广告-副标题2
  int CARD_PICTURE_SUBTITLE_CLICK_TWO = 64;

  //  弹窗广告-副标题3
  int CARD_PICTURE_SUBTITLE_CLICK_THREE = 65;

  //  红包区域点击
  int RED_PACKET_AREACLICK = 66;

  //  挂件-名称
  int PENDANT_NAME_CLICK = 67;

  // 品牌走秀
  int BRAND_WALK_CLICK = 68;

  // 品牌走秀更多按钮
  int BRAND_MORE_CLICK = 69;

  // 上滑前贴-落地页
  int UP_SLIDE_FRONT_LANDING_PAGE_CLICK = 70;

  // 卡片图标-关闭
  int CARD_ICON_CLOSE_CLICK = 71;

  //  任意区域
  int ANY_AREA_CLICK = 72;

  //  引导图标
  int GUIDE_ICON_CLICK = 73;

  // 引导-左滑
  int GUIDE_LEFT_SLIDE_CLICK = 74;

  //  卡片-排名
  int CARD_RANK_CLICK = 75;

  //  卡片-下载量
  int CARD_DOWNLOAD_CNT_CLICK = 76;

  // 卡片标签-标签
  int CARD_TAG_CLICK = 77;

  //  卡片标签-标签
  int CARD_LABEL_CLICK = 78;

  // 标签
  int ITEM_LABEL_CLICK = 79;

  //  吊条
  int ITEM_BULLET_CLICK = 80;

  //  下载确认框中的立即确认
  int CONFIRM_DOWNLOAD_BOX_CONFIRMED = 81;

  //  评论区-作者-作者姓名
  int PHOTO_COMMENT_NAME_CLICK = 82;

  //  动作栏
  int PHOTO_ACTION_BAR_CLICK = 83;

  //  无缝滑入卡片
  int CARD_RECO_CLICK = 84;

  //  卡片页面
  int CARD_PAGE_CLICK = 85;

  //  原生尾帧-卡片
  int PLAYEND_CARD_CLICK = 86;

  //  原生尾帧-页面
  int PLAYEND_PAGE_CLICK = 87;

  //  原生尾帧-图标推荐
  int PLAYEND_ICON_RECO_CLICK = 88;

  //  通用卡片
  int COMMON_CARD_CLICK = 89;

  // 评论头部区域-用户名称点击
  int COMMENTS_HANG_NAME_CLICK = 90;

  // 评论头部区域-评论详情点击
  int COMMENTS_HANG_DETAIL_CLICK = 91;

  //  试玩中-按钮
  int TRY_PLAYING_BUTTON_CLICK = 92;

  //  试玩结束-按钮
  int TRY_PLAYED_BUTTON_CLICK = 93;

  // 试玩中-任意区域
  int TRY_PLAYING_ANY_AREA_CLICK = 94;

  // 试玩结束-任意区域
  int TRY_PLAYED_ANY_AREA_CLICK = 95;

  //  评论按钮
  int COMMENT_BUTTON_CLICK = 97;

  //  分享按钮
  int SHARE_BUTTON_CLICK = 96;

  //  备用原生尾帧使用
  int ALTERNATIVE_PAGE_ACTION_BAR_CLICK = 98;

  //  播放中落地页-动作栏
  int PLAYING_LANDINGPAGE_ACTION_BAR_CLICK = 99;

  //  评论区-图片
  int COMMENT_PICTURE_CLICK = 100;

  //  评论区-动态卡片
  int COMMENT_RECO_CLICK = 101;

  // 落地页-自动下载
  int LANDING_PAGE_APP_AUTO_DOWNLOAD = 102;

  // 聚合页
  int AGG_PAGE_CLICK = 103;

  //  原生尾帧-图标其他区域
  int PLAYEND_ICON_OTHERAREA_CLICK = 104;

  //  直播预约点击
  int LIVE_RESERVATION_CLICK = 105;

  //  进入介绍页
  int KWAI_ENTER_INTRODUCE_CLICK = 106;

  //  落地页-顶部动作栏
  int LANDING_PAGE_TOP_ACTION_BAR_CLICK = 107;

  //  作品-空白区域
  int PHOTO_BLANK_AREA_CLICK = 108;

  // 自动进入落地页
  int AUTO_ENTER_LANDING_PAGE = 109;

  // 互动组件落地页模式点击
  int INTERACT_LANDING_PAGE_CLICK = 110;

  // 即时试玩-弱试玩区域
  int INSTANT_TRY_WEEK_CLICK = 111;

  // 即时试玩-强试玩区域
  int INSTANT_TRY_STRONG_CLICK = 112;

  // 误操作
  int MISOPERATION_CLICK = 113;

  // 开屏新增-小窗点击回到全屏
  int SPLASH_SMALL_WINDOW_CLICK = 114;

  // 图标点击(头像)
  int ACTIONBAR_ICON_CLICK = 115;

  // 名称点击
  int ACTIONBAR_ICON_NAME_CLICK = 116;

  // 评论区点击
  int ACTIONBAR_ICON_COMMENT_CLICK = 117;

  // 其他区域点击
  int ACTIONBAR_ICON_OTHER_AREA_CLICK = 118;

  // 弹窗图标点击
  int POPUP_WINDOW_ICON_CLICK = 119;

  // 弹窗其它区域点击
  int POPUP_WINDOW_OTHERAREA_CLICK = 120;

  // 弹窗点击图片
  int PHOTO_PICTURE_CLICK = 121;

  // 弹窗点击详情页
  int PHOTO_DETAIL_CLICK = 122;

  // 无缝滑入点击详情页
  int RECO_DETAIL_CLICK = 123;

  // 无缝滑入点击头像点击
  int RECO_COMMENT_NAME_CLICK = 124;

  // 无缝滑入点击图片
  int RECO_PICTURE_CLICK = 125;

  // 无缝滑入点击图标区域
  int RECO_ACTION_BAR_CLICK = 126;

  // 点击关闭吊条图标区域
  int CLOSE_BULLET_ICON_CLICK = 127;

  // 点击关闭吊条名称点击
  int CLOSE_BULLET_ICON_TITLE_CLICK = 128;

  // 点击关闭吊条评论区点击
  int CLOSE_BULLET_ICON_DESCRIPTION_CLICK = 129;

  // 点击关闭吊条其他区域
  int CLOSE_BULLET_OTHERAREA_CLICK = 130;

  // 点击关闭吊条动作栏点击
  int CLOSE_BULLET_ACTION_BAR_CLICK = 131;

  // 点击开屏转化按钮
  int SPLASH_CONVERSION_BUTTON_CLICK = 132;

  // 开屏广告5秒跳过按钮
  int SPLASH_SKIPED_5S_CLICK = 133;

  // 开屏广告小窗图片点击
  int SPLASH_SMALL_WINDOW_PICTURE_CLICK = 134;

  // 弹窗点击名称
  int POPUP_WINDOW_ICON_NAME_CLICK = 135;

  // 弹窗点击评论区
  int POPUP_WINDOW_ICON_COMMENT_CLICK = 136;

  // 弹窗点击详情
  int POPUP_WINDOW_ICON_DETAIL_CLICK = 137;

  // 搜索-头像点击
  int PORTRAIT_CLICK_SEARCH = 138;

  // 搜索-名称点击
  int NAME_CLICK_SEARCH = 139;

  // 搜索-详情
  int DETAIL_CLICK_SEARCH = 140;

  // 搜索-其他区域
  int OTHER_AREA_CLICK_SEARCH = 141;

  // card 中使用：动作栏 (搜索便捷导航中使用)
  int CARD_ACTION_BAR_CLICK_SEARCH = 142;

  // card 中使用：图标 (搜索便捷导航中使用)
  int CARD_ICON_CLICK_SEARCH = 143;

  // card 中使用：图标-品牌名称(搜索便捷导航中使用)
  int CARD_ICON_NAME_CLICK_SEARCH = 144;

  // card 中使用：图标-品牌介绍(搜索便捷导航中使用)
  int CARD_ICON_COMMENT_CLICK_SEARCH = 145;

  // 搜索-卡片图标其他区域
  int CARD_ICON_OTHER_AREA_CLICK_SEARCH = 146;

  // 落地页 ios 自动跳 store kit
  int IOS_STOREKIT_AUTO_JUMP = 147;

  // 前置卡片渲染成功点击
  int FRONT_CARD_RENDER_SUCCESS_CLICK = 148;

  // 前置卡片渲染失败点击
  int FRONT_CARD_RENDER_FAIL_CLICK = 149;

  // 卡片左按钮点击
  int CARD_LEFT_ACTION_BAR_CLICK = 150;

  // Poplay-图片
  int POPLAY_PICTURE_CLICK = 151;

  // Poplay-文字
  int POPLAY_WORD_CLICK = 152;

  // 手指滑动展示广告落地页
  int FINGER_SWIPE_CLICK = 153;

  // 在线人数
  int ONLINE_AUDIENCE_NUM = 154;

  // 落地页H5 自动触发
  int H5_LANDING_PAGE_AUTO = 155;

  // 挽留卡片-按钮
  int RETAIN_CARD_BUTTON = 156;

  // 摇一摇-摇动
  int SHAKE_ICON_SHACK = 157;

  // 摇一摇-大图标点击
  int SHAKE_BIG_ICON_CLICK = 158;

  // 摇一摇-小图标点击
  int SHAKE_SMALL_ICON_CLICK = 159;

  // 打开弹层
  int ITEM_CLICK_ACTION_OPEN_POPSHOW = 160;

  // 旋转-转动
  int ROTATE_ICON_ROTATE = 161;

  // 旋转-大图标点击
  int ROTATE_BIG_ICON_CLICK = 162;

  // 旋转-小图标点击
  int ROTATE_SMALL_ICON_CLICK = 163;

  // 购物车图标点击
  int TROLLEY_ICON_CLICK = 164;

  // 滑动区域-动作栏点击
  int FINGER_SWIPE_CLICK_ACTIONBAR = 165;

  // 关闭吊条二跳按钮点击
  int CLOSE_BULLET_SECOND_STEP_ACTION_BAR_CLICK = 166;

  // marquee弹幕评论
  int MARQUEE_COMMENT_CLICK = 167;

  // 下一张卡片-动作栏
  int NEXT_CARD_ACTION_BAR_CLICK = 168;

  // 下一张卡片-其他区域
  int NEXT_CARD_OTHERAREA_CLICK = 169;

  // 长条式横幅
  int LONG_BANNER_CLICK = 170;

  // 落地页其他区域
  int LANDING_PAGE_OTHER_AREA_CLICK = 171;

  // 卡片关注数
  int CARD_FOLLOW_NUM = 172;

  // 掉落图标
  int FALL_ICON_CLICK = 173;

  // 破框大图标
  int BROKEN_FRAME_BIG_ICON_CLICK = 174;

  // 直播按钮
  int LIVE_BUTTON_CLICK = 175;

  // 在直播点击
  int IN_LIVE_BUTTON_CLICK = 176;

  // 直接进入h5
  int DIRECT_H5_PAGE_CLICK = 177;

  // 商品卡片点击
  int GOODS_ITEM_CARD_CLICK = 178;

  // 商品卡片滑动
  int GOODS_ITEM_CARD_SLIDE_CLICK = 179;

  // 热购样式
  int ITEM_HOT_BUY_STYLE_CLICK = 180;

  // 弹框引导直播
  int GUIDE_ENTER_LIVE_CLICK = 181;

  // 自动点击其他区域
  int AUTO_CLICK_OTHER_AREA = 182;

  // 评论区顶栏点击
  int COMMENT_TOP_BAR_CLICK = 183;

  // 直播好运
  int LIVE_GOOD_LUCK = 184;

  // 评论区其他区域点击
  int COMMENT_AREA_OTHER_CLICK = 185;

  // Poplay-掉落图标
  int POPLAY_FALL_IOCN = 186;

  // 旋转摇一摇-大图标点击
  int ROTATE_SHAKE_BIG_ICON_CLICK = 187;

  // 动作栏按钮点击
  int ACTION_BAR_BUTTON_CLICK = 188;

  // 挽留聚合卡片点击
  int RETAIN_AGG_CARD_CLICK = 189;

  // 原生尾帧聚合卡片点击
  int PLAYEND_AGG_CARD_CLICK = 190;

  // 惊喜宝箱卡点击
  int SURPRISE_BOX_CLICK = 191;

  // 泡泡雨
  int BUBBLE_RAIN_CLICK = 192;

  // 搜索中的作品点击
  int SEARCH_PHOTO_CLICK = 193;

  // 搜索中的直播间点击
  int SEARCH_LIVE_CLICK = 194;

  // 实景图点击
  int NATURE_PHOTO_CLICK = 195;

  // 顶部banner
  int TOP_BANNER_CLICK = 196;

  // 底部嵌入banner
  int BOTTOM_BANNER_CLICK = 197;

  // 陈列卡(商卡)
  int SHOP_CARD_CLICK = 198;
}
