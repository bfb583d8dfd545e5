/*
 * Holds mutable timestamps for each connection phase (request, connect, race, complete) and turns
 * consecutive pairs into phase durations, plus a request-to-complete total. Every field defaults
 * to 0, which calc treats as unset, so any duration touching an unset or out-of-order stamp is -1
 * after a debug log.
 */
package com.kuaishou.live.longconnection.logger

// 建连相关耗时
data class TcpConnectCostTime(
    var requestConnectTimeMs: Long = 0,    // 请求连接时间
    var startConnectTimeMs: Long = 0,      // 开始建连时间
    var connectSuccessTimeMs: Long = 0,    // 连接成功时间
    var startRaceTimeMs: Long = 0,         // 开始竟速时间
    var raceSuccessTimeMs: Long = 0,       // 竟速成功时间
    var connectCompleteTimeMs: Long = 0,   // 连接完成时间
) {
    //做耗时统计，防止出现负数的情况
    private fun calc(endMs: Long, startMs: Long): Long {
        // Zero means the stamp was never set, so calc(500, 0) yields -1 rather than a misleading
        // 500.
        return if (startMs == 0L || endMs == 0L) {
            LiveStreamLogger.debugLog(
                "TcpConnectCostTime",
                "endMs:$endMs, startMs:$startMs"
            )
            -1
        } else if (endMs < startMs) {
            LiveStreamLogger.debugLog(
                "TcpConnectCostTime",
                "endMs:$endMs, startMs:$startMs"
            )
            -1
        } else {
            // Example: end 1300 and start 1000 give 300.
            endMs - startMs
        }
    }

    fun toRealConnectCost() = calc(startConnectTimeMs, requestConnectTimeMs)
    fun connectCost() = calc(connectSuccessTimeMs, startConnectTimeMs)
    fun toStartRaceCost() = calc(startRaceTimeMs, connectSuccessTimeMs)
    fun raceCost() = calc(raceSuccessTimeMs, startRaceTimeMs)
    fun toConnectCompleteCost() = calc(connectCompleteTimeMs, raceSuccessTimeMs)
    /**
     * Reads only the request and complete stamps, so it stays valid even when an intermediate
     * phase stamp is unset.
     */
    fun totalCost() = calc(connectCompleteTimeMs, requestConnectTimeMs)
}
