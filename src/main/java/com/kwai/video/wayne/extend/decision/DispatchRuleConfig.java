/*
 * Gson model of the dispatch config; StrategyFetcher takes dispatchRuleApiHost from it to replace
 * dispatcherUrl.
 */
package com.kwai.video.wayne.extend.decision;

import com.google.gson.annotations.SerializedName;

/**
 * 端侧调度中心配置信息
 */
public class DispatchRuleConfig {

    @SerializedName("dispatchRuleApiHost")
    public String dispatchRuleApiHost;
}
