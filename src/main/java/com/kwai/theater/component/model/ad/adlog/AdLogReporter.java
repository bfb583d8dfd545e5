/*
 * Turns ad events into reports. reportAction maps a caller event code and time to a built
 * AdLogBuilder. report sends each builder's log down two paths: a queued AdLogTask entry and an
 * asynchronous track report on the global thread pool. Action 1 also fires a commercial impression
 * event, and action 2 also notifies AdActionTracker. Every entry point catches all throwables, so
 * reporting never throws into the caller.
 */
package com.kwai.theater.component.model.ad.adlog;

import androidx.annotation.NonNull;

import com.kuaishou.protobuf.ad.nano.ClientAdLog;
import com.kwad.theater.framework.library.log.AdLogEntry;
import com.kwad.theater.framework.library.log.AdLogTask;
import com.kwad.theater.framework.library.log.AdPbTrackReporter;
import com.kwai.theater.core.log.DebugFlag;
import com.kwai.theater.core.log.TheaterLogger;
import com.kwai.theater.framework.config.config.ConfigManager;
import com.kwai.theater.framework.config.config.SdkConfigs;
import com.kwai.theater.framework.core.adlog.AdActionTracker;
import com.kwai.theater.framework.core.commercial.CommercialReporter;
import com.kwai.theater.framework.core.response.ad.KwaiAdInfo;
import com.kwai.theater.framework.core.response.helper.AdInfoHelper;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.utils.DelayedTask;
import com.kwai.theater.framework.core.utils.JsonUtils;
import com.kwai.theater.utility.CollectionUtils3;
import com.kwai.theater.utility.threads.GlobalThreadPools;

import java.util.List;

import org.json.JSONObject;

public class AdLogReporter {
    /**
     * i is a caller event code and j a time that goes into client extra data as {"time": j}. Codes
     * 2, 3, 5 and 10 map to actions 405, 21, 22 and 924. Any other code is compared with the ad's
     * played-seconds report list, and each match sends action 402.
     */
    public static void reportAction(KwaiAdInfo kwaiAdInfo, int i, long j) {
        try {
            if (i == 2) {
                report(AdLogBuilder.create(kwaiAdInfo, 405).setClientExtData(AdLogParamsBuilder.create().setTime(j).toJsonString()));
            } else if (i == 3) {
                report(AdLogBuilder.create(kwaiAdInfo, 21).setClientExtData(AdLogParamsBuilder.create().setTime(j).toJsonString()));
            } else if (i == 5) {
                report(AdLogBuilder.create(kwaiAdInfo, 22).setClientExtData(AdLogParamsBuilder.create().setTime(j).toJsonString()));
            } else if (i == 10) {
                report(AdLogBuilder.create(kwaiAdInfo, 924).setClientExtData(AdLogParamsBuilder.create().setTime(j).toJsonString()));
            } else {
                // The fixed codes are checked first, so a list entry of 2, 3, 5 or 10 never yields
                // 402. Example: list [5, 15] with i = 15 sends one 402 log, while i = 5 sends
                // action 22.
                List<Integer> reportPoints = AdInfoHelper.getPlayedSecondsReportList(kwaiAdInfo);
                if (!CollectionUtils3.isEmpty(reportPoints)) {
                    // Every matching entry reports, so a value listed twice sends two identical
                    // 402 logs.
                    for (Integer next : reportPoints) {
                        if (next.intValue() == i) {
                            report(AdLogBuilder.create(kwaiAdInfo, 402).setClientExtData(AdLogParamsBuilder.create().setTime(j).toJsonString()));
                        }
                    }
                }
            }
        } catch (Throwable th) {
            ServiceProvider.reportException(th);
        }
    }

    /**
     * Null ad info is ignored. Failures are only logged, never reported or rethrown.
     */
    public static void reportImpression(KwaiAdInfo kwaiAdInfo) {
        if (kwaiAdInfo != null) {
            try {
                // Fires only when the REPORT_AD_IMPRESSION config is on and the ad's style scene
                // type is 1. The event carries the H5 URL, creative id, position id and scene
                // type.
                if (ConfigManager.isEnabled(SdkConfigs.REPORT_AD_IMPRESSION) && kwaiAdInfo.xifanStyleInfo.sceneType == 1) {
                    JSONObject jSONObject = new JSONObject();
                    JsonUtils.putString(jSONObject, "h5Url", kwaiAdInfo.adConversionInfo.h5Url);
                    JsonUtils.putLong(jSONObject, "creativeId", kwaiAdInfo.adBaseInfo.creativeId);
                    JsonUtils.putLong(jSONObject, "pos_id", kwaiAdInfo.adBaseInfo.posId);
                    JsonUtils.putInt(jSONObject, "sceneType", kwaiAdInfo.xifanStyleInfo.sceneType);
                    CommercialReporter.reportEvent("AD_IMPRESSION", jSONObject);
                }
            } catch (Throwable th) {
                TheaterLogger.logStackTrace(th);
            }
        }
    }

    /**
     * Does nothing for a null builder. The AdLogTask entry is created lazily from the captured ad
     * info and log when the task runs.
     */
    public static void report(AdLogBuilder builder) {
        if (builder != null) {
            try {
                final KwaiAdInfo adInfo = builder.getAdInfo();
                // The impression event is sent before the log itself is queued.
                if (builder.actionType == 1) {
                    reportImpression(adInfo);
                }
                final ClientAdLog clientAdLog = builder.getClientAdLog();
                new AdLogTask() {
                    @Override
                    @NonNull
                    public AdLogEntry createEntry() {
                        return new AdLogEntry(adInfo, clientAdLog);
                    }
                }.execute();
                if (DebugFlag.ENABLED) {
                    TheaterLogger.logMessage("AdPbReportManager", "reportAdlog " + clientAdLog.actionType);
                }
                // The track report runs off the calling thread, and the builder's report callback
                // is fetched only when doTask runs.
                GlobalThreadPools.getAsyncExecutor().submit(new DelayedTask() {
                    @Override
                    public void doTask() {
                        AdPbTrackReporter.reportTrack(adInfo, clientAdLog, builder.getReportCallback());
                    }
                });
                // Action 2 also records a tracked ad action with the ad's track id, name and
                // extra, after both report paths are started.
                if (builder.actionType == 2) {
                    AdActionTracker.getInstance().onAdAction(true, AdInfoHelper.getTrackId(adInfo), AdInfoHelper.getTrackName(adInfo), AdInfoHelper.getTrackExtra(adInfo));
                }
            } catch (Throwable th) {
                ServiceProvider.reportException(th);
            }
        }
    }
}
