/*
 * Fetches the list of tube IDs to play next for the tube on screen and stores it in
 * homeView.localScene.tubeIdsForNextTube. Pager position changes and EpisodeSelectEvent both call
 * fetchNextTubeIds. It skips the request in basic mode, when the tube matches the last successful
 * one, or when the playedRecoDetailsExp config is off. NextTubeIdsFetcher builds the request and
 * parses the JSON reply; the callback clears the stored list when the request starts and refills
 * it on success.
 */
package com.kwai.theater.component.slide.detail.home.presenter

import android.text.TextUtils
import androidx.viewpager.widget.ViewPager
import com.kwai.theater.component.model.response.helper.DetailInfoHelper
import com.kwai.theater.component.model.response.model.DetailInfo
import com.kwai.theater.component.slide.detail.home.mvp.HomePresenterBase
import com.kwai.theater.component.slide.detail.home.request.NextTubeIdsRequest
import com.kwai.theater.component.slide.detail.home.request.NextTubeIdsResultData
import com.kwai.theater.component.slide.detail.panel.event.EpisodeSelectEvent
import com.kwai.theater.framework.config.config.SdkConfigManager
import com.kwai.theater.framework.config.config.ConfigList
import com.kwai.theater.framework.core.utils.AppUtils
import com.kwai.theater.framework.network.core.network.NetworkCallback
import com.kwai.theater.framework.network.core.network.NetworkRequest2
import com.kwai.theater.utility.CollectionUtils2
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

class NextTubePresenter : HomePresenterBase() {
    /**
     * Tube ID of the last successful fetch. A failed request leaves it unchanged, so the same tube
     * is requested again on the next trigger.
     */
    private var currentTubeId: String = ""

    private val pageChangeListener: ViewPager.l_2 = object : ViewPager.l_2() {
        override fun e(position: Int) {
            // The position is mapped through v0 before lookup. Null details are skipped here, so
            // the homeParam fallback in fetchNextTubeIds is reached only through events.
            val detail = getDetailInfoAt(homeView.viewPager.v0(position))
            if (detail != null) {
                fetchNextTubeIds(detail)
            }
        }
    }

    override fun onBind() {
        super.onBind()
        homeView.viewPager.f(pageChangeListener)
        EventBus.getDefault().register(this)
    }

    override fun onUnbind() {
        super.onUnbind()
        homeView.viewPager.R(pageChangeListener)
        EventBus.getDefault().unregister(this)
    }

    /**
     * Returns null for missing data or an out-of-range position.
     */
    private fun getDetailInfoAt(position: Int): DetailInfo? {
        val list: List<DetailInfo>? = homeView.viewPager.getData()
        if (list == null || position < 0 || position >= list.size) {
            return null
        }
        return list[position]
    }

    private fun fetchNextTubeIds(detailInfo: DetailInfo?) {
        if (AppUtils.isBasicMode()) {
            return
        }
        // A null detail falls back to the tube ID from homeView.homeParam.
        val tubeId = if (detailInfo != null) DetailInfoHelper.getTubeId(detailInfo) else homeView.homeParam.mTubeId
        // TextUtils.equals treats two nulls as equal, so a repeated null ID is skipped as well.
        if (TextUtils.equals(tubeId, currentTubeId)) {
            return
        }
        if (!SdkConfigManager.getBooleanConfig(ConfigList.playedRecoDetailsExp)) {
            return
        }
        NextTubeIdsFetcher(tubeId).request(object :
            NetworkCallback<NextTubeIdsRequest, NextTubeIdsResultData>() {
            override fun onStartRequest(request: NextTubeIdsRequest) {
                super.onStartRequest(request)
                // Clearing at start keeps the previous tube's IDs from being used while this
                // request runs or after it fails.
                homeView.localScene.tubeIdsForNextTube.clear()
            }

            override fun onSuccess(request: NextTubeIdsRequest, response: NextTubeIdsResultData) {
                // An empty result leaves the list as onStartRequest cleared it, but the tube is
                // still recorded, so it is not requested again.
                if (!CollectionUtils2.isEmpty(response.getTubeIdList())) {
                    homeView.localScene.tubeIdsForNextTube.clear()
                    homeView.localScene.tubeIdsForNextTube.addAll(response.getTubeIdList())
                }
                currentTubeId = tubeId
            }
        })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTubePanelChooseEvent(event: EpisodeSelectEvent) {
        // Skipped events trigger no fetch.
        if (event.shouldSkip()) {
            return
        }
        fetchNextTubeIds(event.getDetailInfo())
    }

    private class NextTubeIdsFetcher(private val tubeId: String?) :
        NetworkRequest2<NextTubeIdsRequest, NextTubeIdsResultData>() {

        override fun createRequest(): NextTubeIdsRequest {
            return NextTubeIdsRequest(tubeId)
        }

        @Throws(JSONException::class)
        override fun parseResponse(json: String?): NextTubeIdsResultData {
            val result = NextTubeIdsResultData()
            result.parseJson(JSONObject(json))
            return result
        }
    }
}
