package com.kwai.theater.api.host.cdn.model;

/**
 * What the host's video cache reports of one CDN download (HodorCdnLogReporter), for the
 * plug-in's CDN log (IPluginConanLogService.logReport).
 */
public class CdnAcCallBackInfo {
    public String bizSolution;
    public int taskState;
    public String cdnStatJson;
    public long contentLength;
    public String ip;
    public String cacheKey;
    public int currentSpeedKbps;
    public String currentUri;
    public long downloadBytes;
    public String downloadUUID;
    public boolean enableCdnLogSample;
    public int errorCode;
    public String errorMsg;
    public String host;
    public int httpResponseCode;
    public String kwaiSign;
    public String sampleRatio;
    public long cachedBytes;
    public int networkType;
    public String xKsCache;
    public long transferConsumeMs;
    public long totalBytes;
    public long taskWaitingCostMs;
    public long taskExecuteCostMs;
    public int submitRound;
    public int stopReason;
    public String sessionUUID;
    public long progressPosition;
}
