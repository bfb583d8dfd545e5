/*
 * Builds one chapter-end AdStrategy for a chapter index on first read and caches it. The first
 * access asks the KnAdManagerDelegate from ReaderConfig for a random strategy for that index. It
 * wraps the result with a fixed request type of 1 and stores the wrapper for later reads.
 */
package com.kuaishou.novel.read.ad.model

import androidx.annotation.Keep
import com.kuaishou.athena.reader_core.delegate.ReaderConfig
import com.kuaishou.athena.reader_core.utils.LogUtils
import com.kuaishou.novel.read.ad.delegate.KnAdManagerDelegate
import com.kuaishou.novel.read.ad.strategy.AdStrategy
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

/**
 * Holds the chapter-end ad strategy of a chapter; it is picked once and then reused.
 */
@Keep
data class ChapterAdInfo(
    val index: Int = 0,
) {
    /**
     * Declared in the class body, so data-class equals and copy ignore it.
     */
    private var chapterEndAdStrategy: AdStrategy? = null
    val chapterEndAd: AdStrategy
        get() {
            val patchRef = PatchProxy.apply(this, ChapterAdInfo::class.java, "2")
            if (patchRef != PatchProxyResult::class.java) {
                return patchRef as AdStrategy
            }
            LogUtils.d(TAG, "getChapterEndAd index: $index")
            chapterEndAdStrategy?.let {
                LogUtils.d(TAG, "getChapterEndAd chapterEndAdStrategy: ${chapterEndAdStrategy?.model}")
                return it
            }
            // If no delegate is registered or it returns null, s is null and the wrapper falls
            // back to the FREE style with a null model. That fallback is cached too, so later
            // reads do not ask the delegate again.
            val s = ReaderConfig.getDelegate(KnAdManagerDelegate::class.java)
                ?.randomAdStrategy(index)
            LogUtils.d(TAG, "getChapterEndAd randomAdStrategy s: $s")
            val ads = object : AdStrategy {
                // Read from s on every access, while model is copied once and can be reassigned.
                override val adLineType: NovelAdStyle
                    get() = s?.adLineType ?: NovelAdStyle.FREE
                override val requestAdType: Int
                    get() = 1
                override var model: AdStrategyModel? = s?.model

                // Locks only for COUNTDOWN with a positive delayTime, so a delayTime of 0 gives no
                // lock.
                override fun needLock(): Boolean =
                    adLineType == NovelAdStyle.COUNTDOWN && delayTime > 0
            }
            chapterEndAdStrategy = ads
            return ads
        }

    companion object {
        private const val TAG = "ChapterAdInfo"
    }
}
