package com.kwai.bridge.profiler

import com.kwai.bridge.context.BridgeContext2

/**
 * 调用js函数，js执行完成后向客户端发起调用触发的性能监控回调
 */
interface ProfilerCallback {
    /**
     * 开始进行桥分发
     */
    fun onRequestBegin(context: BridgeContext2)

    /**
     * 结束桥分发
     */
    fun onRequestEnd(context: BridgeContext2)

    /**
     * js 开始后台处理
     */
    fun onResponseBegin(context: BridgeContext2)

    /**
     * js 结束后台处理
     */
    fun onResponseEnd(context: BridgeContext2)

    /**
     * 通知响应数据到WebView
     */
    fun onSendBegin(context: BridgeContext2)

    /**
     * 回调开始执行
     */
    fun onCallbackBegin(context: BridgeContext2)

    /**
     * 回调执行结束
     */
    fun onFinish(context: BridgeContext2, success: Boolean)

    /**
     * js侧发起的调用完成后, JsBridge触发 sessionStart
     */
    fun onSessionStart(context: BridgeContext2)
}
