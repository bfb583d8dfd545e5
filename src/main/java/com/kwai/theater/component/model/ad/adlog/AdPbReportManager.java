/*
 * Sends AdLogMetaData records. reportAdlog posts the ClientAdLog through a PbReportNetwork request
 * and runs the ad's track URL reporting on the base network thread pool. It also adds a merchant
 * impression report for action type 1 and a listener notification for action type 2.
 * logVideoPlayNs turns a play-progress second into zero or more such records, carrying the play
 * duration as JSON ext data. Failures inside the reporting bodies are caught and reported or
 * printed, not thrown.
 */
package com.kwai.theater.component.model.ad.adlog;

import androidx.annotation.NonNull;

import com.kuaishou.protobuf.ad.nano.ClientAdLog;
import com.kwad.theater.framework.library.log.AdPbTrackReporter;
import com.kwad.theater.framework.library.log.PbReportNetwork;
import com.kwad.theater.framework.library.log.PbReportRequest;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.core.log.BuildConfig;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.config.config.ConfigList;
import com.kwai.theater.framework.config.config.SdkConfigManager;
import com.kwai.theater.framework.core.adlog.AdLogListenerManager;
import com.kwai.theater.framework.core.commercial.KCLogReporter;
import com.kwai.theater.framework.core.response.ad.KwaiAdInfo;
import com.kwai.theater.framework.core.response.helper.AdInfo2Helper;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.utils.JsonHelper;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.utility.ObjectUtil;
import com.kwai.theater.utility.threads.GlobalThreadPools;

import java.util.List;

import org.json.JSONObject;

public class AdPbReportManager {
    private static final String TAG = "AdPbReportManager";

    /**
     * Seconds 2, 3, 5 and 10 each map to one fixed action type (405, 21, 22 and 924). Any other
     * second is matched against the ad's play-log list, and every equal entry sends one type-402
     * record. For example, 7 with the list [7, 15] sends one record, [7, 7] sends two, and an
     * empty or missing list sends none.
     */
    public static void logVideoPlayNs(KwaiAdInfo kwaiAdInfo, int playSecond, long playDuration) {
        if (PatchProxy.isSupport(AdPbReportManager.class)
                && PatchProxy.applyVoidThreeRefs(kwaiAdInfo, playSecond, playDuration, null, AdPbReportManager.class, "3")) {
            return;
        }
        try {
            if (playSecond != 2) {
                if (playSecond != 3) {
                    if (playSecond != 5) {
                        if (playSecond != 10) {
                            List<Integer> playLogNs = AdInfo2Helper.getPlayLogNs(kwaiAdInfo);
                            if (ObjectUtil.isEmpty(playLogNs)) {
                                return;
                            }
                            for (Integer num : playLogNs) {
                                if (num.intValue() == playSecond) {
                                    reportAdlog(AdLogMetaData.obtainActionType(kwaiAdInfo, 402).setClientExtData(
                                            AdLogExpParam.obtain().setPlayDuration(playDuration).build()));
                                }
                            }
                        } else {
                            reportAdlog(AdLogMetaData.obtainActionType(kwaiAdInfo, 924).setClientExtData(
                                    AdLogExpParam.obtain().setPlayDuration(playDuration).build()));
                        }
                    } else {
                        reportAdlog(AdLogMetaData.obtainActionType(kwaiAdInfo, 22).setClientExtData(
                                AdLogExpParam.obtain().setPlayDuration(playDuration).build()));
                    }
                } else {
                    reportAdlog(AdLogMetaData.obtainActionType(kwaiAdInfo, 21).setClientExtData(
                            AdLogExpParam.obtain().setPlayDuration(playDuration).build()));
                }
            } else {
                reportAdlog(AdLogMetaData.obtainActionType(kwaiAdInfo, 405).setClientExtData(
                        AdLogExpParam.obtain().setPlayDuration(playDuration).build()));
            }
        } catch (Throwable th) {
            ServiceProvider.reportSdkCaughtException(th);
        }
    }

