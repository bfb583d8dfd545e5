/*
 * Reports an up-and-down slide task event for a detail item, throttled so that a burst of calls
 * within 100 ms produces a single event. The throttle timestamp is static and shared by every
 * caller through the INSTANCE singleton.
 */
package com.kwai.theater.component.slide.detail.detail.utils;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.model.conan.model.TaskMetaData;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.slide.detail.detail.photo.utils.SlideLogHelper;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class SlideLogReportManager {
    /**
     * Time of the last accepted report; -1 lets the first call through, since any current time is
     * far larger.
     */
    private static long lastTimestamp = -1;
    @NotNull
    public static final SlideLogReportManager INSTANCE = new SlideLogReportManager();

    private SlideLogReportManager() {
    }

    public final void logTask(@NotNull String direction, @NotNull DetailInfo adTemplate, int showIndex) {
        if (PatchProxy.applyVoidObjectObjectInt(SlideLogReportManager.class, "1", this, direction, adTemplate, showIndex)) {
            return;
        }
        Intrinsics.checkNotNullParameter(direction, "direction");
        Intrinsics.checkNotNullParameter(adTemplate, "adTemplate");
        long currentTimestamp = System.currentTimeMillis();
        // Compared with the last accepted call: after an accept at 1000 ms, calls at 1060 and 1100
        // are dropped and one at 1101 is sent.
        if (currentTimestamp - lastTimestamp <= 100) {
            // 时间间隔不超过100ms，丢弃该请求
            return;
        }
        // Updated only on success, so calls arriving every 50 ms report at 0, 150 and 300 ms.
        lastTimestamp = currentTimestamp;
        // The page name comes from the same DetailInfo; the element name and full-screen flag are
        // fixed for this event.
        ConanLogReporter.logTaskEvent(
                TaskMetaData.obtain(adTemplate)
                        .setPageName(SlideLogHelper.getPageName(adTemplate))
                        .setElementName("UP_AND_DOWN")
                        .setElementParams(
                                ConanLogExpParam.obtain()
                                        .setCtAdTemplate(adTemplate)
                                        .setSlideDirection(direction)
                                        .setShowIndex(showIndex)
                                        .setIsFullScreen(true)
                                        .build()
                        )
        );
    }
}
