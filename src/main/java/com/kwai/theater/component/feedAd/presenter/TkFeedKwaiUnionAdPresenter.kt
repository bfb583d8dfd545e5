/*
 * Turns a failed card load into a native small action bar under a detail-page ad. onCreate finds
 * the views and builds a child Presenter around TkCardKwaiUnionPresenter, passing it the load
 * listener and the small-bar listener, so onCreate must run before onBind. onBind binds the child
 * and resolves the union ad template and action-bar data. The first load failure reported by the
 * child swaps the card containers for the small bar, reports render start and success, and routes
 * bar clicks to AdClickHelper. When thirdFeedAdRenderType is not 0, the bottom area is hidden on
 * bind and shown again on unbind.
 */
package com.kwai.theater.component.feedAd.presenter

import android.animation.ObjectAnimator
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import com.kwad.sdk.core.report.TubeReportParamBuilder
import com.kwad.sdk.core.report.ReportRequestBuilder
import com.kwad.sdk.core.report.UnionAdReporter
import com.kwai.theater.component.base.core.download.helper.AdClickHelper
import com.kwai.theater.component.base.core.webview.jshandler.WebCardSetSmallBarHandler
import com.kwai.theater.component.base.core.webview.zalnedex.listener.AdTkLoadListener
import com.kwai.theater.component.feedAd.R
import com.kwai.theater.component.feedAd.actionbar.normal.ActionBarNormalData
import com.kwai.theater.component.feedAd.actionbar.normal.AdSmallActionBar
import com.kwai.theater.component.feedAd.monitor.AdFeedMonitor
import com.kwai.theater.component.model.response.helper.DetailInfoHelper
import com.kwai.theater.component.model.response.model.DetailInfo
import com.kwai.theater.component.slide.detail.detail.DetailBasePresenter
import com.kwai.theater.framework.config.config.ConfigManagerSingle
import com.kwai.theater.framework.core.mvp.Presenter
import com.kwai.theater.framework.core.response.model.AdTemplate
import com.kwai.theater.framework.core.utils.SafeRunnable
import com.kwai.theater.utility.Utils
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Hosts a child presenter that renders the Zalnedex card and falls back to the native small
 * action bar once the card fails to load.
 */
class TkFeedKwaiUnionAdPresenter : DetailBasePresenter() {
    private val TAG = "TkFeedKwaiUnionAdPresenter"
    /**
     * Container for the child card presenter; it is created, bound, unbound and destroyed in step
     * with this presenter.
     */
    private var mPresenter: Presenter? = null

    /**
     * Passed to the small action bar in bindData during the fallback.
     */
    private var mBottomContentContainer: ViewGroup? = null
    /**
     * The native fallback bar. It stays GONE from creation and every bind until a load failure
     * makes it visible.
     */
    private var mSmallActionBar: AdSmallActionBar? = null

    private var mDetailInfo: DetailInfo? = null
    /**
     * Union ad resolved from the detail info in onBind; used as the ad template for fallback
     * clicks.
     */
    private var mUnionAdTemplate: AdTemplate? = null
    /**
     * Source of the download helper used on fallback clicks. A click does nothing beyond the
     * monitor report while this is null.
     */
    private var mActionBarNormalData: ActionBarNormalData? = null

    /**
     * Taken from elapsedRealtime when the fallback starts and passed to
     * reportActionBarRenderSucceed.
     */
    private var mStartTime: Long = 0
    /**
     * Guards the fallback so a repeated load-failure callback builds and reports the small bar
     * only once per binding; it is reset on unbind.
     */
    private val mHasHandleError = AtomicBoolean(false)

