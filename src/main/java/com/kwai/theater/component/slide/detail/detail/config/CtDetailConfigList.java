/*
 * Holds the detail screen's three configuration items as shared static instances: report reasons,
 * dislike reasons and danmaku report reasons. CtDetailConfigManager reads each one through
 * getValue().
 */
package com.kwai.theater.component.slide.detail.detail.config;

import com.ksad.annotation.invoker.InvokeBy;
import com.kwai.theater.component.slide.detail.danmaku.model.DanmakuReportItemsConfigItem;
import com.kwai.theater.component.slide.detail.detail.photo.morefuc.dislike.DislikeItemsConfigItem;
import com.kwai.theater.component.slide.detail.detail.photo.morefuc.report.ReportItemsConfigItem;
import com.kwai.theater.framework.config.config.SdkConfigManager;

public final class CtDetailConfigList {
    private CtDetailConfigList() {
    }

    public static ReportItemsConfigItem CF_REPORT_ITEMS = new ReportItemsConfigItem();
    public static DislikeItemsConfigItem CF_DISLIKE_ITEMS = new DislikeItemsConfigItem();

    public static DanmakuReportItemsConfigItem DANMAKU_REPORT_ITEMS = new DanmakuReportItemsConfigItem();

    /**
     * The body is empty. The annotation links it to SdkConfigManager's initConfigList, and any
     * call loads this class, which creates the static items above.
     */
    @InvokeBy(
            invokerClass = SdkConfigManager.class,
            methodId = "initConfigList"
    )
    public static void init() {
    }
}
