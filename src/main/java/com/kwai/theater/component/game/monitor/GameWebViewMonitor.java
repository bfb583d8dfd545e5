/*
 * Reports the four load stages of a game web view to the commercial logger. Each static method
 * takes a GameWebViewReportMsg filled in by the caller and logs it. It then stamps the matching
 * GameWebViewLoadState code on the message and wraps it in a KCReportItem under one shared event
 * id and tag. The item is passed to KCLogReporter.reportIfNeed. Any Throwable raised after the
 * null check is caught and forwarded to ServiceProvider.reportSdkCaughtException. The message is
 * changed in place, so a message reused across stages keeps the last state written.
 */
package com.kwai.theater.component.game.monitor;

import com.kwai.adclient.kscommerciallogger.model.REType;
import com.kwai.adclient.kscommerciallogger.model.RType;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.commercial.CommercialAction;
import com.kwai.theater.framework.core.commercial.KCLogReporter;
import com.kwai.theater.framework.core.commercial.KCReportItem;
import com.kwai.theater.framework.core.service.ServiceProvider;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;

public final class GameWebViewMonitor {

    @NotNull
    private static final String TAG = "GameWebViewMonitor";
    @NotNull
    public static final GameWebViewMonitor INSTANCE = new GameWebViewMonitor();

    private GameWebViewMonitor() {
    }

    @JvmStatic
    public static final void reportLoadUrl(@NotNull GameWebViewReportMsg msg) {
        // When applyVoidOneRefs returns true the whole report is skipped.
        if (PatchProxy.applyVoidOneRefs(msg, null, GameWebViewMonitor.class, "1")) {
            return;
        }
        // This check sits outside the try block, so a null msg throws to the caller instead of
        // being forwarded as a caught exception.
        Intrinsics.checkNotNullParameter(msg, "msg");
        try {
            Logger.d(TAG, "reportLoadUrl pos=" + msg.position + " gameId=" + msg.gameId
                    + " url=" + msg.url + " isRetry=" + msg.isRetry);
            // The state is set before the item is built, so the sent message carries LOAD_URL (1)
            // whatever loadState held before.
            msg.setLoadState(GameWebViewLoadState.LOAD_URL);
            KCLogReporter.Companion companion = KCLogReporter.companion;
            // Load URL, load start and load finish share these settings: the apm log category,
            // report level 1.0 and RType.OTHER. Only reportLoadError differs.
            KCReportItem reportItem = KCReportItem.obtain()
                    .setCategory(CommercialAction.Category.ad_client_apm_log)
                    .setReportLevel(1.0)
                    .setEventId("xifan_perf_monitor_game_webview_load")
                    .setTag("xifan_perf_monitor_game_webview_load")
                    .setReportMsg(msg)
                    .setStatisticalType(RType.OTHER);
            Intrinsics.checkNotNullExpressionValue(reportItem, "obtain()\n          .setC…tisticalType(RType.OTHER)");
            companion.reportIfNeed(reportItem);
        } catch (Throwable reportRuntimeException) {
            // The exception is forwarded and then swallowed, so a failed report does not interrupt
            // the caller.
            ServiceProvider.reportSdkCaughtException(reportRuntimeException);
        }
    }

    @JvmStatic
    public static final void reportLoadStart(@NotNull GameWebViewReportMsg msg) {
        if (PatchProxy.applyVoidOneRefs(msg, null, GameWebViewMonitor.class, "2")) {
            return;
        }
        Intrinsics.checkNotNullParameter(msg, "msg");
        try {
            Logger.d(TAG, "reportLoadStart pos=" + msg.position + " gameId=" + msg.gameId
                    + " url=" + msg.url);
            // Marks the message LOAD_START (2) before building the item.
            msg.setLoadState(GameWebViewLoadState.LOAD_START);
            KCLogReporter.Companion companion = KCLogReporter.companion;
            KCReportItem reportItem = KCReportItem.obtain()
                    .setCategory(CommercialAction.Category.ad_client_apm_log)
                    .setReportLevel(1.0)
                    .setEventId("xifan_perf_monitor_game_webview_load")
                    .setTag("xifan_perf_monitor_game_webview_load")
                    .setReportMsg(msg)
                    .setStatisticalType(RType.OTHER);
            Intrinsics.checkNotNullExpressionValue(reportItem, "obtain()\n          .setC…tisticalType(RType.OTHER)");
            companion.reportIfNeed(reportItem);
        } catch (Throwable reportRuntimeException) {
            ServiceProvider.reportSdkCaughtException(reportRuntimeException);
        }
    }

