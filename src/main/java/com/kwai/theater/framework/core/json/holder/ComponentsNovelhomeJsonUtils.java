/*
 * Adds a single entry to the JsonUtils.getMap map, pairing NovelReportInfo with a new
 * NovelReportInfoHolder; a repeat call replaces it.
 */
package com.kwai.theater.framework.core.json.holder;

import com.ksad.annotation.invoker.InvokeBy;
import com.kwai.theater.component.novel.monitor.NovelReportInfo;

public class ComponentsNovelhomeJsonUtils {
    @InvokeBy(invokerClass = JsonUtils.class, methodId = "registerHolder")
    public static void registerHolder() {
        JsonUtils.getMap().put(NovelReportInfo.class, new NovelReportInfoHolder());
    }
}
