/*
 * Holds one ad slot for a reader page: it requests an ad view through KnAdManagerDelegate, centres
 * it in a container it inflates once, and passes that container to a callback. requestAd stores
 * the callback and sets loadingAd. The result lambda in doRequestAd then either caches the view in
 * the delegate's adViewCacheMap or falls back to onShowError. The clear flag is set by clear() and
 * reset by the next requestAd; while it is set, a late result only releases loadingAd. Equality
 * and hashing use only index and adStrategy, so the model stays a stable map key while its other
 * fields change.
 */
package com.kuaishou.novel.read.ad.model

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.annotation.Keep
import com.kuaishou.athena.reader_core.ad.model.ReaderAdPondInfo
import com.kuaishou.athena.reader_core.core.ReaderClient
import com.kuaishou.athena.reader_core.delegate.ReaderConfig
import com.kuaishou.athena.reader_core.utils.LogUtils
import com.kuaishou.athena.reader_core.utils.invisible
import com.kuaishou.athena.reader_core.utils.visible
import com.kuaishou.novel.read.R
import com.kuaishou.novel.read.ad.delegate.KnAdManagerDelegate
import com.kuaishou.novel.read.ad.strategy.AdStrategy
import com.kuaishou.novel.read.ad.util.assembleAdTextV2
import java.util.concurrent.atomic.AtomicBoolean

/**
 * adStrategy defaults to the delegate's middlePageAdType when the model is built, and it is null
 * when getDelegate returns null.
 */
