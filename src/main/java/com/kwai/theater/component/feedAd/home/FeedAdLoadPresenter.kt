/*
 * Inserts one feed ad into the slide view pager right after an item whose ad load config asks for
 * one. Three triggers call tryInsertAd: a page change, a finished load from loader type 10 (posted
 * to the UI thread), and an episode unlock. On the episode slide page each trigger also tries the
 * position before the current one. tryInsertAd filters the item, getRequestParam builds a Kwai or
 * union request, and loadAd's success callback rechecks the neighbours before inserting the ad
 * into a copied list and pushing it to the pager. onBind must run before any trigger, since it
 * sets the lateinit fields and registers the listeners that onUnbind removes.
 */
package com.kwai.theater.component.feedAd.home

import androidx.viewpager.widget.ViewPager

import com.kwai.theater.component.api.home.loader.DataFetcherListener
import com.kwai.theater.component.base.home.loader.DataFetcherListenerAdapter
import com.kwai.theater.component.feedAd.loader.AdFeedLoadManager
import com.kwai.theater.component.feedAd.loader.AdRequestParam
import com.kwai.theater.component.model.ad.request.AdRequestListener
import com.kwai.theater.component.model.response.helper.DetailInfoHelper
import com.kwai.theater.component.model.response.model.DetailInfo
import com.kwai.theater.component.slide.detail.detail.request.TubeDataCacheManager
import com.kwai.theater.component.slide.detail.detail.utils.AdFreeFilter
import com.kwai.theater.component.slide.detail.detail.viewpager.SlidePlayViewPager
import com.kwai.theater.component.slide.detail.detail.viewpager.unlock.EpisodeUnlockListener
import com.kwai.theater.component.slide.detail.detail.viewpager.unlock.EpisodeUnlockNotifier
import com.kwai.theater.component.slide.detail.home.mvp.HomeBasePresenter
import com.kwai.theater.core.log.Logger
import com.kwai.theater.framework.core.model.FeedJumpSource
import com.kwai.theater.framework.core.model.TubeAdParam
import com.kwai.theater.framework.core.model.TubeParam
import com.kwai.theater.framework.core.utils.SafeRunnable
import com.kwai.theater.utility.StringUtil
import com.kwai.theater.utility.Utils

class FeedAdLoadPresenter : HomeBasePresenter() {
    /**
     * Set in onUnbind so that an ad response arriving later is dropped instead of changing the
     * pager of an unbound presenter.
     */
    private var mHasDestroy = false

    private var mHasPreload = false

    lateinit var mViewPager: SlidePlayViewPager

    lateinit var mSlidePage: String

    /**
     * The unlock callback's arguments are ignored; only the pager's current real position is used.
     */
    private val mEpisodeUnlockListener: EpisodeUnlockListener =
        EpisodeUnlockListener { _, _, _ ->
            mViewPager.realPosition.let { tryInsertAd(it) }
            // Trying the previous position lets an ad go between the previous item and the current
            // one. For example, real position 5 tries slots 6 and 5.
            if ("EPISODE_SLIDE" == mSlidePage) {
                tryInsertAd(mViewPager.realPosition - 1)
            }
        }

    private val mDataFetcherListener: DataFetcherListener =
        object : DataFetcherListenerAdapter() {
            override fun onFinishLoading(
                hasData: Boolean,
                isFirstPage: Int,
                loaderType: Int,
                isCache: Boolean,
                resultData: List<DetailInfo>,
            ) {
                super.onFinishLoading(hasData, isFirstPage, loaderType, isCache, resultData)

                // Only loader type 10 triggers insertion, and the work is posted to the UI thread
                // so the pager is read and updated there.
                if (10 == loaderType) {
                    Utils.postOnUiThread(
                        object : SafeRunnable() {
                            public override fun doTask() {
                                tryInsertAd(mViewPager.realPosition)
                                if ("EPISODE_SLIDE" == mSlidePage) {
                                    tryInsertAd(mViewPager.realPosition - 1)
                                }
                            }
                        },
                    )
                }
            }
        }

