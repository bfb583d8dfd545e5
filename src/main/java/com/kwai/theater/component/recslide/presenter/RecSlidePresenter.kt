/*
 * Fills homeView.homeState while bound: load results from the home loader set the data-loaded
 * flag, and ShowLastWatchEvent stores the last-watched tube and its demote flag. onBind adds the
 * loader listener and passes this presenter to mr.c_2.c().o; onUnbind reverses both, so updates
 * arrive only between those calls.
 */
package com.kwai.theater.component.recslide.presenter

import com.kwai.theater.component.api.home.loader.HomeLoadCallback
import com.kwai.theater.component.base.history.event.ShowLastWatchEvent
import com.kwai.theater.component.base.home.loader.DataLoaderListener
import com.kwai.theater.component.model.response.model.DetailInfo
import com.kwai.theater.component.slide.detail.home.mvp.HomePresenterBase
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RecSlidePresenter : HomePresenterBase() {
    val homeLoaderListener: HomeLoadCallback = object : DataLoaderListener() {
        override fun onLoadFinished(
            isSuccess: Boolean,
            code: Int,
            type: Int,
            hasMore: Boolean,
            list: MutableList<DetailInfo>?
        ) {
            // Only load types 1 and 3 mark the home data as loaded
            if (type == 1 || type == 3) {
                // The flag is only ever set to true here; other load types and failed loads leave
                // it unchanged.
                homeView.homeState.isDataLoaded = true
            }
        }

    }


    override fun onBind() {
        super.onBind()
        homeView.homeLoader.addListener(homeLoaderListener)
        mr.c_2.c().o(this)
    }

    override fun onUnbind() {
        super.onUnbind()
        homeView.homeLoader.removeListener(homeLoaderListener)
        mr.c_2.c().r(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ShowLastWatchEvent) {
        homeView.homeState.lastWatchTubeInfo = event.tubeInfo
        homeView.homeState.isLastWatchDemote = event.isDemote
    }
}
