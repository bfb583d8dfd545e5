package com.kwai.video.cache;

/**
 * Stand-in for the native media cache's download report (one download task of the cache engine,
 * which no served package provides): the fields its callers copy.
 */
public class AcCallBackInfo {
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