    /**
     * Called through WebCardSetSmallBarHandler by the child presenter; the view work is posted to
     * the UI thread via Utils.postOnUiThread.
     */
    private val mSmallBarListener = WebCardSetSmallBarHandler.SmallBarListener { data ->
        Utils.postOnUiThread(object : SafeRunnable() {
            override fun doTask() {
                // Without the action container the callback does nothing; the author and
                // transitions views are optional.
                val actionView = findViewById<View>(R.id.feed_ad_action_container) ?: return
                val authorView = findViewById<View>(R.id.ksad_bottom_author_name_container)
                val actionContainer = findViewById<View>(R.id.transitions_container)
                // visibility 1 fades the action container in, anything else fades it out
                val animator = ObjectAnimator.ofFloat(
                    actionView, "alpha",
                    if (data.visibility == 1)
                        0f else 1f,
                    if (data.visibility == 1)
                        1f else 0f
                )
                animator.duration = 300
                animator.interpolator = AccelerateInterpolator()
                animator.start()
                // These two views switch at once while the alpha animates; INVISIBLE keeps their
                // layout space.
                authorView?.visibility =
                    if (data.visibility == 1) View.VISIBLE else View.INVISIBLE
                actionContainer?.visibility =
                    if (data.visibility == 1) View.VISIBLE else View.INVISIBLE
            }

        })
    }

    /**
     * Handed to the child presenter in onCreate; onDestroy sets this field to null.
     */
    private var mAdTkLoadListener: AdTkLoadListener? = object : AdTkLoadListener {
        // Every load failure goes to the fallback; the template id and scene are not used.
        override fun onTkLoadFailed(templateId: String, tkReaderScene: String) {
            handleTkAdFailed()
        }

        // A successful load needs no action here, so the card stays in place.
        override fun onTkLoadSuccess(
            templateId: String,
            startTime: Long,
            endTime: Long,
            elapsedTime: Long
        ) {
        }
    }

    /**
     * Extra data attached to each small-bar report and click: the tube id, or an empty string when
     * the detail info or tube info is missing, plus the jump source of the caller's slide scene.
     */
    private fun appendUnionExtData(): String {
        return TubeReportParamBuilder.obtain()
            .setTubeId(mDetailInfo?.tubeInfo?.tubeId ?: "")
            .setJumpSource(mCallerContext.mAdTemplate.mSlideLocalScene.jumpSource)
            .build()
    }

    private val mSmallActionBarListener = object : AdSmallActionBar.SmallActionBarListener {
        override fun onAdClick(isConvert: Boolean) {
            // Sent on every click, even when mActionBarNormalData is null and no click handling
            // follows.
            AdFeedMonitor.reportConvertAdUserClicked(
                mCallerContext.mAdTemplate,
                5,
                true
            )
            mActionBarNormalData?.let {
                // Click type is 51 when isConvert is true and 1 otherwise, e.g. onAdClick(false)
                // sends 1 with the union ext data.
                AdClickHelper.handlerAdClick(
                    AdClickHelper.AdClickConfig.obtain(context)
                        .setAdTemplate(mUnionAdTemplate)
                        .setApkDownloadHelper(it.unionAdDownloadHelper)
                        .setNeedReport(true)
                        .setEnablePauseByView(true)
                        .setCloseCompliance(true)
                        .setClientParams(
                            ReportRequestBuilder()
                                .setClickType(if (isConvert) 51 else 1)
                                .setExtData(appendUnionExtData())
                                .build()
                        )
                )
            }
        }

        override fun onSmallWeakBarStartShow() {
            mDetailInfo?.let {
                // Event 808 is reported against the detail info's own adTemplate, and is skipped
                // when there is no detail info.
                UnionAdReporter.reportAdEvent(
                    it.adTemplate,
                    808,
                    ReportRequestBuilder()
                        .setExtData(appendUnionExtData())
                        .build()
                )
            }
        }

        override fun onSmallWeakLightBarStartShow() {
            mDetailInfo?.let {
                // Same as the weak-bar report above, but with event 729.
                UnionAdReporter.reportAdEvent(
                    it.adTemplate,
                    729,
                    ReportRequestBuilder()
                        .setExtData(appendUnionExtData())
                        .build()
                )
            }
        }
    }

