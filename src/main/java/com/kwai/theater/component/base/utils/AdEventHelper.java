/*
 * Lazily created singleton, built with double-checked locking on a volatile field. Its single
 * operation forwards an ad impression to AdReportHelper. When report params are given, it first
 * binds the template into them. It holds no state apart from the instance.
 */
package com.kwai.theater.component.base.utils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwad.sdk.core.report.AdReportHelper;
import com.kwad.sdk.core.report.ReportParams;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.core.response.model.AdTemplate;

import org.json.JSONObject;

/**
 * 广告曝光事件处理
 */
public class AdEventHelper {
    private static final String TAG = "AdEventHelper";
    private static volatile AdEventHelper instance = null;
    private AdEventHelper() {
    }

    @NonNull
    public static AdEventHelper getInstance() {
        Object applyResult = PatchProxy.apply(null, AdEventHelper.class, "1");
        if (applyResult != PatchProxyResult.class) {
            return (AdEventHelper) applyResult;
        }
        if (instance == null) {
            synchronized (AdEventHelper.class) {
                if (instance == null) {
                    instance = new AdEventHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Returns whatever reportAdImpression returns; extraMap is passed through unchanged and may be
     * null.
     */
    public boolean processAdImpress(AdTemplate adTemplate, @Nullable JSONObject extraMap, @Nullable ReportParams reportParams) {
        Object applyResult = PatchProxy.applyThreeRefs(adTemplate, extraMap, reportParams, this, AdEventHelper.class, "2");
        if (applyResult != PatchProxyResult.class) {
            return (Boolean) applyResult;
        }
        // With null params nothing is bound and null goes on to the reporter; the other three bind
        // arguments are always null here.
        if (reportParams != null) {
            reportParams.bindAdTemplate(adTemplate,null,null,null);
        }
        return AdReportHelper.reportAdImpression(adTemplate, extraMap, reportParams);
    }
}
