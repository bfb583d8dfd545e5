/*
 * Adapts the cache library's CDN log callbacks to the host log service. Cache-usage and task-stat
 * strings pass straight through, while each report's callback info is copied field by field into
 * the host's own model before it is sent. All three forwarding calls catch any Throwable, so a
 * logging failure never reaches the library caller. fillStatEvent does nothing.
 */
package com.kwai.theater.api.component.video.core.base;

import com.kwai.theater.api.host.cdn.model.CdnAcCallBackInfo;
import com.kwai.theater.api.service.HostServerProvider;
import com.kwai.video.cache.AcCallBackInfo;
import com.kwai.video.hodor.logEvent.CdnLogReporter;
import com.kwai.video.hodor.logEvent.CdnStatEvent;

public class HodorCdnLogReporter implements CdnLogReporter {

    private static final String TAG = "CdnLogReporter";

    public static final String DISABLE_CDN_LOG_KEY = "disableCdnResourceLog";

    private final boolean mDisableCdnResourceLog;

    /**
     * The flag is fixed at true for every instance, and no shown method reads it.
     */
    public HodorCdnLogReporter() {
        mDisableCdnResourceLog = true;
    }

    @Override
    public void logCacheUsage(String cacheUsage) {

        try {
            // The service is fetched on each call. If the service is null, the resulting exception
            // is caught and the message is dropped.
            HostServerProvider.getConanLogService().logCdnCacheUsage(cacheUsage);

        } catch (Throwable t) {

        }

    }

    @Override
    public void logReport(AcCallBackInfo acCallBackInfo, CdnStatEvent cdnStatEvent) {
        try {

            // Builds a fresh host-side object for each report. Fields are assigned one by one, so
            // a field added to either class is not carried over unless it is listed here.
            CdnAcCallBackInfo cdnAcCallBackInfo = new CdnAcCallBackInfo();

            cdnAcCallBackInfo.bizSolution = acCallBackInfo.bizSolution;
            cdnAcCallBackInfo.taskState = acCallBackInfo.taskState;
            cdnAcCallBackInfo.cdnStatJson = acCallBackInfo.cdnStatJson;
            cdnAcCallBackInfo.contentLength = acCallBackInfo.contentLength;
            cdnAcCallBackInfo.ip = acCallBackInfo.ip;
            cdnAcCallBackInfo.cacheKey = acCallBackInfo.cacheKey;
            cdnAcCallBackInfo.currentSpeedKbps = acCallBackInfo.currentSpeedKbps;
            cdnAcCallBackInfo.currentUri = acCallBackInfo.currentUri;
            cdnAcCallBackInfo.downloadBytes = acCallBackInfo.downloadBytes;
            cdnAcCallBackInfo.downloadUUID = acCallBackInfo.downloadUUID;
            cdnAcCallBackInfo.enableCdnLogSample = acCallBackInfo.enableCdnLogSample;

            cdnAcCallBackInfo.errorCode = acCallBackInfo.errorCode;
            cdnAcCallBackInfo.errorMsg = acCallBackInfo.errorMsg;
            cdnAcCallBackInfo.host = acCallBackInfo.host;
            cdnAcCallBackInfo.httpResponseCode = acCallBackInfo.httpResponseCode;
            cdnAcCallBackInfo.kwaiSign = acCallBackInfo.kwaiSign;
            cdnAcCallBackInfo.sampleRatio = acCallBackInfo.sampleRatio;
            cdnAcCallBackInfo.cachedBytes = acCallBackInfo.cachedBytes;
            cdnAcCallBackInfo.networkType = acCallBackInfo.networkType;
            cdnAcCallBackInfo.xKsCache = acCallBackInfo.xKsCache;

            cdnAcCallBackInfo.transferConsumeMs = acCallBackInfo.transferConsumeMs;
            cdnAcCallBackInfo.totalBytes = acCallBackInfo.totalBytes;
            cdnAcCallBackInfo.taskWaitingCostMs = acCallBackInfo.taskWaitingCostMs;
            cdnAcCallBackInfo.taskExecuteCostMs = acCallBackInfo.taskExecuteCostMs;

            cdnAcCallBackInfo.submitRound = acCallBackInfo.submitRound;
            cdnAcCallBackInfo.stopReason = acCallBackInfo.stopReason;


            cdnAcCallBackInfo.sessionUUID = acCallBackInfo.sessionUUID;
            cdnAcCallBackInfo.progressPosition = acCallBackInfo.progressPosition;

            // The send happens only after every field is copied. A throw during the copy, for
            // example from a null acCallBackInfo, skips the send silently.
            HostServerProvider.getConanLogService().logReport(cdnAcCallBackInfo);
        } catch (Throwable t) {

        }

    }

    @Override
    public void logTaskStat(String taskStatInfo) {
        try {
            // Passes the string through as-is, with the same catch-all as logCacheUsage.
            HostServerProvider.getConanLogService().logCdnTaskStat(taskStatInfo);

        } catch (Throwable t) {

        }

    }

    /**
     * Left empty, so the stat event stays exactly as the library passed it in.
     */
    @Override
    public void fillStatEvent(AcCallBackInfo acCallBackInfo, CdnStatEvent cdnStatEvent) {

    }
}
