/*
 * Manages a search button on the home slide page; the button is shown only on the REC_SLIDE page
 * and opens the search screen when tapped. onCreate finds and hides the button. onBind places it
 * below the status bar, sets its visibility from the page, registers a data-fetcher listener on
 * REC_SLIDE and subscribes to EventBus; onUnbind undoes both registrations. The button is hidden
 * while loads of type 1 or 3 run and shown again when they finish. A speed clear-screen event
 * hides it until the speed ends.
 */
package com.kwai.theater.component.slide.detail.home.presenter

import android.view.View
import com.kwai.theater.component.api.search.SearchComponent
import com.kwai.theater.component.base.home.loader.DataFetcherListenerAdapter
import com.kwai.theater.component.base.utils.DuplicatedClickListener
import com.kwai.theater.component.model.conan.ConanLogReporter
import com.kwai.theater.component.model.conan.model.ClickMetaData
import com.kwai.theater.component.model.event.SpeedClearScreenEvent
import com.kwai.theater.component.model.response.model.DetailInfo
import com.kwai.theater.component.slide.detail.R
import com.kwai.theater.component.slide.detail.home.mvp.HomeBasePresenter
import com.kwai.theater.framework.core.components.ComponentsManager
import com.kwai.theater.utility.ViewUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RecSlideSearchButtonPresenter : HomeBasePresenter() {
    /**
     * Registered only on REC_SLIDE, so these callbacks never run on other pages.
     */
    private val mDataFetcherListenerAdapter: DataFetcherListenerAdapter = object : DataFetcherListenerAdapter() {
        override fun onStartLoading(refresh: Boolean, hasMore: Boolean, type: Int, pageIndex: Int) {
            if (type == 1 || type == 3) {
                if (mSearchButton != null) {
                    mSearchButton!!.visibility = View.GONE
                }
            }
        }

        override fun onFinishLoading(
            refresh: Boolean,
            errorCode: Int,
            type: Int,
            hasMore: Boolean,
            items: List<DetailInfo>
        ) {
            if (type == 1 || type == 3) {
                if (mSearchButton != null) {
                    mSearchButton!!.visibility = View.VISIBLE
                }
            }
        }

        // Unlike the two loading callbacks, an error shows the button whatever the load type.
        override fun onError(errorCode: Int, reason: String) {
            if (mSearchButton != null) {
                mSearchButton!!.visibility = View.VISIBLE
            }
        }
    }
    /**
     * Null until onCreate finds the view, and it stays null if the layout lacks that view, which
     * is why every use checks it first.
     */
    private var mSearchButton: View? = null

    private fun openSearchPage() {
        // Opens the search activity with the source "HOT", then logs the click under page
        // TUBE_HOT.
        val searchComponent = ComponentsManager.get(SearchComponent::class.java) as SearchComponent
        searchComponent.openSearchActivity(getActivity(), "HOT")
        ConanLogReporter.logClickEvent(
            ClickMetaData.obtain()
                .setPageName("TUBE_HOT").setElementName("TUBE_SEARCH_ENTRANCE_BUTTON")
        )
    }

    override fun onCreate() {
        super.onCreate()
        // Hidden at creation; onBind later decides whether it is shown.
        mSearchButton = findViewById(R.id.slide_home_search_btn)
        if (mSearchButton != null) {
            mSearchButton!!.visibility = View.GONE
        }
        if (mSearchButton != null) {
            mSearchButton!!.setOnClickListener(DuplicatedClickListener(View.OnClickListener { openSearchPage() }))
        }
    }

    override fun onBind() {
        super.onBind()
        val helper = mCallerContext.mHomePageHelper
        if (mSearchButton != null) {
            // Example: a 72 px status bar at density 3 converts to 24, so the top margin becomes
            // 45.
            val height = ViewUtils.px2dip(context, ViewUtils.getStatusBarHeight(context)).toFloat()
            // Top margin: status bar height in dp plus a fixed offset
            ViewUtils.setMargins(mSearchButton, height + 21.0f, null, null, null)
        }
        // The page type is read at bind time, and onUnbind reads it again, unregistering only if
        // it is still REC_SLIDE.
        if ("REC_SLIDE" == helper.mSlidePage) {
            mCallerContext.mHomePageHelper.mDataLoader.registerDataFetcherListener(
                mDataFetcherListenerAdapter
            )
            if (mSearchButton != null) {
                mSearchButton!!.visibility = View.VISIBLE
            }
        } else {
            if (mSearchButton != null) {
                mSearchButton!!.visibility = View.GONE
            }
        }
        // Each bind must be matched by the unregister in onUnbind, because EventBus throws if the
        // same subscriber is registered twice.
        EventBus.getDefault().register(this)
    }

    override fun onUnbind() {
        super.onUnbind()
        if ("REC_SLIDE" == mCallerContext.mHomePageHelper.mSlidePage) {
            mCallerContext.mHomePageHelper.mDataLoader.unRegisterDataFetcherListener(
                mDataFetcherListenerAdapter
            )
        }
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread, so visibility can be changed directly. When the speed ends,
     * the button comes back only on REC_SLIDE; on other pages it stays hidden.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSpeedClearScreenEvent(event: SpeedClearScreenEvent) {
        if (event.getStartSpeed()) {
            if (mSearchButton != null) {
                mSearchButton!!.visibility = View.GONE
            }
        } else {
            if ("REC_SLIDE" == mCallerContext.mHomePageHelper.mSlidePage) {
                if (mSearchButton != null) {
                    mSearchButton!!.visibility = View.VISIBLE
                }
            }
        }
    }
}
