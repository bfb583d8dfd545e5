/*
 * Mutable bag of options describing one ad conversion: context, ad info, logging, page and report
 * details, and a callback. Fluent setters return the same object so calls chain after create;
 * getDownloadHandler lazily builds a download helper from the current ad info, so setAdInfo should
 * come first.
 */
package com.kwai.theater.component.base.ad.convert.core;

import android.content.Context;

import com.kwai.theater.component.base.ad.convert.download.AdDownloadHelper;
import com.kwai.theater.framework.core.response.ad.KwaiAdInfo;

public class ConvertParams {

    public Context context;
    /**
     * Defaults: logging on, source scene 1, transaction mode off; other numbers start at 0, the
     * other flags at false, and strings at null.
     */
    public boolean logEnabled = true;
    public String pageSource;
    public int sourceScene = 1;
    public String extraInfo;
    public boolean disableMerchantPage;
    public boolean transactionMode = false;
    public int pageType;
    public ConvertCallback listener;
    public int convertType; // LocalConvertType 取值
    public int sourceType;
    public String reportTag;
    public String reportExtra;
    public boolean skipConfirm;
    public String adTag;
    public String sessionId;
    public String elementName;
    public String tag;


    public KwaiAdInfo adInfo;

    public AdDownloadHelper downloadHandler;

    /**
     * Same as the constructor; exists to start a setter chain.
     */
    public static ConvertParams create(Context context) {
        return new ConvertParams(context);
    }

    /**
     * Only the context is set; every other field keeps its default until a setter runs.
     */
    public ConvertParams(Context context) {
        this.context = context;
    }

    /**
     * Built on first call from whatever adInfo holds then and cached; a later setAdInfo does not
     * rebuild it, and if adInfo was still null the helper is built with null.
     */
    public AdDownloadHelper getDownloadHandler() {
        if (downloadHandler == null) {
            downloadHandler = new AdDownloadHelper(adInfo, null);
        }
        return downloadHandler;
    }

    /**
     * The callback is only stored here; the hub's dispatch notifies its own list, not this field.
     */
    public ConvertParams setListener(ConvertCallback listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Replaces any cached helper, so getDownloadHandler returns this one instead of building its
     * own; passing null makes the next getter call build a fresh one.
     */
    public ConvertParams setDownloadHandler(AdDownloadHelper downloadHandler){
        this.downloadHandler = downloadHandler;
        return this;
    }


    public ConvertParams setAdInfo(KwaiAdInfo adInfo) {
        this.adInfo = adInfo;
        return this;
    }

    public ConvertParams setLogEnabled(boolean enabled) {
        this.logEnabled = enabled;
        return this;
    }

    public ConvertParams setPageSource(String pageSource) {
        this.pageSource = pageSource;
        return this;
    }

    public ConvertParams setSourceScene(int sourceScene) {
        this.sourceScene = sourceScene;
        return this;
    }

    public ConvertParams setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
        return this;
    }

    public ConvertParams setDisableMerchantPage(boolean disableMerchantPage) {
        this.disableMerchantPage = disableMerchantPage;
        return this;
    }

    public ConvertParams setTransactionMode(boolean transactionMode) {
        this.transactionMode = transactionMode;
        return this;
    }

    public ConvertParams setPageType(int pageType) {
        this.pageType = pageType;
        return this;
    }
    public ConvertParams setConvertType(int convertType) {
        this.convertType = convertType;
        return this;
    }

    public ConvertParams setReportTag(String reportTag) {
        this.reportTag = reportTag;
        return this;
    }

    public ConvertParams setSkipConfirm(boolean skipConfirm) {
        this.skipConfirm = skipConfirm;
        return this;
    }

    public ConvertParams setReportExtra(String reportExtra) {
        this.reportExtra = reportExtra;
        return this;
    }

    public ConvertParams setAdTag(String adTag) {
        this.adTag = adTag;
        return this;
    }

    public ConvertParams setSourceType(int sourceType) {
        this.sourceType = sourceType;
        return this;
    }


    public ConvertParams setSessionId(String sessionId) {
        this.sessionId = sessionId;
        return this;
    }

    public ConvertParams setElementName(String elementName) {
        this.elementName = elementName;
        return this;
    }

    /**
     * Sets the general tag, kept apart from adTag and reportTag.
     */
    public ConvertParams setTag(String s) {
        this.tag = s;
        return this;
    }
}
