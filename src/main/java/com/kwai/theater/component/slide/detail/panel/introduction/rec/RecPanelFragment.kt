/*
 * Shows a three-column grid of recommended tubes in the introduction panel and lets the user load
 * another batch. The views that initViews looks up must be set before onLoad runs. onLoad builds a
 * RecPageList from the entering tube, links its items to an adapter wrapped for header and footer
 * rows, registers pageListener and starts the first refresh. The change button refreshes again
 * while a rotation spins, and pageListener stops the spin and shows the empty state when a load
 * ends or fails. Light and dark styles differ in the empty-state view they use and in how an
 * offline tap is handled.
 */
package com.kwai.theater.component.slide.detail.panel.introduction.rec

import android.animation.ObjectAnimator
import android.graphics.Color
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.kwai.theater.component.base.pagelist.PageListListener
import com.kwai.theater.component.base.pagelist.PageListListenerAdapter
import com.kwai.theater.component.base.utils.ThemeUtils
import com.kwai.theater.component.base.widget.KSPageLoadingView
import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter
import com.kwai.theater.component.base.widget.recycler.RecyclerHeaderFooterAdapter
import com.kwai.theater.component.base.widget.recycler.GridSpaceItemDecoration
import com.kwai.theater.component.model.conan.ConanReporter
import com.kwai.theater.component.model.conan.model.ClickMetaData
import com.kwai.theater.component.model.conan.model.ConanRequestParams
import com.kwai.theater.component.slide.detail.R
import com.kwai.theater.component.slide.detail.panel.introduction.mvp.IntroductionPresenter
import com.kwai.theater.framework.core.model.TubeInfo
import com.kwai.theater.framework.core.utils.toast.ToastUtils
import com.kwai.theater.utility.NetworkUtils2
import com.kwai.theater.utility.ThreadUtils
import com.kwai.theater.utility.ViewUtils2

class RecPanelFragment : IntroductionPresenter() {
    private lateinit var mPageList: RecPageList
    private lateinit var mRecyclerAdapter: RecyclerAdapter<TubeInfo, *>
    private lateinit var mRecyclerHeaderFooterAdapter: RecyclerHeaderFooterAdapter
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mRecChangeBtn: View
    private lateinit var mPageLoadingText: TextView
    private lateinit var mPageLoadingContainer: View
    /**
     * Assigned only in light style, and only read there.
     */
    private lateinit var mTitle:TextView
    /**
     * Null until the first spin starts, and set back to null in onUnload.
     */
    private var rotateAnimator: ObjectAnimator? = null
    private lateinit var mLoadingView: KSPageLoadingView


    override fun onLoad() {
        super.onLoad()
        initPageList()
        setupRecyclerView()
        bindRecChangeClick()
        // Registered before refresh so the callbacks of the first load are received.
        mPageList.addListener(pageListener)
        mPageList.refresh()
    }

    override fun initViews() {
        super.initViews()
        mPageLoadingText = findViewById<TextView>(R.id.page_loading_text)
        mPageLoadingContainer = findViewById(R.id.page_loading_container)
        mLoadingView= findViewById(R.id.page_loading)
        mRecyclerView = findViewById(R.id.recycler_view)
        mRecChangeBtn = findViewById(R.id.rec_change)
        if (ThemeUtils.isLightStyle()) {
            mPageLoadingContainer.visibility = View.GONE
              mTitle = findViewById<TextView>(R.id.guess_title)
             mTitle.setTextColor(Color.parseColor("#09090B"))
            mRecChangeBtn.setBackgroundResource(R.drawable.rec_change_light_bg)
        }else{
            mRecChangeBtn.setBackgroundResource(R.drawable.rec_change_bg)
        }
    }

    override fun onUnload() {
        super.onUnload()
        // Removing the listener and cancelling the animator stop late callbacks from touching this
        // panel's views after unload.
        mPageList.removeListener(pageListener)
        stopRotateAnimator()
        rotateAnimator = null
        mRecyclerAdapter.release()
    }

    private fun initPageList() {
        val mDetailInfo = mCallerContext.mTubePanelParam.mEnterTemplate
        mPageList = RecPageList(mDetailInfo)
        // The recycler view is given the wrapper, not this adapter, so header and footer rows can
        // sit around the tubes.
        mRecyclerAdapter = TubeInfoAdapter(mCallerContext.introductionPanel, mRecyclerView, mCallerContext)
        mRecyclerHeaderFooterAdapter = RecyclerHeaderFooterAdapter(mRecyclerAdapter)
    }

