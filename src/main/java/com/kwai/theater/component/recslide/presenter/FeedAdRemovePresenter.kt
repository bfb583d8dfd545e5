/*
 * Removes feed ads from the home pager when either of two EventBus events arrives; it registers on
 * start and unregisters on stop. Both handlers run on the main thread and feed into removeFeedAds.
 * That method filters the pager data, optionally steps the current item off its position, and
 * gives the filtered list to both the loader and the pager.
 */
package com.kwai.theater.component.recslide.presenter

import android.text.TextUtils

import com.kwai.theater.component.base.event.RemoveFeedAdEvent
import com.kwai.theater.component.model.response.helper.DetailInfoHelper
import com.kwai.theater.component.model.response.model.DetailInfo
import com.kwai.theater.component.slide.detail.event.FeedAdRemoveEvent
import com.kwai.theater.component.slide.detail.home.mvp.HomePresenterBase

import org.greenrobot.eventbus.EventBus

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FeedAdRemovePresenter : HomePresenterBase() {
    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    // Removes feed ads from the pager; with a creative id only the matching ads go
    private fun removeFeedAds(keepPosition: Boolean, creativeId: String) {
        val list = homeView.viewPager.getData() ?: return
        if (list.isEmpty()) return

        val newList = mutableListOf<DetailInfo>()
        // Keeps non-ads and, when a creative id is given, also ads whose id differs; with an empty
        // id every feed ad is dropped. E.g. id 42 over ads 42 and 7 removes only 42.
        for (info in list) {
            if (!DetailInfoHelper.isFeedAd(info) || (!TextUtils.isEmpty(creativeId) && (DetailInfoHelper.getCreativeId(
                    info
                ).toString() != creativeId))
            ) {
                newList.add(info)
            }
        }
        // Without keepPosition the pager first moves one item forward, or back when on the last
        // item (index 4 of 5 moves to 3), before the new list is set.
        if (!keepPosition) {
            var diff: Int
            if (homeView.viewPager.getRealPosition() ==
                homeView.viewPager.getAdapter().itemCount - 1
            ) diff = -1
            else diff = 1
            homeView.viewPager.setCurrentItem(homeView.viewPager.getRealPosition() + diff, false)
        }
        homeView.homeLoader.setList(newList)
        // The current data is read after that move and passed along with the new list.
        homeView.viewPager.refreshData(newList, homeView.viewPager.getCurrentData())
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onToRemoveFeedAdByCreativeIdEvent(event: RemoveFeedAdEvent) {
        // A null creative id becomes empty, which removes every feed ad; the position is always
        // kept.
        removeFeedAds(true, event.creativeId ?: "")
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onToRemoveFeedAdEvent(event: FeedAdRemoveEvent) {
        removeFeedAds(event.keepPosition(), "")
    }
}
