/*
 * Status codes sent in NovelReportInfo.status to tell monitoring events apart. The groups are not
 * numbered in declaration order, so each code must stay unique across the whole interface, not
 * just within its group.
 */
package com.kwai.theater.component.novel.monitor;

public interface NovelMonitorStatus {
    // 广告策略请求相关
    int AD_STRATEGY_REQUEST_START = 8;

    int AD_STRATEGY_REQUEST_SUCCESS = 9;

    int AD_STRATEGY_REQUEST_FAILED = 10;

    // 广告相关
    int AD_REQUEST_START = 1;

    int AD_REQUEST_SUCCESS = 2;

    int AD_IMPRESSION = 3;

    int AD_CLICK = 4;

    int AD_CLOSE = 5;

    int AD_RENDER_SUCCESS = 6;

    int AD_RENDER_FAILED = 7;

    // 小说金币相关

    int NOVEL_COIN_REQUEST_START = 15;

    int NOVEL_COIN_REQUEST_SUCCESS = 16;

    int NOVEL_COIN_REQUEST_FAILED = 17;

    // 小说活动引导相关

    int NOVEL_EVENT_REQUEST_START = 18;

    int NOVEL_EVENT_REQUEST_SUCCESS = 19;

    int NOVEL_EVENT_REQUEST_FAILED = 20;


    int AD_REQUEST_FAILED = 21;
}
