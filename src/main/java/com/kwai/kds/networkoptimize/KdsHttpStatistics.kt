package com.kwai.kds.networkoptimize

/**
 * The statistics of one request that KDS's network optimizer sent (kept in the request's tag by
 * KdsNetworkUtil.setKrnHttpStatistics): the share of successful API calls that are logged.
 */
class KdsHttpStatistics(val apiSuccessLogRatio: Double)
