/*
 * Drives the recommended grid on the introduction panel. onBind builds a new page list and
 * adapter, wires them into a three-column RecyclerView and hooks the change button. It registers
 * the observer before starting the first load, so the first load's callbacks are caught. A tap on
 * the change button reloads the list while the button spins, and the observer stops the spin and
 * shows an error tip whenever a load ends with no items. onUnbind unregisters the observer,
 * cancels the spin and releases the adapter's detached presenters.
 */
package com.kwai.theater.component.panel.introduction.rec

import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.kwai.theater.component.ct.pagelist.PageListObserver
import com.kwai.theater.component.ct.pagelist.PageListObserverAdapter
import com.kwai.theater.component.ct.widget.KSPageLoadingView
import com.kwai.theater.component.ct.widget.recycler.PhotoItemDecoration
import com.kwai.theater.component.ct.widget.recycler.RecyclerAdapter
import com.kwai.theater.component.ct.widget.recycler.RecyclerHeaderFooterAdapter
import com.kwai.theater.component.model.conan.ConanLogReporter
import com.kwai.theater.component.model.conan.model.ClickMetaData
import com.kwai.theater.component.model.conan.model.ConanLogExpParam
import com.kwai.theater.component.model.response.model.CtAdTemplate
import com.kwai.theater.component.panel.introduction.mvp.PanelIntroductionBasePresenter
import com.kwai.theater.component.rec.feed.R
import com.kwai.theater.framework.core.model.TubeInfo
import com.kwai.theater.framework.core.utils.toast.AppToastUtil
import com.kwai.theater.utility.NetUtil
import com.kwai.theater.utility.ViewUtils

class PanelIntroductionRecListPresenter : PanelIntroductionBasePresenter() {

    private lateinit var mLoadingView: KSPageLoadingView
    private lateinit var mRecyclerHeaderFooterAdapter: RecyclerHeaderFooterAdapter
    private lateinit var mPageList: PanelIntroductionPageList
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mRecChangeBtn: View
    private lateinit var mRecyclerAdapter: RecyclerAdapter<TubeInfo, *>
    /**
     * The animator is kept so that a new spin or an unbind can cancel the running one. It is null
     * before the first spin and after unbind.
     */
    private var btnAnimator: ObjectAnimator? = null

    private val pageListObserver: PageListObserver = object : PageListObserverAdapter() {
        override fun onError(isFirstPage: Boolean, errorCode: Int, errorMsg: String) {
            showDataLoadError()
            stopRotateRecChangeBtn()
        }

        // A finished load also calls showDataLoadError, which shows the tip only while the list is
        // empty, so a successful empty load shows the same tip as an error.
        override fun onFinishLoading(isFirstPage: Boolean, hasMore: Boolean) {
            mLoadingView.hide()
            stopRotateRecChangeBtn()
            showDataLoadError()
        }
    }

    override fun onCreate() {
        super.onCreate()
        mLoadingView = findViewById(
            R.id.page_loading
        )
        mRecyclerView = findViewById(
            R.id.recycler_view
        )
        mRecChangeBtn = findViewById(
            R.id.rec_change
        )
    }

    override fun onBind() {
        super.onBind()
        initData()
        initRecyclerView()
        intHeader()
        mPageList.registerObserver(pageListObserver)
        mPageList.refresh()
    }

    private fun initData() {
        mPageList = PanelIntroductionPageList(
            mCallerContext.mTubePanelParam.mEnterTemplate
        )
        mRecyclerAdapter = PanelIntroductionAdapter(
            mCallerContext.mFragment,
            mRecyclerView,
            mCallerContext
        )
        mRecyclerHeaderFooterAdapter = RecyclerHeaderFooterAdapter(mRecyclerAdapter)
    }

