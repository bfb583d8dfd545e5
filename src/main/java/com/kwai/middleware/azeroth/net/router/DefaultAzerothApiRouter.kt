/*
 * Serves base URLs from a fixed list and advances one entry each time nextBaseUrl is called,
 * wrapping past the last entry. For example, with three URLs the index goes 0, 1, 2, 0.
 */
package com.kwai.middleware.azeroth.net.router

import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import okhttp3.Request
import okhttp3.Response

/**
 * 带退路的默认路由对象
 */
class DefaultAzerothApiRouter(private val baseUrlList: List<String>) : AzerothApiRouter() {

    /**
     * Index into baseUrlList. It only changes through the modulo step below, so it stays between 0
     * and size-1 for a non-empty list.
     */
    private var mCurrentIndex: Int = 0

    override fun getCurrentBaseUrl(request: Request): String {
        val patchProxyResult = PatchProxy.applyOneRefs(request, this, DefaultAzerothApiRouter::class.java, "1")
        if (patchProxyResult != PatchProxyResult::class.java) {
            return patchProxyResult as String
        }
        return if (baseUrlList.isEmpty()) "" else baseUrlList[mCurrentIndex]
    }

    override fun nextBaseUrl(response: Response) {
        if (PatchProxy.applyVoidOneRefs(response, this, DefaultAzerothApiRouter::class.java, "2")) {
            return
        }
        // Nothing to rotate through without base urls
        if (baseUrlList.isEmpty()) {
            return
        }
        mCurrentIndex = (mCurrentIndex + 1) % baseUrlList.size
    }
}
