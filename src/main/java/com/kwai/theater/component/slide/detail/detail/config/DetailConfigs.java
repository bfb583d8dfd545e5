/*
 * Holds the report, dislike and danmaku config items as shared static fields that ConfigLists
 * reads. The empty initConfigList is marked for SdkConfigManager's "initConfigList" hook, and
 * calling it triggers this class's static initialization, which creates those three items.
 */
package com.kwai.theater.component.slide.detail.detail.config;

import com.ksad.annotation.invoker.InvokeBy;
import com.kwai.theater.component.slide.detail.danmaku.model.DanmakuReportItemsConfigItem;
import com.kwai.theater.component.slide.detail.detail.photo.morefuc.dislike.DislikeConfigItem;
import com.kwai.theater.component.slide.detail.detail.photo.morefuc.report.ReportItemsConfig;
import com.kwai.theater.framework.config.config.SdkConfigManager;

public final class DetailConfigs {
    public static ReportItemsConfig reportConfig = new ReportItemsConfig();
    public static DislikeConfigItem dislikeConfig = new DislikeConfigItem();
    public static DanmakuReportItemsConfigItem danmakuConfig = new DanmakuReportItemsConfigItem();

    @InvokeBy(invokerClass = SdkConfigManager.class, methodId = "initConfigList")
    public static void initConfigList() {
    }
}
