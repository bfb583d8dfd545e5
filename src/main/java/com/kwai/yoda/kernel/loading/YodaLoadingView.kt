package com.kwai.yoda.kernel.loading

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

/**
 * The loading page over a Yoda page (`yoda_loading_view` in the page's layout): shown with the
 * launch model's loading settings until the page hides it or its timeout passes. The loading
 * kinds that the `YodaLoading` resources draw (default, custom) are not built yet; each shows this
 * view with its timeout, as their start actions do.
 */
class YodaLoadingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /** The pending hide of the loading timeout, if one was set. */
    var loadingCountDown: Runnable? = null

    /** Whether the shown loading hides itself after its timeout. */
    var timeoutSet: Boolean = false

    fun hasTimeoutSet(): Boolean = timeoutSet

    fun showLoading(launchModel: LoadingLaunchModel?) {
        visibility = View.VISIBLE
        val loadingTimeoutMillis: Long = launchModel?.loadingTimeout ?: 0L
        if (loadingTimeoutMillis > 0) {
            val countDown = Runnable { hideLoading() }
            loadingCountDown = countDown
            postDelayed(countDown, loadingTimeoutMillis)
            timeoutSet = true
        }
    }

    fun hideLoading() {
        loadingCountDown?.let { removeCallbacks(it) }
        loadingCountDown = null
        visibility = View.GONE
    }
}
