/*
 * Keeps, per tube id, the episode list a vertical feed slides through, so playback code can look
 * up an episode by number, by position or as the last one without reloading. Every lookup reads
 * the single map held by this object. getDetailInfoIndex, isLastEpisode and isSerialPhotoEpisode
 * first derive the tube id and episode number from the DetailInfo itself, then search that tube's
 * cached list. The object registers itself with the event bus and with LoginManager when first
 * used. After that, a login success or a logout wipes the whole cache, and a FavoriteEvent pushes
 * the new favorite flag into every cached episode of the named tubes.
 */
package com.kwai.theater.component.model.response.helper

import com.kwai.theater.component.model.event.FavoriteEvent
import com.kwai.theater.component.model.response.model.DetailInfo
import com.kwai.theater.framework.core.LoginManager
import com.kwai.theater.utility.LruHashMap

import org.greenrobot.eventbus.EventBus as EventDispatcher

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

object DrawFeedDataSlidePlayManager {
    private val TAG = DrawFeedDataSlidePlayManager::class.java.simpleName
    /**
     * Keys are tube ids and values are the lists passed to putDrawFeedData; 10L is passed to the
     * LruHashMap constructor.
     */
    private val mCacheTubeHashMap: LruHashMap<String, List<DetailInfo>> = LruHashMap<String, List<DetailInfo>>(10L)

    init {
        // This registration is what lets onEvent receive FavoriteEvent; it runs once, when the
        // object is first initialized.
        EventDispatcher.getDefault().register(this)
        LoginManager.getInstance().registerLoginListener(object : LoginManager.OnLoginListener {
            override fun onLoginSuccess() {
                // A login success or a logout drops every tube's list, so later lookups return
                // null, -1 or true until putDrawFeedData runs again.
                clearAllDrawFeedData()
            }

            override fun onLoginFailure(error: String) {
            }

            override fun onLogout() {
                clearAllDrawFeedData()
            }
        })
    }


    /****************************常用的方法********************************/
    /*缓存所有的数据
     */
    fun putDrawFeedData(tubeId: String, detailInfoList: List<DetailInfo>) {
        // Replaces any earlier list for the same tube id.
        mCacheTubeHashMap.put(tubeId, detailInfoList)
    }

    /***** 清除缓存 */
    fun clearDrawFeedData(tubeId: String) {
        mCacheTubeHashMap.remove(tubeId)
    }

    /***** 清楚所有的缓存 */
    fun clearAllDrawFeedData() {
        mCacheTubeHashMap.clear()
    }

    /*获取缓存所有的数据
     */
    fun getDrawFeedData(tubeId: String): List<DetailInfo>? {
        return mCacheTubeHashMap[tubeId]
    }

    fun getDetailInfoIndex(currentDetailInfo: DetailInfo?): Int {
        if (currentDetailInfo == null) {
            return -1
        }
        val id: String = DetailInfoHelper.getTubeId(currentDetailInfo)
        val currentDetailInfoEpisodeNumber = DetailInfoHelper.getPhotoInfoEpisodeNumber(currentDetailInfo)
        val detailInfos: List<DetailInfo>? = mCacheTubeHashMap[id]
        if (detailInfos == null || detailInfos.isEmpty()) {
            return -1
        }
        // Matches by episode number rather than by object identity and returns the first index
        // whose number equals the current one; for example, cached numbers [3, 4, 5] and current 5
        // give 2.
        for ((index2, value) in detailInfos.withIndex()) {

            val newInfoEpisodeNumber = DetailInfoHelper.getPhotoInfoEpisodeNumber(value)
            if (newInfoEpisodeNumber == currentDetailInfoEpisodeNumber) {
                return index2
            }
        }
        return -1
    }

    fun getDetailInfoByEpisodeNum(tubeId: String, episodeNumber: Int): DetailInfo? {
        val detailInfos: List<DetailInfo>? = mCacheTubeHashMap[tubeId]
        if (detailInfos == null || detailInfos.isEmpty()) {
            return null
        }
        for (tmp in detailInfos) {
            if (DetailInfoHelper.getPhotoInfoEpisodeNumber(tmp) == episodeNumber) {
                return tmp
            }
        }
        return null
    }

    /**
     * 缓存数据从0开始
     */
    fun getDetailInfoByIndex(tubeId: String, index: Int): DetailInfo? {
        val detailInfos: List<DetailInfo>? = mCacheTubeHashMap[tubeId]
        if (detailInfos == null || detailInfos.isEmpty()) {
            return null
        }
        // An out-of-range index, negative ones included, gives null instead of throwing.
        return detailInfos.getOrNull(index)
    }

    /**
     * 判断是否是最后一季
     */
    fun isLastEpisode(detailInfo: DetailInfo?): Boolean {
        if (detailInfo == null) {
            return false
        }
        val id: String = DetailInfoHelper.getTubeId(detailInfo)
        val currentNumber = DetailInfoHelper.getPhotoInfoEpisodeNumber(detailInfo)

        //判断下是否是合法集数
        val dataList: List<DetailInfo>? = mCacheTubeHashMap[id]
        // A tube with no cached list counts as ended, so this returns true, not false.
        if (dataList == null || dataList.isEmpty()) {
            return true
        }
        // The bounds come from the list's two ends, so the check relies on ascending episode
        // order; with cached numbers 1 to 20, current 20 gives true, 5 gives false, and 25 or 0
        // give true as out of range.
        val lastNumber = DetailInfoHelper.getPhotoInfoEpisodeNumber(dataList.last())
        val firstNumber = DetailInfoHelper.getPhotoInfoEpisodeNumber(dataList.first())
        //判断是否是合法的
        if (currentNumber > lastNumber || currentNumber < firstNumber) {
            return true
        }

        //判断是否是最后一季
        return lastNumber == currentNumber
    }

    fun isSerialPhotoEpisode(detailInfo: DetailInfo?): Boolean {
        if (detailInfo == null) {
            return false
        }
        //判断是否是正确集数
        val tubeId: String = DetailInfoHelper.getTubeId(detailInfo)
        val episodeNumber = DetailInfoHelper.getPhotoInfoEpisodeNumber(detailInfo)


        // True only when the tube is cached and its list holds an item with the same episode
        // number.
        return getDetailInfoByEpisodeNum(tubeId, episodeNumber) != null
    }

    fun getLastDetailInfo(tubeId: String): DetailInfo? {
        val detailInfos: List<DetailInfo>? = mCacheTubeHashMap[tubeId]
        if (detailInfos == null || detailInfos.isEmpty()) {
            return null
        }
        return detailInfos.last()
    }

    /*
    * 收藏成功通知
    * */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FavoriteEvent) {
        // An event with no tube ids, or one that arrives while nothing is cached, changes nothing.
        if (event.mTubeIdList == null || event.mTubeIdList.isEmpty()) {
            return
        }
        if (mCacheTubeHashMap.isEmpty()) {
            return
        }
        for (tubeId in event.mTubeIdList) {
            val detailInfos: List<DetailInfo>? = mCacheTubeHashMap[tubeId]
            detailInfos?.let {
                val iterator = detailInfos.iterator()
                while (iterator.hasNext()) {
                    val child = iterator.next()
                    // Updates each cached item's tubeInfo in place, on the main thread as the
                    // subscription requests, so later readers of these lists see the new favorite
                    // state.
                    child.tubeInfo.doFavoriteUpdate(event.isFavorite)
                }
            }

        }
    }

}
