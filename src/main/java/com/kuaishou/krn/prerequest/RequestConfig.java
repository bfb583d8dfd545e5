package com.kuaishou.krn.prerequest;

import com.kwai.kds.networkoptimize.KdsRequestCommonConfig;

/**
 * One request that a KRN page has sent ahead of its JavaScript (a pre-request), as the switch and
 * the page's config give it (read by Gson): KDS's common request fields, under the same names, which
 * KrnNetworkUtil.buildPreRequestConfig hands KDS's network optimizer.
 */
public class RequestConfig extends KdsRequestCommonConfig {
}