    public static void reportAdlog(final AdLogMetaData adLogMetaData) {
        if (PatchProxy.applyVoidOneRefs(adLogMetaData, null, AdPbReportManager.class, "1")) {
            return;
        }
        // A null record is silently ignored.
        if (adLogMetaData == null) {
            return;
        }
        try {
            KwaiAdInfo kwaiAdInfo = adLogMetaData.getAd();
            // The merchant report runs before the network request and has its own try/catch, so
            // its failure does not stop the main log from being sent.
            if (adLogMetaData.actionType == 1) {
                reportMerchantImpression(kwaiAdInfo);
            }
            final ClientAdLog clientAdLog = adLogMetaData.getClientAdLog();
            // The anonymous subclass only supplies the request built from this ad and log;
            // request() is invoked on it immediately.
            new PbReportNetwork() {
                @Override
                @NonNull
                public PbReportRequest createRequest() {
                    Object result = PatchProxy.apply(this, getClass(), "1");
                    if (result != PatchProxyResult.class) {
                        return (PbReportRequest) result;
                    }
                    return new PbReportRequest(kwaiAdInfo, clientAdLog);
                }
            }.request();
            if (BuildConfig.isDevelopEnable) {
                Logger.d(TAG, "reportAdlog " + clientAdLog.actionType);
            }
            // Track URL reporting is queued on the base network pool, so this method does not wait
            // for it; the task holds references to the same ad, log and touch-coordinate objects.
            GlobalThreadPools.forBaseNetwork().submit(new SafeRunnable() {
                @Override
                public void doTask() {
                    if (PatchProxy.applyVoid(this, getClass(), "1")) {
                        return;
                    }
                    AdPbTrackReporter.reportTrackUrls(kwaiAdInfo, clientAdLog, adLogMetaData.getTouchCoords());
                }
            });
            // Click records (type 2) also notify listeners with the ad's pos id, llsid and
            // creative id, after the request and track task have been started.
            if (adLogMetaData.actionType == 2) {
                AdLogListenerManager.getInstance().notifyAdItemClick(true, AdInfo2Helper.getPosId(kwaiAdInfo),
                        AdInfo2Helper.getLlsid(kwaiAdInfo), AdInfo2Helper.getCreativeId(kwaiAdInfo));
            }
        } catch (Throwable th) {
            ServiceProvider.reportSdkCaughtException(th);
        }
    }

    /**
     * Reports only when the adTransactionLoop config is on and the ad's scene type is 1, sending
     * the h5 url, creative id, pos id and scene type. Any failure, such as absent nested info, is
     * only printed, not reported.
     */
    private static void reportMerchantImpression(KwaiAdInfo kwaiAdInfo) {
        if (PatchProxy.applyVoidOneRefs(kwaiAdInfo, null, AdPbReportManager.class, "2")) {
            return;
        }
        if (kwaiAdInfo == null) {
            return;
        }
        try {
            if (!SdkConfigManager.getBooleanConfig(ConfigList.adTransactionLoop) ||
                    kwaiAdInfo.xifanStyleInfo.sceneType != 1) {
                return;
            }
            JSONObject jSONObject = new JSONObject();
            JsonHelper.putValue(jSONObject, "h5Url", kwaiAdInfo.adConversionInfo.h5Url);
            JsonHelper.putValue(jSONObject, "creativeId", kwaiAdInfo.adBaseInfo.creativeId);
            JsonHelper.putValue(jSONObject, "pos_id", kwaiAdInfo.adBaseInfo.posId);
            JsonHelper.putValue(jSONObject, "sceneType", kwaiAdInfo.xifanStyleInfo.sceneType);
            KCLogReporter.reportMerchantCommercialLog("AD_IMPRESSION", jSONObject);
        } catch (Throwable th) {
            Logger.printStackTraceOnly(th);
        }
    }
}
