/*
 * Shows a three-column grid of recommended tubes in an introduction panel and reloads it on bind
 * and whenever the change button is tapped. onCreate must run first: it looks up the views and
 * picks the styling from UI2.isNewRecStyle, and onBind then uses those lateinit views. onBind
 * builds the page list and adapters, wires the RecyclerView, registers the observer and starts the
 * first load. The observer stops the button's spin when a load ends or fails, and shows an empty
 * state only when no items exist. btnAnimator is shared by the refresh path, the observer and
 * onUnbind.
 */
package com.kwai.theater.component.slide.detail.panel.introduction.rec

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.graphics.Color
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.kwai.theater.component.base.pagelist.PageListObserver
import com.kwai.theater.component.base.pagelist.PageListObserverAdapter
import com.kwai.theater.component.base.utils.UI2
import com.kwai.theater.component.base.widget.KSPageLoadingView
import com.kwai.theater.component.base.widget.recycler.PhotoItemDecoration
import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter
import com.kwai.theater.component.base.widget.recycler.RecyclerHeaderFooterAdapter
import com.kwai.theater.component.model.conan.ConanLogReporter
import com.kwai.theater.component.model.conan.model.ClickMetaData
import com.kwai.theater.component.model.conan.model.ConanLogExpParam
import com.kwai.theater.component.slide.detail.R
import com.kwai.theater.component.slide.detail.panel.introduction.mvp.PanelIntroductionBasePresenter
import com.kwai.theater.framework.core.model.TubeInfo
import com.kwai.theater.framework.core.utils.toast.AppToastUtil
import com.kwai.theater.utility.NetUtil
import com.kwai.theater.utility.Utils
import com.kwai.theater.utility.ViewUtils

class PanelIntroductionRecListPresenter : PanelIntroductionBasePresenter() {
    private lateinit var mPageLoadingContainer: View

    private lateinit var mTitle: TextView

    private lateinit var mRecChangeBtn: View

    private lateinit var mRecyclerAdapter: RecyclerAdapter<TubeInfo, *>

    private lateinit var mRecyclerHeaderFooterAdapter: RecyclerHeaderFooterAdapter

    private var btnAnimator: ObjectAnimator? = null

    private lateinit var mPageLoadingText: TextView

    private lateinit var mLoadingView: KSPageLoadingView
    private lateinit var mRecyclerView: RecyclerView

    private lateinit var mPageList: PanelIntroductionPageList

    /**
     * Both callbacks stop the spin and call showDataLoadError. That call changes nothing when
     * items are present, so a successful load only clears the loading UI.
     */
    private val pageListObserver: PageListObserver = object : PageListObserverAdapter() {
        override fun onFinishLoading(
            isRefresh: Boolean,
            hasMore: Boolean
        ) {
            mLoadingView.hide()
            mPageLoadingText.setVisibility(View.GONE)
            stopRotateRecChangeBtn()
            showDataLoadError()
        }

        override fun onError(
            isRefresh: Boolean,
            errorCode: Int,
            errorMsg: String
        ) {
            showDataLoadError()
            stopRotateRecChangeBtn()
        }
    }

    /**
     * isFastClick drops rapid repeat taps. In the new style the button always spins, and offline
     * it is cancelled after 600 ms, which is one animator cycle. In the old style an offline tap
     * shows a network toast and the button does not spin.
     */
    private fun doRefresh() {
        if (ViewUtils.isFastClick()) {
            return
        }
        val newRecStyle = UI2.isNewRecStyle()
        if (newRecStyle) {
            rotateRecChangeBtn()
            if (NetUtil.isNetworkConnected(this.context)) {
                mPageList.refresh()
            } else {
                // Without network, only spin the button briefly
                Utils.runOnUiThreadDelay({ btnAnimator?.cancel() }, 600)
            }
        } else {
            if (NetUtil.isNetworkConnected(this.context)) {
                rotateRecChangeBtn()
                mPageList.refresh()
            } else {
                AppToastUtil.showNetWorkError(this.context)
            }
        }
    }

    /**
     * Must run before initRecyclerView, which reads mPageList and both adapters; reading a
     * lateinit property before assignment throws.
     */
    private fun initData() {
        val enterTemplate = mCallerContext.mTubePanelParam.mEnterTemplate
        mPageList = PanelIntroductionPageList(enterTemplate)
        mRecyclerAdapter =
            PanelIntroductionAdapter(mCallerContext.mFragment, mRecyclerView, mCallerContext)
        // The RecyclerView receives this wrapping adapter, not mRecyclerAdapter directly.
        mRecyclerHeaderFooterAdapter = RecyclerHeaderFooterAdapter(mRecyclerAdapter)
    }

    private fun initRecyclerView() {
        mRecyclerAdapter.setList(mPageList.items)
        mRecyclerAdapter.setPageList(mPageList)
        mRecyclerView.adapter = mRecyclerHeaderFooterAdapter
        // With no item animator, refreshed items are swapped in without the default change
        // animations.
        mRecyclerView.itemAnimator = null

        // onBind can run again on the same RecyclerView, and this guard stops a second decoration
        // from doubling the spacing.
        if (mRecyclerView.itemDecorationCount == 0) {
            val decoration = onCreateItemDecoration()
            mRecyclerView.addItemDecoration(decoration)
        }
        // The span count 3 must stay equal to the column count passed in onCreateItemDecoration.
        mRecyclerView.layoutManager = GridLayoutManager(this.context, 3)
        mRecyclerHeaderFooterAdapter.adjustSpanSizeForHeaderFooter(mRecyclerView)
    }

