package com.kwai.yoda.session.logger.webviewload

import com.google.gson.annotations.SerializedName
import java.util.concurrent.atomic.AtomicInteger

/**
 * How a page's responses were served: all of them, and of them from the disk cache, the memory
 * cache, a prefetch, a no-state prefetch and an offline package (a response may count in several).
 */
class ResponseInfo {
    @SerializedName("cnt")
    @JvmField
    val cnt = AtomicInteger(0)

    @SerializedName("disk_cnt")
    @JvmField
    val diskCnt = AtomicInteger(0)

    @SerializedName("memory_cnt")
    @JvmField
    val memoryCnt = AtomicInteger(0)

    @SerializedName("prefetch_cnt")
    @JvmField
    val prefetchCnt = AtomicInteger(0)

    @SerializedName("prefetch_no_state_cnt")
    @JvmField
    val prefetchNoStateCnt = AtomicInteger(0)

    @SerializedName("hy_cnt")
    @JvmField
    val hyCnt = AtomicInteger(0)
}
