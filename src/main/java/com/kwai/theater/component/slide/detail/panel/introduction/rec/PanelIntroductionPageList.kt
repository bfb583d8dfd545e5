/*
 * Pages recommended tubes for a detail panel, seeded by the tube the user entered from. Each
 * request sends the page cursor, the tube IDs seen so far and one select entry built from the
 * entry tube's tags, and the response is parsed into PanelResultData. The cursor and the history
 * set change only in getCurrentPageItemsFromResponse, so the next request depends on that call
 * having run for the previous page.
 */
package com.kwai.theater.component.slide.detail.panel.introduction.rec

import android.text.TextUtils
import com.kwai.theater.component.base.pagelist.DataPageList
import com.kwai.theater.component.model.response.model.DetailInfo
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

open class PanelIntroductionPageList(
    enterTemplate: DetailInfo
) : DataPageList<TubeInfo, PanelResultData>() {

    private val mEnterTemplate = enterTemplate
    /**
     * Starts at 1 and is sent as is.
     */
    private var mNextPcursor = 1
    /**
     * A set, so a repeated ID is stored once; the entry tube's ID is added at construction and
     * counts toward the history limit.
     */
    private val mHistoryTubeIdList = HashSet<String>()

    init {
        val tubeId = enterTemplate.tubeInfo.tubeId
        mHistoryTubeIdList.add(tubeId)
    }

    private fun dedupTubeList(
        history: List<TubeInfo>,
        needDetupTubeList: List<TubeInfo>
    ): MutableList<TubeInfo> {
        val originTubeList = mutableListOf<TubeInfo>()
        for (i in needDetupTubeList) {
            //最多返回9条
            if (originTubeList.size >= 9) {
                break
            }
            // Matches whole TubeInfo objects against items already held, not tube IDs; with 12 new
            // items of which 2 are already held, the first 9 of the other 10 are kept.
            if (history.contains(i)) {
                continue
            }
            originTubeList.add(i)
        }
        return originTubeList.toMutableList()
    }

    /**
     * An empty page leaves the cursor unchanged, so the next request asks for the same page again.
     */
    private fun getNextPCursor(data: List<TubeInfo>) {
        if (!ObjectUtil.isEmpty(data)) {
            mNextPcursor++
        }
    }

    /**
     * Makes one select entry with id 1 whose tags are the entry tube's tag names in order; with no
     * tags the entry has an empty list.
     */
    private fun getSelectInfoList(): MutableList<SelectInfo> {
        val selectInfoList = mutableListOf<SelectInfo>()
        val categoryList = mEnterTemplate.tubeInfo.tagList
        val tagInfoList = mutableListOf<TagInfo>()
        for (category in categoryList) {
            val info = TagInfo()
            info.name = category
            tagInfoList.add(info)
        }
        val selectInfo = SelectInfo()
        selectInfo.id = 1
        selectInfo.selectName = "分类"
        selectInfo.tagInfoList = tagInfoList
        selectInfoList.add(selectInfo)
        return selectInfoList
    }

    private fun updateHistoryTubeIdList(
        data: List<TubeInfo?>,
        maxSize: Int
    ) {
        if (!ObjectUtil.isEmpty(data)) {
            for (item in data) {
                // With maxSize 5 and only the entry ID stored, at most four new IDs are added.
                // Repeated IDs do not grow the set, and blank IDs are skipped.
                if (mHistoryTubeIdList.size >= maxSize) break
                val tubeId = StringUtil.emptyIfNull(item!!.tubeId)
                if (!TextUtils.isEmpty(tubeId)) {
                    mHistoryTubeIdList.add(tubeId)
                }
            }
        }
    }

    override fun onCreateRequest(): Networking<IRequest, PanelResultData> {
        return object : Networking<IRequest, PanelResultData>() {
            override fun createRequest(): IRequest {
                val param = TubeParam
                    .obtain()
                    .setPcursor(mNextPcursor)
                    .setRecommendType(3)
                    .setHistoryTubeIdList(mHistoryTubeIdList.toMutableList())
                    .setSelectInfoList(getSelectInfoList())
                    .setRecommendTubeId(mEnterTemplate.tubeInfo.tubeId)
                return DetailPageRecRequest(param)
            }

            @Throws(JSONException::class)
            override fun parseData(dataBody: String): PanelResultData {
                val jsonData = JSONObject(dataBody)
                return PanelResultData().apply {
                    parseJson(jsonData)
                }
            }
        }
    }

    override fun getCurrentPageItemsFromResponse(
        responseData: PanelResultData?, isRefresh: Boolean
    ): List<TubeInfo> {
        // A null response leaves the cursor and history unchanged.
        if (responseData == null) return mutableListOf()
        val needDedupTubeIfoList = responseData.tubeInfoList
        getNextPCursor(needDedupTubeIfoList)
        // Uses the full response list, so items later dropped by the cap or the dedup are still
        // sent as seen next time.
        updateHistoryTubeIdList(needDedupTubeIfoList, responseData.historyLimitCount)
        return dedupTubeList(
            originItems,
            needDedupTubeIfoList
        )
    }

    /**
     * Any error code ends paging.
     */
    override fun getHasMoreFromError(code: Int): Boolean {
        return false
    }
}
