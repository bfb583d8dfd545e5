package com.kwai.kop.services

/**
 * params is a single string, so structured data must be serialised first.
 */
interface IKopStatService {

    /**
     * @param eventName 事件名
     * @param params 其他参数
     */
    fun logEvent(eventName: String, params: String)
}
