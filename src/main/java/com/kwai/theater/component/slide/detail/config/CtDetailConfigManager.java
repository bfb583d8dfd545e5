/*
 * Static read-only accessors over the items in CtDetailConfigList, each returning the item's
 * current value; the class keeps no state of its own and cannot be instantiated.
 */
package com.kwai.theater.component.slide.detail.config;

import com.kwai.theater.component.slide.detail.photo.morefuc.dislike.DislikeInfo;
import com.kwai.theater.component.slide.detail.photo.morefuc.report.ReportInfo;

import java.util.List;

public class CtDetailConfigManager {
    private static final String TAG = "CtDetailConfigManager";

    private CtDetailConfigManager() {
    }

    /**
     * Any nonzero type counts as enabled, so 0, the item's default, is the only value that turns
     * ad comments off.
     */
    public static boolean enableShowAdComment() {
        return getShowAdCommentType() != 0;
    }

    /**
     * Danmaku reports share the ReportInfo element type with getReportItems but come from their
     * own config item.
     */
    public static List<ReportInfo> getDanmakuReportItems() {
        return CtDetailConfigList.DANMAKU_REPORT_ITEMS.getValue();
    }

    public static List<DislikeInfo> getDislikeItems() {
        return CtDetailConfigList.CF_DISLIKE_ITEMS.getValue();
    }

    public static List<ReportInfo> getReportItems() {
        return CtDetailConfigList.CF_REPORT_ITEMS.getValue();
    }

    public static int getShowAdCommentType() {
        return CtDetailConfigList.CF_SHOW_AD_COMMENT_SWITCH.getValue();
    }
}
