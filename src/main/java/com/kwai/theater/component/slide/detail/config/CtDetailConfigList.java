/*
 * Declares the detail-screen config items as static fields, so all four exist once this class is
 * loaded, and CtDetailConfigManager reads their current values through getValue. The empty init
 * method exists only to be invoked from SdkConfigManager's initConfigList, which forces that
 * loading.
 */
package com.kwai.theater.component.slide.detail.config;

import com.ksad.annotation.invoker.InvokeBy;
import com.kwai.theater.component.slide.detail.danmaku.model.DanmakuReportItemsConfigItem;
import com.kwai.theater.component.slide.detail.photo.morefuc.dislike.DislikeItemsConfigItem;
import com.kwai.theater.component.slide.detail.photo.morefuc.report.ReportItemsConfigItem;
import com.kwai.theater.framework.config.config.SdkConfigManager;
import com.kwai.theater.framework.config.config.item.IntConfigItem;

public final class CtDetailConfigList {
    /**
     * Keyed "showAdComment" with a default of 0, which CtDetailConfigManager.enableShowAdComment
     * treats as disabled.
     */
    public static IntConfigItem CF_SHOW_AD_COMMENT_SWITCH = new IntConfigItem("showAdComment", 0);
    public static ReportItemsConfigItem CF_REPORT_ITEMS = new ReportItemsConfigItem();
    public static DislikeItemsConfigItem CF_DISLIKE_ITEMS = new DislikeItemsConfigItem();
    public static DanmakuReportItemsConfigItem DANMAKU_REPORT_ITEMS = new DanmakuReportItemsConfigItem();

    private CtDetailConfigList() {
    }

    // Calling this loads the class, which creates the config items above.
    @InvokeBy(invokerClass = SdkConfigManager.class, methodId = "initConfigList")
    public static void init() {
    }
}