    private fun handleTkAdFailed() {
        // After the first failure in a binding, later calls return here; onUnbind clears the flag.
        if (mHasHandleError.get()) {
            return
        }
        // Shows the bottom content and toolbar and hides the card, action container and big bar.
        showBottomArea()

        mHasHandleError.set(true)
        mStartTime = SystemClock.elapsedRealtime()
        AdFeedMonitor.reportActionBarRenderStart(
            mCallerContext.mAdTemplate,
            "",
            5,
            true
        )

        findViewById<View>(R.id.feed_ad_action_container).visibility = View.GONE
        findViewById<View>(R.id.feed_ad_card_container).visibility = View.GONE

        mSmallActionBar?.let {
            it.visibility = View.VISIBLE
        }

        // Replaces the data built in onBind with data from the caller's ad template, so later
        // clicks use this download helper.
        mActionBarNormalData =
            ActionBarNormalData.createFromUnionAd(mCallerContext.mAdTemplate.adTemplate)

        // Binds the data, container and click listener, then marks the bar as not hideable and
        // shows it.
        mSmallActionBar?.bindData(mActionBarNormalData, mBottomContentContainer, mSmallActionBarListener)
        mSmallActionBar?.setForbidHidde(true)
        mSmallActionBar?.showActionBar()
        mSmallActionBar?.initClickListener()

        // Uses the same arguments as the start report, plus mStartTime.
        AdFeedMonitor.reportActionBarRenderSucceed(
            mCallerContext.mAdTemplate,
            "",
            5,
            true,
            mStartTime
        )
    }

    /**
     * Used when thirdFeedAdRenderType is not 0. It hides the whole bottom area, including the
     * content container and toolbar.
     */
    private fun hideBottomArea() {
        findViewById<View>(R.id.feed_ad_action_container).visibility = View.GONE
        findViewById<View>(R.id.feed_ad_card_container).visibility = View.GONE
        findViewById<View>(R.id.ksad_bottom_content_container).visibility = View.GONE
        findViewById<View>(R.id.slide_detail_ad_big_action_bar).visibility = View.GONE
        findViewById<View>(R.id.ksad_photo_detail_bottom_toolbar).visibility = View.GONE
    }

    private fun showBottomArea() {
        findViewById<View>(R.id.feed_ad_action_container).visibility = View.GONE
        findViewById<View>(R.id.feed_ad_card_container).visibility = View.GONE
        findViewById<View>(R.id.ksad_bottom_content_container).visibility = View.VISIBLE
        findViewById<View>(R.id.slide_detail_ad_big_action_bar).visibility = View.GONE
        findViewById<View>(R.id.ksad_photo_detail_bottom_toolbar).visibility = View.VISIBLE
    }

    /**
     * The config is read on each call, once in onBind and again in onUnbind.
     */
    private fun isShowFeedAdBottomArea(): Boolean {
        return ConfigManagerSingle.getInstance().thirdFeedAdRenderType() == 0
    }

    override fun onBind() {
        super.onBind()

        // Re-hides the small bar on every bind so a fallback from a previous binding does not
        // remain.
        mDetailInfo = mCallerContext.mAdTemplate
        mSmallActionBar?.setForbidHidde(true)
        mSmallActionBar?.visibility = View.GONE

        // The child is bound before the union data is resolved; a failure it reports during bind
        // uses the data built in handleTkAdFailed.
        mPresenter?.bind(mCallerContext)
        mDetailInfo?.let {
            mUnionAdTemplate = DetailInfoHelper.getUnionAd(it)
            mActionBarNormalData = ActionBarNormalData.createFromUnionAd(mUnionAdTemplate)
        }
        if (!isShowFeedAdBottomArea()) {
            hideBottomArea()
        }
    }

    /**
     * Each view is looked up once here, and the same references are reused across bindings.
     */
    override fun onCreate() {
        super.onCreate()

        mBottomContentContainer = findViewById(R.id.ksad_bottom_content_container)
        mSmallActionBar = findViewById(R.id.slide_detail_ad_small_bar)
        mSmallActionBar?.setForbidHidde(true)
        mSmallActionBar?.visibility = View.GONE

        mPresenter = Presenter()
        mPresenter?.addPresenter(
            TkCardKwaiUnionPresenter(
                mAdTkLoadListener,
                mSmallBarListener
            )
        )
        // Attaches the child presenter to this presenter's root view.
        mPresenter?.create(rootView)
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter?.destroy()
        // The child is destroyed first, then the load listener reference is dropped.
        mAdTkLoadListener = null
    }

    override fun onUnbind() {
        super.onUnbind()
        mPresenter?.unbind()
        // Re-arms the fallback for the next binding and restores the bottom area that onBind hid.
        mHasHandleError.set(false)
        if (!isShowFeedAdBottomArea()) {
            showBottomArea()
        }
    }
}
