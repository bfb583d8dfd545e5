/*
 * Static accessors that return the report, dislike and danmaku report lists held by the items in
 * CtDetailConfigList. Each method first asks PatchProxy with its own id string. Any result other
 * than the PatchProxyResult.class sentinel is returned in place of the configured value.
 */
package com.kwai.theater.component.slide.detail.detail.config;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.slide.detail.detail.photo.morefuc.dislike.DislikeInfo;
import com.kwai.theater.component.slide.detail.detail.photo.morefuc.report.ReportInfo;

import java.util.List;

public class CtDetailConfigManager {

    private static final String TAG = "CtDetailConfigManager";

    private CtDetailConfigManager() {
    }

    public static List<ReportInfo> getReportItems() {
        Object result = PatchProxy.apply(null, CtDetailConfigManager.class, "1");
        if (result != PatchProxyResult.class) {
            return (List) result;
        }
        // Whatever the item currently holds is returned as is; no null or empty fallback is added
        // here.
        return CtDetailConfigList.CF_REPORT_ITEMS.getValue();
    }

    public static List<DislikeInfo> getDislikeItems() {
        Object result = PatchProxy.apply(null, CtDetailConfigManager.class, "3");
        if (result != PatchProxyResult.class) {
            return (List) result;
        }
        return CtDetailConfigList.CF_DISLIKE_ITEMS.getValue();
    }

    /**
     * Shares the ReportInfo element type, so danmaku report reasons come back in the same list
     * shape as photo report reasons.
     */
    public static List<ReportInfo> getDanmakuReportItems() {
        Object result = PatchProxy.apply(null, CtDetailConfigManager.class, "2");
        if (result != PatchProxyResult.class) {
            return (List) result;
        }
        return CtDetailConfigList.DANMAKU_REPORT_ITEMS.getValue();
    }

}
