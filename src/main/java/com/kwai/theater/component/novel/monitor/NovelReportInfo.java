/*
 * Payload of one monitoring event, filled by NovelMonitor through chained setters that each assign
 * one field and return this. Fields left unset keep Java defaults, so an unset int reads 0 and an
 * unset String reads null.
 */
package com.kwai.theater.component.novel.monitor;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.commercial.base.BaseKCReportMsg;

@KsJson
public class NovelReportInfo extends BaseKCReportMsg {

    public int novelAdType;

    public long requestTime;

    public long loadTime;

    public long adBlockTime;

    /**
     * NovelMonitor writes 1 for shown and 2 for not shown in these two flags. They stay 0 unless
     * the strategy-success report set them.
     */
    public int isShowBanner;

    public int isShowInterstitial;

    public String templateId;

    public int errorCode;

    public String errorMsg;

    public int status;

    /**
     * These overrides of base-class setters narrow the return type to NovelReportInfo, so a chain
     * can continue into the subclass-only setters, as in setErrorMsg(...).setErrorCode(...).
     */
    @Override
    public NovelReportInfo setStatus(int status) {
        this.status = status;
        return this;
    }

    public NovelReportInfo setNovelAdType(int novelAdType) {
        this.novelAdType = novelAdType;
        return this;
    }

    public NovelReportInfo setRequestTime(long requestTime) {
        this.requestTime = requestTime;
        return this;
    }


    public NovelReportInfo setLoadTime(long loadTime) {
        this.loadTime = loadTime;
        return this;
    }


    public NovelReportInfo setAdBlockTime(long adBlockTime) {
        this.adBlockTime = adBlockTime;
        return this;
    }

    public NovelReportInfo setIsShowBanner(int isShowBanner) {
        this.isShowBanner = isShowBanner;
        return this;
    }

    public NovelReportInfo setIsShowInterstitial(int isShowInterstitial) {
        this.isShowInterstitial = isShowInterstitial;
        return this;
    }

    @Override
    public NovelReportInfo setTemplateId(String templateId) {
        this.templateId = templateId;
        return this;
    }

    @Override
    public NovelReportInfo setErrorCode(int errorCode) {
        this.errorCode = errorCode;
        return this;
    }

    @Override
    public NovelReportInfo setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
        return this;
    }
}
