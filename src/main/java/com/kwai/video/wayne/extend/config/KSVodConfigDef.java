/*
 * Defaults and allowed ranges for player buffering, retry, preload, network timeout and cache
 * settings. Most come as default/min/max triples, in ms, KB or bytes as their names say.
 */
package com.kwai.video.wayne.extend.config;

public class KSVodConfigDef {
  /**
   * MB is 2^20 and GB is 2^30 bytes; 1 * GB = 1073741824 still fits under Integer.MAX_VALUE
   * (2147483647).
   */
  public static final int MB = 1048576;
  public static final int GB = 1073741824;

  // minBufferCostMs <= bufferCostMs <= maxBufferCostMs
  public static final int defaultBufferCostMs = 500;
  public static final int minBufferCostMs = 300;
  public static final int maxBufferCostMs = 2000;

  // minStartPlayBlockBufferMs <= startPlayBlockBufferMs <= maxStartPlayBlockBufferMs
  public static final int defaultStartPlayBlockBufferMs = 300;
  public static final int minStartPlayBlockBufferMs = 100;
  public static final int maxStartPlayBlockBufferMs = 10000;

  // minRetryCount <= retryCount <= maxRetryCount
  public static final int defaultRetryCount = 5;
  public static final int minRetryCount = 3;
  public static final int maxRetryCount = 10;

  // minBufferDurationMsLimit <= bufferDurationMsLimit <= maxBufferDurationMsLimit
  public static final int defaultMaxBufferDurationMsLimit = 120000;
  /**
   * The default of 120000 ms (2 minutes) sits within the range of 0 to 3600000 ms (1 hour).
   */
  public static final int minBufferDurationMsLimit = 0;
  public static final int maxBufferDurationMsLimit = 3600000;

  // seek高水位线的长度ms
  public static final int defaultSeekHighWaterMarkMs = -1;

  // 初次达到highWaterMark的高水位线的长度ms。初始化为100
  public static final int defaultFirstHighWaterMarkMs = 100;
  public static final int minFirstHighWaterMarkMs = 100;
  public static final int maxFirstHighWaterMarkMs = 5000;

  // 后续达到highWaterMark的高水位线的长度ms。初始化为1000
  public static final int defaultNextHighWaterMarkMs = 1000;
  public static final int minNextHighWaterMarkMs = 100;
  public static final int maxNextHighWaterMarkMs = 5000;

  // 最后达到highWaterMark的高水位线的长度ms。初始化为5000
  public static final int defaultLastHighWaterMarkMs = 5000;
  /**
   * Here the default of 5000 equals the maximum, while the first and next high-water marks have
   * defaults (100 and 1000) at or near the low end.
   */
  public static final int minLastHighWaterMarkMs = 100;
  public static final int maxLastHighWaterMarkMs = 5000;

  /**
   * Preload uses the same 2000 to 30000 ms range and 3000 default as bufferTimeBspMs below.
   */
  public static final int defaultPreloadDuration = 3000;
  public static final int minPreloadDuration = 2000;
  public static final int maxPreloadDuration = 30000;

  // minBufferTimeBspMs <= bufferTimeBspMs <= maxBufferTimeBspMs
  // 默认为3秒，最大30s
  public static final int defaultBufferTimeBspMs = 3000;
  public static final int minBufferTimeBspMs = 2000;
  public static final int maxBufferTimeBspMs = 30000;

  public static final int defaultDownloadConnectTimeoutMs = 3000;
  public static final int minDownloadConnectTimeoutMs = 1000;
  /**
   * The connect timeout ranges from 1 s to 10 s, with a default of 3 s.
   */
  public static final int maxDownloadConnectTimeoutMs = 10000;

  public static final int defaultDownloadReadTimeoutMs = 5000;
  /**
   * The read timeout's default equals its minimum of 5000 ms, and the range runs up to 60 s.
   */
  public static final int minDownloadReadTimeoutMs = 5000;
  public static final int maxDownloadReadTimeoutMs = 60000;

  // 默认为-1
  public static final int defaultSocketBufferSizeKB = -1;
  /**
   * The default of -1 lies below the 128 to 4096 KB range; the same holds for
   * defaultScopeRangeMaxBytes against its 1 to 10 MB range.
   */
  public static final int minSocketBufferSizeKB = 128;
  public static final int maxSocketBufferSizeKB = 4096;

  /**
   * The default 150 * MB is 157286400 bytes, allowed from 10485760 (10 MB) up to 1073741824 (1
   * GB).
   */
  public static final int defaultCacheBytesLimit = 150 * MB;
  public static final int minCacheBytesLimit = 10 * MB;
  public static final int maxCacheBytesLimit = 1 * GB;

  public static final int defaultBufferedDataSourceSizeKB = 32;
  public static final int minBufferedDataSourceSizeKB = 32;
  /**
   * 10 * 1024 KB is 10 MB; the default of 32 KB equals the minimum.
   */
  public static final int maxBufferedDataSourceSizeKB = 10 * 1024;


  // 默认为-1
  public static final int defaultScopeRangeMaxBytes = -1;
  public static final int minScopeRangeMaxBytes = 1 * MB;
  public static final int maxScopeRangeMaxBytes = 10 * MB;

}
