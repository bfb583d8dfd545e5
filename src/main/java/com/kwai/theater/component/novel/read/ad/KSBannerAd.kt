/*
 * Shows a banner ad inside the delegate's container by inflating a layout with a close button and
 * handing each successfully rendered KSTKBannerView to a BannerTranslateHelper. addBannerAd stores
 * the data, builds the layout on first use, starts an asynchronous render and arms a UI-thread
 * refresh timer. That timer calls BannerAdManager.refreshBannerAd and re-arms itself every
 * configured number of seconds. A close click or a failed render drops the helper and reports
 * onDislikeClicked to the delegate. setDelegate must be called first, because without a delegate
 * addBannerAd does nothing.
 */
package com.kwai.theater.component.novel.read.ad

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Space
import com.kuaishou.athena.reader_core.config.ReaderSharedPrefUtils
import com.kuaishou.novel.read.data.SkinType
import com.kwai.theater.component.novel.delegateimpl.BannerAdManager
import com.kwai.theater.component.novel.home.R
import com.kwai.theater.component.novel.monitor.NovelMonitor
import com.kwai.theater.component.novel.read.ad.view.KSTKBannerView
import com.kwai.theater.component.feedAd.banner.view.IBannerRenderStatusListener
import com.kwai.theater.component.feedAd.banner.widget.BannerAdChangeListener
import com.kwai.theater.component.novel.read.ad.wiget.BannerTranslateHelper
import com.kwai.theater.framework.core.response.model.AdResultData
import com.kwai.theater.framework.core.service.ServiceProvider
import com.velbeno.utility.Utils

class KSBannerAd : IBannerAd, View.OnClickListener {
    private var delegate: IBannerAd.Delegate? = null

    private var mIsRefreshBannerAd: Boolean = false
    private var readerAdBannerInfo: AdResultData? = null
    private var bannerView: KSTKBannerView? = null
    private var mNovelAdType: Int = 0

    /**
     * A single Runnable instance is kept so that doRefreshTask can remove the pending post before
     * posting it again.
     */
    private lateinit var refreshAdTask: Runnable

    private var mBannerContainer: FrameLayout? = null
    private var mCloseImgView: FrameLayout? = null
    private var mCloseImg: ImageView? = null
    private var mFlipperHelper: BannerTranslateHelper? = null

    /**
     * This listener is registered with the helper on setup, and none of its three callbacks acts.
     */
    private var mAdChangeListener: BannerAdChangeListener = object : BannerAdChangeListener {
        override fun onChange() {

        }

        override fun onShowEnd() {

        }

        override fun canShow() {

        }
    }

    init {
        refreshAdTask = Runnable {
            doRefreshAd()
        }
    }

    private fun doRefreshAd() {
        // Without a container the method returns before rescheduling, which ends the refresh loop.
        val parentView = this.delegate?.bannerAdContainerView() ?: return
        BannerAdManager.refreshBannerAd()
        doRefreshTask()
    }

    private fun doRefreshTask() {
        // Removing first keeps at most one refresh queued, so repeated calls to addBannerAd or
        // onSkinChanged do not stack timers.
        Utils.removeUiThreadCallbacks(refreshAdTask)
        // The duration is in seconds and falls back to 50 when the config or value is missing. For
        // example, 30 gives 30000 ms and 50 gives 50000 ms, while zero or a negative value
        // disables the auto refresh.
        val delay = delegate?.bannerAdConfig()?.duration ?: 50
        if (delay > 0) {
            Utils.runOnUiThreadDelay(refreshAdTask, (delegate?.bannerAdConfig()?.duration
                ?: 50) * 1000L)
        }
    }