    private fun intHeader() {
        // Logging runs even when doRefresh returns early on a fast click or no network.
        mRecChangeBtn.setOnClickListener {
            doRefresh()
            logClick()
        }
    }

    private fun logClick() {
        val tubeParam = mCallerContext.mTubePanelParam

        // With no enter template, nothing is logged.
        val entryTemplate = tubeParam.mEnterTemplate ?: return

        val exParam = ConanLogExpParam.obtain()
            .setTubeId(entryTemplate.tubeInfo.tubeId)
            .setTubeName(entryTemplate.tubeInfo.name)
            .setPageType(
                if (tubeParam.mIsFullPage) "FULL" else "HALF"
            ).build()

        val clickMetaData = ClickMetaData.obtain(entryTemplate)
            .setPageName("TUBE_INTRODUCE_DETAIL")
            .setPageParams(exParam)
            .setElementName("TUBE_CHANGE_TUBE_BUTTON")

        ConanLogReporter.logClickEvent(clickMetaData)
    }

    /**
     * Order matters: data first, then the view wiring that uses it, then the listener, then the
     * observer.
     */
    override fun onBind() {
        super.onBind()
        initData()
        initRecyclerView()
        intHeader()
        // The observer is registered before refresh so that the first load's finish or error
        // callbacks are received.
        mPageList.registerObserver(pageListObserver)
        mPageList.refresh()
    }

    override fun onCreate() {
        super.onCreate()
        mPageLoadingText = findViewById(R.id.page_loading_text)
        mPageLoadingContainer = findViewById(R.id.page_loading_container)
        mLoadingView = findViewById(R.id.page_loading)
        mRecyclerView = findViewById(R.id.recycler_view)
        mRecChangeBtn = findViewById(R.id.rec_change)
        val newRecStyle = UI2.isNewRecStyle()
        // mTitle is assigned only in the new style, so any later access in the old style would
        // throw.
        if (newRecStyle) {
            mPageLoadingContainer.visibility = View.GONE
            mTitle = findViewById(R.id.guess_title)
            // In the new style the loading container stays hidden, and an empty result is shown
            // only through mPageLoadingText.
            mTitle.setTextColor(Color.parseColor("#09090B"))
            mRecChangeBtn.setBackgroundResource(R.drawable.tube_panel_rec_change2)
        } else {
            mRecChangeBtn.setBackgroundResource(R.drawable.tube_panel_rec_change)
        }
    }

    override fun onUnbind() {
        super.onUnbind()
        // Unregistering prevents late load callbacks from touching views after unbind.
        mPageList.unregisterObserver(pageListObserver)
        stopRotateRecChangeBtn()
        // Clearing the animator means the next rotateRecChangeBtn builds a fresh animator.
        btnAnimator = null
        mRecyclerAdapter.destroyDetachedPresenter()
    }

    /**
     * The first argument, 3, matches the GridLayoutManager span count; the three dip values are
     * converted to pixels for the current density.
     */
    private fun onCreateItemDecoration(): RecyclerView.ItemDecoration {
        return PhotoItemDecoration(
            3,
            ViewUtils.dip2px(this.context, 8f),
            ViewUtils.dip2px(this.context, 16f),
            ViewUtils.dip2px(this.context, 16f),
        )
    }

    /**
     * Cancelling any running animator first keeps two animators from driving the same rotation.
     * The new one turns 0 to 540 degrees linearly in 600 ms and repeats until
     * stopRotateRecChangeBtn or the delayed cancel in doRefresh ends it.
     */
    private fun rotateRecChangeBtn() {
        if (btnAnimator != null) {
            btnAnimator!!.cancel() // 终止原动画
        }
        btnAnimator = ObjectAnimator.ofFloat(mRecChangeBtn, "rotation", 0f, 540f)
        btnAnimator!!.duration = 600
        btnAnimator!!.interpolator = LinearInterpolator()
        btnAnimator!!.repeatCount = ValueAnimator.INFINITE
        btnAnimator!!.start()
    }

    /**
     * Runs after every finish or error. It shows an empty state only when the list holds no items,
     * using the plain text in the new style and the loader's error tip with the retry button
     * hidden in the old style.
     */
    private fun showDataLoadError() {
        val newRecStyle = UI2.isNewRecStyle()
        if (newRecStyle) {
            if (mPageList.items.isEmpty()) {
                mPageLoadingText.visibility = View.VISIBLE
            }
        } else {
            if (mPageList.items.isEmpty()) {
                mLoadingView.showLoadErrorTip(KSPageLoadingView.DataConfig.obtain().setHideRetryBtn(true))
            }
        }
    }

    /**
     * ObjectAnimator.cancel leaves the button at the angle it had reached. The animator is kept so
     * a later rotate call can cancel it again.
     */
    private fun stopRotateRecChangeBtn() {
        if (btnAnimator != null) {
            btnAnimator!!.cancel() // 终止原动画
        }
    }
}
