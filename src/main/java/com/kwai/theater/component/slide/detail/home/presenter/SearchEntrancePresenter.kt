/*
 * Controls a search entrance view that is only shown when the home page's tube tag is "REC_SLIDE".
 * The view starts hidden in onInitView. On bind its top margin is set below the status bar, and
 * for that tag the view is shown and a data loader listener is added. Loader callbacks and speed
 * clear screen events then hide or show it. A click opens the search component with "HOT" and
 * reports a click on the TUBE_HOT page.
 */
package com.kwai.theater.component.slide.detail.home.presenter

import android.view.View
import com.kwai.theater.component.api.search.SearchComponent
import com.kwai.theater.component.base.home.loader.DataLoaderListener
import com.kwai.theater.component.base.utils.SafeClickListener
import com.kwai.theater.component.model.conan.ConanReporter
import com.kwai.theater.component.model.conan.model.ClickMetaData
import com.kwai.theater.component.model.event.SpeedClearScreenEvent
import com.kwai.theater.component.model.response.model.DetailInfo
import com.kwai.theater.component.slide.detail.SlideDetailResourceIds
import com.kwai.theater.component.slide.detail.home.mvp.HomePresenterBase
import com.kwai.theater.framework.core.components.ComponentManager
import com.kwai.theater.utility.ViewUtils2
import events.EventCenter
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SearchEntrancePresenter : HomePresenterBase() {
    private var searchView: View? = null

    override fun onInitView() {
        super.onInitView()
        // Null if the view is absent; every later use is a safe call, so the presenter then does
        // nothing visible.
        searchView = findViewById(SlideDetailResourceIds.searchEntrance)
        searchView?.visibility = View.GONE
        searchView?.setOnClickListener(SafeClickListener {
            openSearch()
        })
    }

    override fun onBind() {
        super.onBind()
        val homePageHelper = homeView.homePageHelper
        searchView?.let {
            // The top margin is the status bar height converted to dp plus 21; a 24 dp status bar
            // gives 45.
            ViewUtils2.setViewMargins(
                it,
                ViewUtils2.px2dp(context, ViewUtils2.getStatusBarHeight(context).toFloat()) + 21,
                null,
                null,
                null
            )
        }
        // The same tag check runs in onUnbind to remove the listener, so adding and removing only
        // stay paired while tubeTag is unchanged between bind and unbind.
        if ("REC_SLIDE" == homePageHelper.tubeTag) {
            homeView.homePageHelper.dataLoader.addListener(dataLoadListener)
            searchView?.visibility = View.VISIBLE
        } else {
            searchView?.visibility = View.GONE
        }
        EventCenter.getDefault().register(this)
    }

    override fun onUnbind() {
        super.onUnbind()
        if ("REC_SLIDE" == homeView.homePageHelper.tubeTag) {
            homeView.homePageHelper.dataLoader.removeListener(dataLoadListener)
        }
        EventCenter.getDefault().unregister(this)
    }

    private val dataLoadListener = object : DataLoaderListener {
        override fun onLoadStart(isRefresh: Boolean, hasMore: Boolean, status: Int, type: Int) {
            // Only status 1 or 3 hides the entrance; any other status leaves its visibility as it
            // was.
            when (status) {
                1, 3 -> {
                    searchView?.visibility = View.GONE
                }
            }
        }

        override fun onLoadSuccess(
            isRefresh: Boolean,
            resultCode: Int,
            status: Int,
            hasMore: Boolean,
            resultData: List<DetailInfo>
        ) {
            // Shows the entrance again for the same two statuses that hid it in onLoadStart.
            when (status) {
                1, 3 -> {
                    searchView?.visibility = View.VISIBLE
                }
            }
        }

        // Any load error shows the entrance, whatever status was in progress.
        override fun onError(errorCode: Int, msg: String) {
            searchView?.visibility = View.VISIBLE
        }
    }

    fun openSearch() {
        val searchComponent = ComponentManager.get(
            SearchComponent::class.java
        )
        searchComponent.openSearch(activity, "HOT")
        ConanReporter.reportClick(
            ClickMetaData.obtain()
                .setPageName("TUBE_HOT")
                .setElementName("TUBE_SEARCH_ENTRANCE_BUTTON")
        )
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSpeedClearScreenEvent(event: SpeedClearScreenEvent) {
        // Starting speed always hides the entrance. Ending it shows the entrance only for
        // "REC_SLIDE", so other tags keep it hidden.
        if (event.startSpeed) {
            searchView?.visibility = View.GONE
        } else {
            if ("REC_SLIDE" == homeView.homePageHelper.tubeTag) {
                searchView?.visibility = View.VISIBLE
            }
        }
    }
}
