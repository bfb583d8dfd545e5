/*
 * Static accessors for the detail screen's report, dislike and danmaku option lists; each call
 * reads the current value from the shared config items in DetailConfigs instead of caching it.
 */
package com.kwai.theater.component.slide.detail.detail.config;

import com.kwai.theater.component.slide.detail.detail.photo.morefuc.dislike.DislikeInfo;
import com.kwai.theater.component.slide.detail.detail.photo.morefuc.report.ReportInfo;

import java.util.List;

public class ConfigLists {

    public static List<ReportInfo> getDanmakuInfos() {
        return DetailConfigs.danmakuConfig.getValue();
    }

    public static List<DislikeInfo> getDislikeInfos() {
        return DetailConfigs.dislikeConfig.getValue();
    }

    public static List<ReportInfo> getReportInfos() {
        return DetailConfigs.reportConfig.getValue();
    }
}
