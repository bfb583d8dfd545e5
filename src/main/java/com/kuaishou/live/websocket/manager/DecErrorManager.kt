/*
 * Handles a decompression error for one payload type. It disables zstd decompression for that type
 * at once, then after a random delay builds a CSDecError report and hands it to messageSender on
 * the pipeline. The delay spreads reports over a window taken from liveDictConfig, or over a
 * default when that config is absent or its value is zero.
 */
package com.kuaishou.live.websocket.manager

import com.kuaishou.common.netty.NanoSocketMessageUtil
import com.kuaishou.live.longconnection.logger.LiveStreamLogger
import com.kuaishou.live.longconnection.zstd.LiveDictConfig
import com.kuaishou.live.longconnection.zstd.LivePayloadTypeDictConfig
import com.kuaishou.live.longconnection.zstd.ZstdDictConfigUtils
import com.kuaishou.live.websocket.LiveWebSocketImpl
import com.kuaishou.socket.nano.SocketMessages

/**
 * 直播WebSocket解压缩错误管理器
 *
 * 负责管理和处理直播过程中的解压缩错误，提供错误消息的发送和延迟管理功能。
 *
 * 主要功能：
 * - 处理解压缩错误并生成相应的错误消息
 * - 提供随机延迟机制，延迟发送错误消息
 * - 更新Zstd解压缩配置
 *
 */
class DecErrorManager(
    private val pipelineProvider: LiveWebSocketImpl.PipelineProvider,
    private val messageSender: (SocketMessages.SocketMessage) -> Unit,
    private val liveDictConfig: LiveDictConfig?
) {

    companion object {
        private const val TAG = "DecErrorManager"
    }

    /**
     * 创建解压缩错误消息
     * @param code 错误代码
     * @param payloadId 载荷类型ID
     * @param dictConfig 字典配置信息
     * @return 封装好的错误消息
     */
    private fun createDecErrorMessage(
        code: Int,
        payloadId: Int,
        dictConfig: LivePayloadTypeDictConfig?
    ): SocketMessages.SocketMessage {
        val errorMessage = SocketMessages.CSDecError().apply {
            this.code = code
            this.payloadType = payloadId
            // Without a dictionary config the version and compression type stay at the message
            // defaults, and only the code and payload type are set.
            if (dictConfig != null) {
                this.dictVersion = dictConfig.mDictVersion
                this.compressionType = dictConfig.mCompressionType
            }
        }
        return NanoSocketMessageUtil.pack(errorMessage, 5)
    }

    /**
     * 生成随机延迟时间（毫秒）
     * @return 随机延迟时间，单位毫秒
     */
    private fun generateRandomDelayMs(): Long {
        // The window is counted in seconds and multiplied by 1000 below.
        var csErrorScatterMillis = 10L // 默认10秒
        if (liveDictConfig != null) {
            // Zero counts as unset and keeps the 10-second default; any other configured value
            // replaces it.
            if (liveDictConfig.mDictCompressCsErrorScatter != 0L) {
                csErrorScatterMillis = liveDictConfig.mDictCompressCsErrorScatter
            }
        } else {
            LiveStreamLogger.debugLog(TAG, "generateRandomDelayMs: liveDictConfig is null")
        }

        // 生成 [0, csErrorScatterMillis * 1000) 毫秒范围内的随机延迟
        val delayMs = (Math.random() * csErrorScatterMillis * 1000).toLong()
        // For a window of 10, a random factor of 0.25 gives 0.25 * 10 * 1000 = 2500 ms; results
        // fall in [0, 10000).
        LiveStreamLogger.debugLog(TAG, "generateRandomDelayMs: $delayMs")
        return delayMs
    }

    /**
     * 发送解压缩错误消息
     * @param errorCode 错误码
     * @param payloadType 载荷类型
     * @param payloadTypeDictConfig 字典配置类
     */
    fun sendDecErrorMessage(
        errorCode: Int,
        payloadType: Int,
        payloadTypeDictConfig: LivePayloadTypeDictConfig?
    ) {
        // 遇到解压缩错误则禁用zstd并更新字典
        ZstdDictConfigUtils.updateAndDisableZstdDecompression(payloadType, liveDictConfig)

        // 随机延迟后上报
        val randomDelayMs = generateRandomDelayMs()

        // Only the report is delayed, since decompression is already disabled by the time this is
        // posted; the message is built when the task runs.
        pipelineProvider.pipeline.postDelayed(object : Runnable {
            override fun run() {
                messageSender.invoke(createDecErrorMessage(errorCode, payloadType, payloadTypeDictConfig))
            }
        }, randomDelayMs)
    }
}