    @JvmStatic
    public static final void reportLoadFinish(@NotNull GameWebViewReportMsg msg) {
        if (PatchProxy.applyVoidOneRefs(msg, null, GameWebViewMonitor.class, "3")) {
            return;
        }
        Intrinsics.checkNotNullParameter(msg, "msg");
        try {
            // loadDuration is not computed here; the caller must set it in milliseconds
            // beforehand, or it is logged and sent as 0.
            Logger.d(TAG, "reportLoadFinish pos=" + msg.position + " gameId=" + msg.gameId
                    + " url=" + msg.url + " loadDuration=" + msg.loadDuration + "ms");
            // Marks the message LOAD_FINISH (3) before building the item.
            msg.setLoadState(GameWebViewLoadState.LOAD_FINISH);
            KCLogReporter.Companion companion = KCLogReporter.companion;
            KCReportItem reportItem = KCReportItem.obtain()
                    .setCategory(CommercialAction.Category.ad_client_apm_log)
                    .setReportLevel(1.0)
                    .setEventId("xifan_perf_monitor_game_webview_load")
                    .setTag("xifan_perf_monitor_game_webview_load")
                    .setReportMsg(msg)
                    .setStatisticalType(RType.OTHER);
            Intrinsics.checkNotNullExpressionValue(reportItem, "obtain()\n          .setC…tisticalType(RType.OTHER)");
            companion.reportIfNeed(reportItem);
        } catch (Throwable reportRuntimeException) {
            ServiceProvider.reportSdkCaughtException(reportRuntimeException);
        }
    }

    @JvmStatic
    public static final void reportLoadError(@NotNull GameWebViewReportMsg msg) {
        if (PatchProxy.applyVoidOneRefs(msg, null, GameWebViewMonitor.class, "4")) {
            return;
        }
        Intrinsics.checkNotNullParameter(msg, "msg");
        try {
            // Errors log at warning level and include the web view error code and description,
            // which the caller must set first.
            Logger.w(TAG, "reportLoadError pos=" + msg.position + " gameId=" + msg.gameId
                    + " url=" + msg.url + " errorCode=" + msg.webViewErrorCode
                    + " errorDescription=" + msg.webViewErrorDescription);
            msg.setLoadState(GameWebViewLoadState.LOAD_ERROR);
            KCLogReporter.Companion companion = KCLogReporter.companion;
            // Unlike the other three stages, errors use the error log category and
            // REType.RENDER_ERROR as the statistical type, while keeping the same event id and
            // tag.
            KCReportItem reportItem = KCReportItem.obtain()
                    .setCategory(CommercialAction.Category.ad_client_error_log)
                    .setReportLevel(1.0)
                    .setEventId("xifan_perf_monitor_game_webview_load")
                    .setTag("xifan_perf_monitor_game_webview_load")
                    .setReportMsg(msg)
                    .setStatisticalType(REType.RENDER_ERROR);
            Intrinsics.checkNotNullExpressionValue(reportItem, "obtain()\n          .setC…Type(REType.RENDER_ERROR)");
            companion.reportIfNeed(reportItem);
        } catch (Throwable reportRuntimeException) {
            ServiceProvider.reportSdkCaughtException(reportRuntimeException);
        }
    }
}