@Keep
data class PageAdModel constructor(var index: Int = 0, var adStrategy: AdStrategy? = ReaderConfig.getDelegate(
    KnAdManagerDelegate::class.java)?.middlePageAdType) {

    companion object {
        private const val TAG: String = "PageAdModel"

    }
    var success: Boolean = false
    var adPondInfo: ReaderAdPondInfo? = null

    /**
     * Stops requests from overlapping: requestAd sets it to true, and every branch of the result
     * lambda, as well as reset, sets it back to false.
     */
    internal lateinit var loadingAd: AtomicBoolean

    internal var clear: Boolean = false

    /**
     * The result lambda reads this field, not the parameter, so a later requestAd call that
     * replaces it sends the result to the newest callback.
     */
    internal var cb: ((View) -> Unit)? = null

    internal var adStrategyModel: AdStrategyModel? = null

    /**
     * Inflated on first use and reused for every ad this model shows; it is the view passed to cb.
     */
    private val parentView by lazy {
        (View.inflate(ReaderClient.instance.context,
            R.layout.layout_ad_parent, null) as ViewGroup)
    }

    init {
        loadingAd = AtomicBoolean(false)
        adStrategyModel = adStrategy?.model
    }

    private fun doRequestAd(page: Int, cb: ((View) -> Unit)? = null) {
        ReaderConfig.getDelegate(KnAdManagerDelegate::class.java)?.requestAd(this) { adView, result ->
            LogUtils.d(TAG, "doRequestAd result=$result, page=$page, view=$adView, cb=$cb, this.cb=${this.cb}")
            // A result that arrives after clear() must not reattach any views, so it only frees
            // the loading flag to let a new request start.
            if (clear) {
                loadingAd.set(false)
                return@requestAd
            }

            // Detach the container and the ad view from their current parents
            runCatching {
                val parent = parentView.parent
                when (parent) {
                    is ViewGroup -> parent.removeView(parentView)
                }

                // The container itself is skipped here, so an ad view that is already its child
                // stays attached and the re-add below is not needed.
                adView?.parent?.takeIf {
                    it != parentView
                }?.let {
                    when (it) {
                        is ViewGroup -> it
                        else -> null
                    }
                }?.removeView(adView)
            }

            if (result && adView != null) {
                // The container's content is replaced only when the ad view is not already its
                // child; calling removeAllViews first keeps at most one ad in the container.
                if (adView.parent != parentView) {
                    val p = parentView
                    kotlin.runCatching {
                        p.removeAllViews()

                        p.addView(adView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT).also { layoutParams ->
                            layoutParams.gravity = Gravity.CENTER
                        })
                    }
                }

                parentView.findViewById<LinearLayout>(R.id.tv_ad_layout)?.also {
                    // The text row is hidden only when a strategy model exists and its textList is
                    // non-null and empty; a null model or a null list leaves the row visible.
                    if (adStrategyModel?.textList?.isEmpty() == true && adStrategyModel != null) {
                        it.visibility = View.INVISIBLE
                    } else {
                        it.visibility = View.VISIBLE
                        adStrategy?.let { strategy ->
                            it.assembleAdTextV2(strategy, adStrategyModel)
                        }
                    }
                }
                // The cache is keyed by this model; because equals compares only index and
                // adStrategy, any model with the same pair maps to the same entry.
                ReaderConfig.getDelegate(KnAdManagerDelegate::class.java)?.adViewCacheMap?.put(this, adView)
                loadingAd.set(false)
                success = true

                this.cb?.invoke(parentView)
            } else {
                // Even on failure the callback gets the container, which onShowError may have
                // filled with the returned view.
                val localCb = this.cb
                ReaderConfig.getDelegate(KnAdManagerDelegate::class.java)?.adViewCacheMap?.remove(this)
                onShowError(adView)
                loadingAd.set(false)
                success = false
                localCb?.invoke(parentView)
            }
        }
    }

    private fun doRequestCoinAd(page: Int) {
        LogUtils.d(TAG, "doRequestCoinAd page: $page")
        parentView.findViewById<LinearLayout>(R.id.tv_ad_layout)?.also {
            if (adStrategyModel?.textList?.isEmpty() == true && adStrategyModel != null) {
                it.invisible()
            } else {
                it.visible()
            }
        }
    }

    /**
     * Shows a non-null ad view even after a failed request and forces the text row visible; a null
     * view, or one already in the container, leaves the container unchanged.
     */
    internal fun onShowError(adView: View?) {
        if (adView != null && adView.parent != parentView) {
            val p = parentView
            runCatching {
                p.removeAllViews()
                kotlin.runCatching {
                    p.addView(adView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT).also { layoutParams ->
                        layoutParams.gravity = Gravity.CENTER
                    })
                }
            }
            p.findViewById<LinearLayout>(R.id.tv_ad_layout)?.also {
                it.visibility = View.VISIBLE
                adStrategy?.let { strategy -> it.assembleAdTextV2(strategy, adStrategyModel) }
            }
        }
    }

    fun requestAd(page: Int, cb: ((View) -> Unit)? = null) {
        clear = false
        this.cb = cb

        // A call made while a request is in flight only replaces cb, so the pending result goes to
        // the newest callback.
        if (loadingAd.get()) {
            return
        }
        loadingAd.set(true)
        // For coin ads with a callback, only the text row's visibility is set first; the normal
        // request still follows.
        if (adStrategy?.adLineType == NovelAdStyle.COIN && cb != null) {
            doRequestCoinAd(page)
        }
        doRequestAd(page, cb)
    }

    fun clear() {
        clear = true
        reset()
        // Removes every child from the container's current parent, not only the container itself.
        val parent = parentView.parent
        when (parent) {
            is ViewGroup -> parent.removeAllViews()
        }
    }

    fun destory() {
        ReaderConfig.getDelegate(KnAdManagerDelegate::class.java)?.onPageDestory()
    }

    fun remove() {
        ReaderConfig.getDelegate(KnAdManagerDelegate::class.java)?.adViewCacheMap?.remove(this)
    }

    fun reset() {
        LogUtils.d(TAG, "reset")
        loadingAd.set(false)
        success = false
        adPondInfo = null
        parentView.removeAllViews()
        cb = null
    }

    override fun equals(other: Any?): Boolean {
        return if (this === other) true
        else if (other !is PageAdModel) false
        else if (index != other.index) false
        else adStrategy == other.adStrategy
    }

    /**
     * Example: index 3 with a null adStrategy gives 31 * 3 + 0 = 93.
     */
    override fun hashCode(): Int {
        var result = index
        result = 31 * result + (adStrategy?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "PageAdModel(index=$index, adStrategy=$adStrategy)"
    }

}