    private fun initRecyclerView() {
        // The adapter shares the page list's own items list and receives the page list itself.
        mRecyclerAdapter.setList(mPageList.items)
        mRecyclerAdapter.setPageList(mPageList)
        mRecyclerView.adapter = mRecyclerHeaderFooterAdapter
        mRecyclerView.itemAnimator = null
        // The RecyclerView is found once in onCreate but this runs on every bind, so the check
        // stops decorations from piling up.
        if (mRecyclerView.itemDecorationCount == 0) {
            mRecyclerView.addItemDecoration(onCreateItemDecoration())
        }
        // Uses 3 spans to match the 3 columns passed to PhotoItemDecoration.
        mRecyclerView.layoutManager = GridLayoutManager(context, 3)
        mRecyclerHeaderFooterAdapter.adjustSpanSizeForHeaderFooter(mRecyclerView)
    }

    private fun intHeader() {
        mRecChangeBtn.setOnClickListener {
            doRefresh()
            // The click is logged even when doRefresh skips a fast tap or finds no network.
            logClick()
        }
    }

    private fun logClick() {
        val clickTemplate: CtAdTemplate? =
            mCallerContext.mTubePanelParam.mEnterTemplate
        // Without an entering template the event is not logged.
        if (clickTemplate == null) {
            return
        }
        val clickMetaData = ClickMetaData.obtain(
                clickTemplate
            ).setPageName("TUBE_INTRODUCE_DETAIL")
            .setPageParams(
                ConanLogExpParam.obtain()
                    .setTubeId(mCallerContext.mTubePanelParam.mEnterTemplate.tubeInfo.tubeId)
                    .setTubeName(mCallerContext.mTubePanelParam.mEnterTemplate.tubeInfo.name)
                    .setPageType(if(mCallerContext.mTubePanelParam.mIsFullPage) "FULL" else "HALF")
                    .build()
            ) // 换一换
            .setElementName("TUBE_CHANGE_TUBE_BUTTON")

        ConanLogReporter.logClickEvent(clickMetaData)
    }


    private fun onCreateItemDecoration(): RecyclerView.ItemDecoration {
        // Items are 8 dp apart with 16 dp outer margins.
        val margin = ViewUtils.dip2px(context, 8f)
        val horizontalMargin = ViewUtils.dip2px(context, 16f)
        val verticalMargin = ViewUtils.dip2px(context, 16f)
        return PhotoItemDecoration(
            3,
            margin,
            horizontalMargin,
            verticalMargin
        )
    }

    private fun doRefresh() {
        if (ViewUtils.isFastClick()) {
            return
        }
        // Without a network only a toast is shown, and the button neither spins nor reloads.
        if (NetUtil.isNetworkConnected(context)) {
            rotateRecChangeBtn()
            mPageList.refresh()
        } else {
            AppToastUtil.showNetWorkError(
                context
            )
        }
    }

    /** 旋转动画 **/
    private fun rotateRecChangeBtn() {
        // Cancelling leaves the button at its current angle, and the new animator starts again
        // from 0.
        btnAnimator?.cancel()
        // Turns 540 degrees every 600 ms at a steady rate, one and a half turns per cycle. It
        // repeats until a load callback or unbind cancels it.
        val animator = ObjectAnimator.ofFloat(mRecChangeBtn, "rotation", 0f, 540f)
        animator.duration = 600
        animator.interpolator = LinearInterpolator()
        animator.repeatCount = ObjectAnimator.INFINITE
        animator.start()
        btnAnimator = animator
    }

    private fun showDataLoadError() {
        // The tip appears only when no items are held, so items already on screen stay after a
        // failed refresh. The retry button is hidden.
        if (mPageList.items.isEmpty()) {
            mLoadingView.showLoadErrorTip(
                KSPageLoadingView.DataConfig.obtain()
                    .setHideRetryBtn(true)
            )
        }
    }

    private fun stopRotateRecChangeBtn() {
        btnAnimator?.cancel()
    }


    override fun onUnbind() {
        super.onUnbind()
        // Unregistering stops later load callbacks from reaching this bind, and the next onBind
        // makes a new page list.
        mPageList.unregisterObserver(pageListObserver)
        stopRotateRecChangeBtn()
        btnAnimator = null
        mRecyclerAdapter.destroyDetachedPresenter()
    }

}
