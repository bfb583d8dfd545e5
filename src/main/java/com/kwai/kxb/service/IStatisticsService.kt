package com.kwai.kxb.service

/**
 * 埋点服务
 */
interface IStatisticsService {

    /**
     * 日志事件
     */
    fun logEvent(event: String, params: String)
}
