/*
 * Integer codes for ad tracking actions, grouped as overall item events, trial play, elements and
 * detail page, cards, video playback, download and install, install and conversion prompts,
 * landing page, play start and end, deeplink evocation, and a few others. The annotation has no
 * IntDef, so it only documents these values and lint does not check them.
 */
package com.kwai.theater.framework.core.annotaion;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface AdActionType {
    // 广告总体事件
    int AD_ITEM_IMPRESSION = 1;
    int AD_ITEM_CLICK = 2;
    int AD_ITEM_CLOSE = 3;
    int AD_ITEM_NEGATIVE = 4;
    /**
     * Slide sits with the overall item events but has code 934 while impression is 1. Code ranges
     * therefore cannot tell which group an event belongs to.
     */
    int AD_ITEM_SLIDE = 934;
    // 广告试玩事件
    int AD_TRY_PLAY_GAME_PRELOAD = 721;
    int AD_TRY_PLAY_GAME_LOADED = 722;
    // 广告元素及详情页事件
    int AD_ELEMENT_IMPRESSION = 140;
    int AD_ELEMENT_CLICK = 141;
    int AD_DETAIL_PAGE_CLOSED = 160;

    // 卡片事件
    int AD_CARD_DRAW_CLICK = 241;
    int AD_CARD_IMPRESSION_FAILED = 242;
    int AD_CARD_CLOSE = 243;
    // 视频播放事件
    int AD_PHOTO_PLAYED_3S = 21;// 3s
    /**
     * The fixed 3s and 5s milestones have their own codes, 21 and 22. The N-second event uses the
     * unrelated code 402.
     */
    int AD_PHOTO_PLAYED_5S = 22;
    int AD_PHOTO_REPLAYED = 24; // 重播
    int AD_PHOTO_PLAYED_NS = 402;  // 播放N秒

    int AD_PHOTO_LEAVE = 28;
    // 下载和安装事件
    int AD_ITEM_DOWNLOAD_STARTED = 30;
    int AD_ITEM_DOWNLOAD_COMPLETED = 31;
    int AD_ITEM_DOWNLOAD_INSTALLED = 32;
    int AD_ITEM_DOWNLOAD_PAUSED = 33;
    int AD_ITEM_DOWNLOAD_RESUMED = 34;
    int AD_ITEM_DOWNLOAD_DELETED = 35;
    int AD_ITEM_DOWNLOAD_LOW_STORAGE = 36;
    int AD_ITEM_DOWNLOAD_INSTALL_STARTED = 37;
    int AD_ITEM_DOWNLOAD_OPENED = 38;
    int AD_STORAGE_PERMISSION_REFUSED = 39;
    int AD_ITEM_DOWNLOAD_FAILED = 40;
    int AD_ITEM_DOWNLOAD_FORCE_OPENED = 41;
    int AD_ITEM_DOWNLOAD_CARD_CLOSED = 713;

    // 安装及转化提示事件
    int AD_ITEM_INSTALL_NOTICE_CONFIRMED = 45;
    int AD_ITEM_INSTALL_NOTICE_CANCELLED = 46;
    int AD_ITEM_CONVERSION_NOTICE_CONFIRMED = 47;
    int AD_ITEM_CONVERSION_NOTICE_CANCELLED = 48;

    // 落地页事件
    int AD_LANDING_PAGE_ENTERED = 50;
    int AD_LANDING_PAGE_LOADED = 51;
    int AD_LANDING_PAGE_CLOSED = 52;
    int AD_LANDING_PAGE_RETURNED = 58;
    int AD_LANDING_PAGE_ENTER_FAILED = 59;
    // 播放开始、结束及点击返回事件
    int AD_ITEM_PLAY_START = 399;
    int AD_ITEM_PLAY_END = 400;
    int AD_ITEM_CLICK_BACK = 401;


    /**
     * Deeplink evocation results; the success codes 320, 323 and 803 are separate values, not a
     * range.
     */
    int AD_DEEPLINK_EVOCATION_SUCCESS = 320;
    int AD_DEEPLINK_EVOCATION_FAIL = 321;
    int AD_APPSTORE_DEEPLINK_EVOCATION_SUCCESS = 323;
    int AD_TRUE_DEEPLINK_EVOCATION_SUCCESS = 803;
    int AD_AWARD_SUCCESS = 804;
    int AD_IMPRESSION_FAIL_UNION = 809;

    int AD_ITEM_SKIPED = 501;

    int AD_CONFIRM_CLOSED_CARD_IMPRESSION = 450;
    int AD_CONTINUE_VIEW_CLICK = 451;


    int AD_WIN_NOTICE_UNION = 600;
    int AD_SENSOR_FAILED = 914;
    int AD_SCREEN_SWITCH = 923;

    int AD_COUNT_DOWN_END = 759;

    //直播广告
    int AD_LIVE_PLAYED_STARTED = 68;

    int AD_FORCE_ACTIVE = 768;
}
