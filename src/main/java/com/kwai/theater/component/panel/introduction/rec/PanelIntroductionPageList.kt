/*
 * Loads recommended dramas for the introduction panel through DataPageList and keeps a page cursor
 * and a set of tube ids, both sent with each request. The id set starts with the entering
 * template's tube, so that id goes out from the first request. Each response moves the cursor on
 * and grows the id set up to a limit taken from the response. The response is then filtered
 * against the items already held, and at most 9 are kept.
 */
package com.kwai.theater.component.panel.introduction.rec

import android.text.TextUtils
import com.kwai.theater.component.ct.pagelist.DataPageList
import com.kwai.theater.component.model.response.model.CtAdTemplate
import com.kwai.theater.component.recfeed.tube.request.TubeChannelResultData
import com.kwai.theater.framework.core.model.SelectInfo
import com.kwai.theater.framework.core.model.TagInfo
import com.kwai.theater.framework.core.model.TubeInfo
import com.kwai.theater.framework.core.model.TubeParam
import com.kwai.theater.framework.network.core.network.IRequest
import com.kwai.theater.framework.network.core.network.Networking
import com.kwai.theater.utility.ObjectUtil
import com.kwai.theater.utility.StringUtil
import org.json.JSONException
import org.json.JSONObject

 /** 推荐列表数据 **/
open class PanelIntroductionPageList(
    private val mEnterTemplate: CtAdTemplate,
) : DataPageList<TubeInfo, TubeChannelResultData>() {

    /** 页数 **/
    private var mNextPcursor = 1
    /**
     * Because this is a HashSet, a repeated id is stored once and does not count twice toward the
     * history limit.
     */
    private val mHistoryTubeIdList: MutableSet<String> =
        HashSet()

    init {
        val enterTubeId = mEnterTemplate.tubeInfo.tubeId
        mHistoryTubeIdList.add(enterTubeId)
    }

    /**
     * 去除已经显示的重复剧
     *
     * @param oldList : 已经显示的列表
     * @param list    接口返回的列表
     * @return 筛选后的新列表
     */
    private fun dedupTubeList(
        oldList: List<TubeInfo>,
        list: List<TubeInfo>
    ): List<TubeInfo> {
        // Keeps the response order and stops adding at 9. For example, held A,B and returned A,C,D
        // give C,D. Matching uses TubeInfo equality, and repeats inside the returned list itself
        // are all kept.
        val result: MutableList<TubeInfo> = ArrayList()
        for (tubeInfo in list) {
            if (result.size < 9 && !oldList.contains(tubeInfo)) {
                result.add(tubeInfo)
            }
        }
        return result.toList()
    }

    /**
     * 记录推荐次数
     *
     * @param list 推荐列表数据
     */
    private fun getNextPCursor(list: List<TubeInfo>?) {
        // Only non-empty responses advance the cursor, so after an empty page the same cursor is
        // sent again. Starting from 1, the second request sends 2.
        if (!ObjectUtil.isEmpty(list)) {
            mNextPcursor++
        }
    }

    /**
     * 请求参数分类
     *
     * @return : 请求参数
     */
    private val selectInfoList: List<SelectInfo>
        get() {
            // This list is rebuilt from the entering tube's tags on every read and wrapped in one
            // SelectInfo. An empty tag list still gives one SelectInfo with no tags.
            val selectInfos: MutableList<SelectInfo> = ArrayList()
            val tags: List<String> =
                mEnterTemplate.tubeInfo.tagList
            val tagInfos: MutableList<TagInfo> = ArrayList()
            for (name in tags) {
                val tagInfo = TagInfo()
                tagInfo.name = name
                tagInfos.add(tagInfo)
            }
            val selectInfo = SelectInfo()
            selectInfo.id = 1
            selectInfo.selectName = "分类"
            selectInfo.tagInfoList = tagInfos
            selectInfos.add(selectInfo)
            return selectInfos
        }

    /**
     * 记录发请求的剧ID
     *
     * @param list  推荐列表数据
     * @param limit 限制记录最大数量
     */
    private fun updateHistoryTubeIdList(
        list: List<TubeInfo>,
        limit: Int
    ) {
        if (!ObjectUtil.isEmpty(list)) {
            for (tubeInfo in list) {
                // Adding stops once the set reaches the limit, and the count includes the entering
                // id. For example, with limit 3, a set of 1 and four new ids, two are added. A
                // limit of 0 or less adds nothing.
                if (mHistoryTubeIdList.size < limit) {
                    val tubeId: String = StringUtil.emptyIfNull(tubeInfo.tubeId)
                    // Null or empty ids are skipped, so they never reach the request.
                    if (!TextUtils.isEmpty(tubeId)) {
                        mHistoryTubeIdList.add(tubeId)
                    }
                }
            }
        }
    }

    override fun onCreateRequest(): Networking<IRequest, TubeChannelResultData> {
        return object :
            Networking<IRequest, TubeChannelResultData>() {
            /**
             * This runs for each request, so it reads the cursor as it is now and copies the id
             * set at that moment.
             */
            override fun createRequest(): IRequest {
                val tubeParam = TubeParam.obtain()
                    .setPcursor(mNextPcursor)
                    .setRecommendType(3)
                    .setHistoryTubeIdList(ArrayList(mHistoryTubeIdList))
                    .setSelectInfoList(selectInfoList)
                return DetailPageRecRequest(tubeParam)
            }

            @Throws(JSONException::class)
            override fun parseData(dataBody: String): TubeChannelResultData {
                val jsonObject =
                    JSONObject(dataBody)
                val tubeChannelResultData =
                    TubeChannelResultData(null)
                tubeChannelResultData.parseJson(jsonObject)
                return tubeChannelResultData
            }
        }
    }

    override fun getCurrentPageItemsFromResponse(
        response: TubeChannelResultData?,
        isRefresh: Boolean
    ): List<TubeInfo> {
        // A null response gives an empty page and leaves the cursor and the history unchanged.
        if (response == null) {
            return ArrayList()
        }
        val list: List<TubeInfo> = response.tubeInfoList
        // 更新过滤请求条件
        getNextPCursor(list)
        updateHistoryTubeIdList(list, response.historyLimitCount)
        val oldList = getOriginItems()
        // The filter checks against a copy of the held items.
        val temp: List<TubeInfo> = ArrayList(oldList)
        // 去除重复的
        return dedupTubeList(
            temp, list
        )
    }

    override fun getHasMoreFromError(errorCode: Int): Boolean {
        // An error always ends paging.
        return false
    }
}
