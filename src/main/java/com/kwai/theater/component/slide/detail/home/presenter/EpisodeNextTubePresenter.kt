/*
 * Keeps a shared list of tube ids for the next tube up to date with the tube being watched. A
 * swipe in the slide pager, or a choice in the tube panel that was not just a close, passes the
 * chosen DetailInfo to fetchTubeIdsForNextTube. That method requests the ids for that tube and
 * stores them in mCallerContext.mSlideScene.tubeIdsForNextTube. No request is made in teenage
 * mode, when the playedRecoDetailsExp config is off, or when the tube id matches mLastTubeId. The
 * page listener and the EventBus subscription exist only between onBind and onUnbind.
 */
package com.kwai.theater.component.slide.detail.home.presenter

import android.text.TextUtils
import androidx.viewpager.widget.ViewPager
import com.kwai.theater.component.model.response.helper.DetailInfoHelper
import com.kwai.theater.component.model.response.model.DetailInfo
import com.kwai.theater.component.slide.detail.home.mvp.HomeBasePresenter
import com.kwai.theater.component.slide.detail.home.request.NextTubeIdsRequest
import com.kwai.theater.component.slide.detail.home.request.NextTubeIdsResultData
import com.kwai.theater.component.slide.detail.panel.event.TubePanelChooseEvent
import com.kwai.theater.framework.config.config.ConfigList
import com.kwai.theater.framework.config.config.SdkConfigManager
import com.kwai.theater.framework.core.utils.KvUtils
import com.kwai.theater.framework.network.core.network.Networking
import com.kwai.theater.framework.network.core.network.RequestListenerAdapter
import com.kwai.theater.utility.CollectionUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class EpisodeNextTubePresenter : HomeBasePresenter() {

    /**
     * Holds the tube id of the last successful request. It is set only in onSuccess, so after a
     * failed request the same id can be fetched again.
     */
    private var mLastTubeId = ""

    private val mPageChangeListener = object : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) {
            // The raw pager position is converted with getRealPosition before the data list is
            // indexed.
            val detailModel = buildPrefetchModel(mCallerContext.mViewPager.getRealPosition(position))
            detailModel?.let {
                fetchTubeIdsForNextTube(it)
            }
        }
    }

    private fun buildPrefetchModel(curRealIndex: Int): DetailInfo? {
        val dataList = mCallerContext.mViewPager.data
        // Valid indices run from 0 to size - 1. For a list of 5 items, an index of 5 or -1 returns
        // null, and the caller then makes no request.
        if (dataList == null || curRealIndex < 0 || curRealIndex >= dataList.size) {
            // 索引越界，取消预加载
            return null
        }
        return dataList[curRealIndex]
    }

    private fun fetchTubeIdsForNextTube(detailInfo: DetailInfo?) {
        if (KvUtils.isOpenTeenageMode()) {
            return
        }
        // A null detailInfo falls back to the tube id in mEpisodeParam.
        val tubeId = if (detailInfo != null) {
            DetailInfoHelper.getTubeId(detailInfo)
        } else mCallerContext.mEpisodeParam.mTubeId
        // Prevents repeated requests: more swipes within a tube that has already been fetched
        // return here without a network call.
        if (TextUtils.equals(tubeId, mLastTubeId)) {
            return
        }

        val playedRecoDetailsExp =
            SdkConfigManager.getBooleanConfig(ConfigList.playedRecoDetailsExp)
        if (!playedRecoDetailsExp) {
            return
        }

        // The id is captured once, so the request and onSuccess both use the same tube id.
        val currentTubeId = tubeId
        object : Networking<NextTubeIdsRequest, NextTubeIdsResultData>() {
            override fun createRequest(): NextTubeIdsRequest {
                return NextTubeIdsRequest(currentTubeId)
            }

            override fun parseData(rawData: String?): NextTubeIdsResultData {
                val resultData = NextTubeIdsResultData()
                resultData.parseJson(JSONObject(rawData))
                return resultData
            }
        }.request(object :
            RequestListenerAdapter<NextTubeIdsRequest, NextTubeIdsResultData>() {
            override fun onStartRequest(req: NextTubeIdsRequest) {
                super.onStartRequest(req)
                // The old ids are cleared when the request starts, so they are not used for the
                // new tube while it runs. If the request then fails, the list stays empty.
                mCallerContext.mSlideScene.tubeIdsForNextTube.clear()
            }

            override fun onSuccess(
                request: NextTubeIdsRequest,
                responseData: NextTubeIdsResultData
            ) {
                // An empty result keeps the cleared list but still records mLastTubeId, so that
                // tube is not requested again.
                if (!CollectionUtils.isEmpty(responseData.getTubeIdList())) {
                    mCallerContext.mSlideScene.tubeIdsForNextTube.clear()
                    mCallerContext.mSlideScene.tubeIdsForNextTube.addAll(responseData.getTubeIdList())
                }
                mLastTubeId = currentTubeId
            }
        })
    }

    override fun onBind() {
        super.onBind()
        mCallerContext.mViewPager.addOnPageChangeListener(mPageChangeListener)
        EventBus.getDefault().register(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTubePanelChooseEvent(event: TubePanelChooseEvent) {
        // 点击的是关闭
        if (event.onlyClose) {
            return
        }
        fetchTubeIdsForNextTube(event.chooseDetailInfo)
    }

    override fun onUnbind() {
        super.onUnbind()
        mCallerContext.mViewPager.removeOnPageChangeListener(mPageChangeListener)
        EventBus.getDefault().unregister(this)
    }
}