    private val mOnPageChangeListener: ViewPager.SimpleOnPageChangeListener =
        object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)

                // The selected position goes through getRealPosition before it is used as a data
                // index, as realPosition is in the other triggers.
                tryInsertAd(mViewPager.getRealPosition(position))
                if ("EPISODE_SLIDE" == mSlidePage) {
                    tryInsertAd(mViewPager.getRealPosition(position) - 1)
                }
            }
        }

    private fun getRequestParam(
        detailInfo: DetailInfo,
        insertPosition: Int,
    ): AdRequestParam? {
        // The defaults are the recommended-feed jump source and an empty tube id. The episode
        // slide page instead takes the jump source from the item's local scene and the tube id
        // from its tube info.
        var jumpSource = FeedJumpSource.REC_DRAW_SELF.value
        var tubeId = ""
        if ("EPISODE_SLIDE" == mSlidePage) {
            val currentScene = detailInfo.mSlideLocalScene
            jumpSource = currentScene.jumpSource
            tubeId = detailInfo.tubeInfo.tubeId
        }

        val loadConfig = detailInfo.adLoadConfig
        val param =
            TubeParam
                .obtain()
                .setJumpSource(jumpSource)
                .setTubeId(tubeId)
        // Each request asks for exactly one ad.
        val adParam = TubeAdParam.obtain().setAdNum(1)

        var requestParam: AdRequestParam? = null
        // Type 2 requests a Kwai ad and type 1 a union ad, both with the same posId. Any other
        // type returns null, which loadAd ignores.
        val loadAdType = loadConfig.nextPositionLoadAdType
        if (loadAdType == 2) {
            requestParam =
                AdRequestParam
                    .obtain()
                    .setInsertPosition(insertPosition)
                    .setInsertTubeId(detailInfo.tubeInfo.tubeId)
                    .setRequestKwaiAd(true)
                    .setKwaiPosId(loadConfig.nextPositionLoadAdPosId)
                    .setTubeParam(param)
                    .setTubeAdParam(adParam)
        } else if (loadAdType == 1) {
            requestParam =
                AdRequestParam
                    .obtain()
                    .setInsertPosition(insertPosition)
                    .setInsertTubeId(detailInfo.tubeInfo.tubeId)
                    .setRequestKwaiAd(false)
                    .setUnIonPosId(loadConfig.nextPositionLoadAdPosId)
                    .setTubeParam(param)
                    .setTubeAdParam(adParam)
        }
        return requestParam
    }

    private fun loadAd(param: AdRequestParam?) {
        if (param == null) {
            return
        }
        AdFeedLoadManager.getInstance().loadFeedAd(
            param,
            object : AdRequestListener<DetailInfo>() {
                override fun onError(errorCode: Int, errorMsg: String?) {
                    Logger.d(TAG, "loadFeedAd errorCode: $errorCode errorMsg: $errorMsg")
                }

                override fun onSuccess(detailInfo: DetailInfo) {
                    if (mHasDestroy) {
                        return
                    }
                    // The list may have changed while the request was pending, so the slot is
                    // checked again. It needs a non-ad item just before it and no ad at it:
                    // insertPosition 6 checks index 5 and index 6.
                    val insertPosition = param.insertPosition
                    val prev = mViewPager.getDataByIndex(insertPosition - 1)
                    if (prev == null || DetailInfoHelper.isFeedAd(prev)) {
                        return
                    }

                    val next = mViewPager.getDataByIndex(insertPosition)
                    if (next != null && DetailInfoHelper.isFeedAd(next)) {
                        return
                    }

                    // 连续播
                    if ("EPISODE_SLIDE" == mSlidePage) {
                        // The ad takes the previous item's tube info. If that tube is no longer
                        // the one the request was built for, the insertion is abandoned.
                        detailInfo.tubeInfo = prev.tubeInfo
                        if (!StringUtil.isEquals(prev.tubeInfo.tubeId, param.insertTubeId)) {
                            return
                        }
                    }
                    // The ad shares the previous item's local scene, which getRequestParam reads
                    // for the jump source.
                    detailInfo.mSlideLocalScene = prev.mSlideLocalScene
                    val dataList: MutableList<DetailInfo>? = mViewPager.data
                    if (dataList == null) {
                        return
                    }
                    // insertPosition equal to the list size is allowed and appends the ad at the
                    // end.
                    if (insertPosition < 0 || insertPosition > dataList.size) {
                        return
                    }
                    // The pager's list is copied rather than mutated, and the new list is handed
                    // to updateFeed.
                    val newDataList: MutableList<DetailInfo> = ArrayList(dataList)
                    newDataList.add(insertPosition, detailInfo)
                    mCallerContext.mViewPager.updateFeed(newDataList)
                    // 连续播
                    if ("EPISODE_SLIDE" == mCallerContext.mHomePageHelper.mSlidePage) {
                        // The ad is also stored in the tube data cache, keyed by the previous
                        // item's tube id, pcursor and photo id.
                        TubeDataCacheManager.getInstance().insert(
                            DetailInfoHelper.getTubeId(
                                prev,
                            ),
                            DetailInfoHelper.getPcursor(prev),
                            DetailInfoHelper.getPhotoId(prev),
                            detailInfo,
                        )
                    }
                    // 提前预加载一个广告
                    AdFeedLoadManager.getInstance().tryPreLoad(param)
                }
            },
        )
    }

    /**
     * position is the index of the item after which an ad may be inserted. Negative values, such
     * as realPosition - 1 at the first item, return at once.
     */
    fun tryInsertAd(position: Int) {
        if (position < 0) return
        if (AdFreeFilter.getIsAdFree()) {
            return
        }
        // Returns when the pager has no item at this index.
        val info: DetailInfo = mViewPager.getDataByIndex(position) ?: return
        if (DetailInfoHelper.isFeedAd(info)) {
            return
        }
        val loadConfig = info.adLoadConfig
        // Both the ad posId and the load type must be positive for a request to be made.
        if (loadConfig.nextPositionLoadAdPosId <= 0 ||
            loadConfig.nextPositionLoadAdType <= 0
        ) {
            return
        }
        // The ad's target slot is the index right after the item. The request is skipped if an ad
        // already sits there.
        val nextPosition = position + 1
        val nextInfo: DetailInfo? = mViewPager.getDataByIndex(nextPosition)
        if (nextInfo != null && DetailInfoHelper.isFeedAd(nextInfo)) {
            return
        }
        loadAd(getRequestParam(info, nextPosition))
    }

    override fun onBind() {
        super.onBind()

        // The flags are reset because a rebind reuses this instance after onUnbind has set
        // mHasDestroy.
        mHasPreload = false
        mHasDestroy = false
        mViewPager = mCallerContext.mViewPager
        mSlidePage = mCallerContext.mHomePageHelper.mSlidePage
        mViewPager.addOnPageChangeListener(mOnPageChangeListener)
        mCallerContext.mDataLoader.registerDataFetcherListener(mDataFetcherListener)
        EpisodeUnlockNotifier.getInstance().register(mEpisodeUnlockListener)
    }

    override fun onUnbind() {
        super.onUnbind()

        // The destroyed flag is raised before the listeners are removed, so pending ad callbacks
        // stop touching the pager.
        mHasDestroy = true
        mViewPager.removeOnPageChangeListener(mOnPageChangeListener)
        mCallerContext.mDataLoader.unRegisterDataFetcherListener(mDataFetcherListener)
        EpisodeUnlockNotifier.getInstance().unRegister(mEpisodeUnlockListener)
    }

    companion object {
        private const val TAG = "FeedAdLoadPresenter"
    }
}