    private fun setupRecyclerView() {
        mRecyclerAdapter.setList(mPageList.items)
        mRecyclerAdapter.setPageList(mPageList)
        mRecyclerView.adapter = mRecyclerHeaderFooterAdapter
        mRecyclerView.itemAnimator = null
        // Keeps a repeated setup on the same view from adding the spacing twice.
        if (mRecyclerView.itemDecorationCount == 0) {
            mRecyclerView.addItemDecoration(createItemDecoration())
        }
        // Three columns must match the span count given to GridSpaceItemDecoration.
        mRecyclerView.layoutManager = GridLayoutManager(context, 3)
        mRecyclerHeaderFooterAdapter.adjustSpanSizeForHeaderFooter(mRecyclerView)
    }

    private fun bindRecChangeClick() {
        // Both calls run on every tap, so the click is reported even when reloadRecommendations
        // returns early on a fast double tap.
        mRecChangeBtn.setOnClickListener {
            reloadRecommendations()
            reportRecChangeClick()
        }
    }

    private fun reloadRecommendations() {
        if (ViewUtils2.isFastDoubleClick()) return
        // Light style always starts the spin, and when offline it only cancels the spin after 600
        // ms, with no toast. Dark style spins only when online and otherwise shows a network-error
        // toast.
        if(ThemeUtils.isLightStyle()){
            startRotateAnimator()
            if (NetworkUtils2.isNetworkConnected(context)) {
                mPageList.refresh()
            } else {
                ThreadUtils.runOnUiThreadDelay({
                    rotateAnimator?.cancel()
                }, 600)
            }
        } else {
            if (NetworkUtils2.isNetworkConnected(context)) {
                startRotateAnimator()
                mPageList.refresh()
            } else {
                ToastUtils.showNetworkErrorToast(context)
            }
        }
    }

    private fun createItemDecoration(): RecyclerView.ItemDecoration {
        val horizontalSpacing =ViewUtils2.dp2px(context, 8F)
        val leftRightRowSpacing = ViewUtils2.dp2px(context, 16F)
        val bottomSpacing =ViewUtils2.dp2px(context, 16F)
        return  GridSpaceItemDecoration(3, horizontalSpacing, leftRightRowSpacing,bottomSpacing)
    }

    private val pageListener: PageListListener = object : PageListListenerAdapter() {
        override fun onError(isRefresh: Boolean, errorCode: Int, errorMsg: String) {
            updateEmptyState()
            stopRotateAnimator()
        }

        // The loading text is hidden first, and updateEmptyState may then show it again. In light
        // style, a load that leaves no items ends with the text visible.
        override fun onFinishLoading(success: Boolean, empty: Boolean) {
            mLoadingView.hide()
            mPageLoadingText.visibility=View.GONE
            stopRotateAnimator()
            updateEmptyState()
        }
    }

    private fun startRotateAnimator() {
        // Cancels any earlier spin so that only one animator drives the button.
        rotateAnimator?.cancel()
        // Turns 0 to 540 degrees every 600 ms and repeats until pageListener, a later tap, the
        // offline timeout or onUnload cancels it.
        rotateAnimator = ObjectAnimator.ofFloat(mRecChangeBtn, "rotation", 0f, 540f).apply {
            duration = 600
            interpolator = LinearInterpolator()
            repeatCount = ObjectAnimator.INFINITE
            start()
        }

    }

    private fun updateEmptyState() {
       // Acts only on an empty list. With items present, the views stay as onFinishLoading left
       // them.
       if(ThemeUtils.isLightStyle()){
           if (mPageList.items.isEmpty()) {
               mPageLoadingText.visibility = View.VISIBLE
           }
       }else{
           if (mPageList.items.isEmpty()) {
               mLoadingView.setConfig(KSPageLoadingView.LoadingConfig.create().setHideButton(true))
           }
       }

    }

    private fun stopRotateAnimator() {
        rotateAnimator?.cancel()
    }

    private fun reportRecChangeClick() {
        val mDetailInfo = mCallerContext.mTubePanelParam.mEnterTemplate
        // Page params come from the entering tube: its id, its name as the scheme URL, and FULL or
        // HALF according to mIsFullPage.
        mDetailInfo?.let {
            ConanReporter.reportClick(
                ClickMetaData.obtain(it)
                    .setPageName("TUBE_INTRODUCE_DETAIL")
                    .setPageParams(
                        ConanRequestParams.newBuilder().setTubeId(mCallerContext.mTubePanelParam.mEnterTemplate.tubeInfo.tubeId)
                            .setSchemeUrl(mCallerContext.mTubePanelParam.mEnterTemplate.tubeInfo.name)
                            .setPageType(if (mCallerContext.mTubePanelParam.mIsFullPage) "FULL" else "HALF")
                            .toJsonString()
                    )
                    .setElementName("TUBE_CHANGE_TUBE_BUTTON")
            )
        }
    }

}