    override fun addBannerAd(
        activity: Activity?,
        readerAdBannerInfo: AdResultData?,
        isRefreshBannerAd: Boolean,
        novelAdType: Int,
    ) {
        mIsRefreshBannerAd = isRefreshBannerAd
        this.readerAdBannerInfo = readerAdBannerInfo
        this.mNovelAdType = novelAdType

        this.delegate?.let {
            val parentView = it.bannerAdContainerView() ?: return
            // On a first add, a container whose first child is not a Space is treated as already
            // showing a banner. An empty container or a Space placeholder lets the add proceed.
            if (!isRefreshBannerAd && parentView.childCount > 0 && parentView.getChildAt(0) !is Space) {
                return
            }

            activity?.let { act ->
                if (act.isFinishing) {
                    // This return leaves addBannerAd itself, not only the let block.
                    return
                }
            }

            // A null helper means the layout was never built or was dropped by a close or a render
            // failure, so the layout is inflated into the container again.
            if (mFlipperHelper == null) {

                // Because parentView is passed as the root, the layout is attached to it and
                // parentView is returned, so the lookups below search the whole container.
                val contentView =
                    View.inflate(parentView.context, R.layout.layout_banner_ad, parentView)
                mBannerContainer = contentView.findViewById(R.id.novel_banner_container)
                mCloseImgView = contentView.findViewById(R.id.novel_banner_ad_close)
                mCloseImgView?.setOnClickListener(this)

                mCloseImg = contentView.findViewById(R.id.novel_banner_close_img)

                mCloseImg?.setImageResource(this.getBannerCloseImgResId())

                mFlipperHelper = BannerTranslateHelper(mBannerContainer)
                mFlipperHelper?.setAdChangeListener(mAdChangeListener)
            }

            getBannerView(activity, readerAdBannerInfo, novelAdType)
            doRefreshTask()
        }

    }

    /**
     * 获取banner 关闭按钮
     */
    private fun getBannerCloseImgResId(): Int {
        // The night skin uses the black close icon; every other skin uses the default icon.
        return if (ReaderSharedPrefUtils.getInstance().skin == SkinType.night.type) {
            R.drawable.novel_banner_ad_close_black
        } else {
            R.drawable.novel_banner_ad_close
        }
    }

    override fun onClick(v: View?) {
        // Clearing the helper makes the next addBannerAd inflate a fresh layout.
        mFlipperHelper = null
        this.delegate?.onDislikeClicked()

        NovelMonitor.reportNovelBannerClose(mNovelAdType)
        bannerView?.notifyCloseEvent()
    }

    override fun onSkinChanged() {
        // A skin change forces an ad refresh and restarts the timer. Without a container the
        // method returns early and the close icon is left as it was.
        val parentView = this.delegate?.bannerAdContainerView() ?: return
        BannerAdManager.refreshBannerAd()
        doRefreshTask()
        mCloseImg?.setImageResource(this.getBannerCloseImgResId())
    }

    override fun reset() {
        readerAdBannerInfo = null
    }

    override fun setDelegate(delegate: IBannerAd.Delegate?) {
        this.delegate = delegate
    }

    override fun clearAd() {
    }

    override fun adSource(): Int {
        return 1
    }

    private fun getBannerView(
        activity: Activity?,
        data: AdResultData?,
        novelAdType: Int,
    ): KSTKBannerView? {
        // Each call builds a new view from the context given by ServiceProvider and replaces the
        // previous bannerView reference.
        val context = ServiceProvider.getContext();
        bannerView = KSTKBannerView(context)
        if (bannerView?.parent != null) {
            (bannerView?.parent as ViewGroup).removeView(bannerView);
        }
        bannerView?.setLoadStatusListener(object : IBannerRenderStatusListener {

            override fun onRenderSuccess() {
                this@KSBannerAd.delegate?.setViewRenderFinishState(true)
                // The view reaches the helper only after rendering succeeds, so a failed render is
                // never displayed.
                this@KSBannerAd.mFlipperHelper?.addView(bannerView)
            }

            override fun onRenderFailed() {
                // A render failure is handled like a user close: the helper is dropped and the
                // delegate gets onDislikeClicked.
                mFlipperHelper = null;
                delegate?.onDislikeClicked();
            }

        });
        // With a null activity the view is created but never loaded, so neither render callback
        // fires.
        activity?.let {
            bannerView?.loadTKView(it, data, novelAdType)
        }
        return bannerView
    }
}
