/*
 * Requests one batch of recommended tubes related to the tube the panel was entered from, sending
 * the page index, that tube's id and tags, and the ids already seen. parseItems then advances the
 * page index, grows the seen-id set and trims the reply. pageIndex and tubeIds are kept across
 * refreshes, so each refresh asks for a later page.
 */
package com.kwai.theater.component.slide.detail.panel.introduction.rec

import android.text.TextUtils
import com.kwai.theater.component.base.pagelist.BasePageList
import com.kwai.theater.component.model.response.model.DetailInfo
import com.kwai.theater.framework.core.model.SelectInfo
import com.kwai.theater.framework.core.model.TagInfo
import com.kwai.theater.framework.core.model.TubeInfo
import com.kwai.theater.framework.core.model.TubeParam
import com.kwai.theater.framework.network.core.network.NetworkRequest
import com.kwai.theater.framework.network.core.network.NetworkRequest2
import com.kwai.theater.utility.CollectionUtils3
import com.kwai.theater.utility.StringUtils2
import org.json.JSONObject

open class RecPageList(private val mEnterTemplate: DetailInfo) :
    BasePageList<TubeInfo, PanelResultData>() {

    companion object {
        /**
         * Nine fills three rows of the three-column grid that shows these items.
         */
        const val PAGE_SIZE = 9
    }

    /**
     * Must stay declared above the init block: Kotlin runs initializers in source order, and init
     * writes to this set.
     */
    private val tubeIds = HashSet<String>()
    /**
     * Returns false for every index, so this list reports no further page.
     */
    override fun hasMore(index: Int): Boolean {
        return false
    }

    init {
        tubeIds.add(mEnterTemplate.tubeInfo.tubeId)
    }
    /**
     * Raised only after a non-empty reply, so an empty reply makes the next refresh ask for the
     * same page.
     */
    private var pageIndex = 1

    override fun createNetworkRequest(): NetworkRequest2<NetworkRequest, PanelResultData> {
         return object : NetworkRequest2<NetworkRequest, PanelResultData>() {
                 override fun createRequest(): NetworkRequest {
                     // pageIndex and tubeIds are read when the request is built, and tubeIds is
                     // copied into a new list for it.
                     val tubeParam = TubeParam.create()
                         .setPageIndex(pageIndex)
                         .setRequestType(3)
                         .setHistoryTubeIds(ArrayList(tubeIds))
                         .setSelectInfoList(buildSelectInfoList())
                         .setTubeId(mEnterTemplate.tubeInfo.tubeId)
                     return TubeParamRequest(tubeParam)
                 }
                 override fun parseData(dataBody: String): PanelResultData {
                     val json = JSONObject(dataBody)
                     val panelResultData = PanelResultData()
                     panelResultData.parseJson(json)
                     return panelResultData
                 }
             }
    }

    override fun parseItems(resultData: PanelResultData?, isRefresh: Boolean): List<TubeInfo> {
        if (resultData == null) return ArrayList()
        val newList = resultData.tubeInfoList
        // Page index and history are updated from the raw reply before filtering, so tubes dropped
        // by filterTubes still count as seen.
        updatePageIndex(newList)
        recordTubeIds(newList, resultData.historyLimitCount)
        val existingList = originItems
        return filterTubes(existingList, newList)
    }

    // Keeps at most PAGE_SIZE tubes that are not already in the list.
    private fun filterTubes(
        existingList: List<TubeInfo>,
        newList: List<TubeInfo>
    ): List<TubeInfo> {
        val filteredList = mutableListOf<TubeInfo>()
        for (tube in newList) {
            if (filteredList.size >= PAGE_SIZE) break
            // Compares by TubeInfo equality against the items already held.
            if (!existingList.contains(tube)) {
                filteredList.add(tube)
            }
        }
        return filteredList.toList()
    }

    private fun updatePageIndex(newList: List<TubeInfo>) {
        if (!CollectionUtils3.isEmpty(newList)) {
            pageIndex++
        }
    }

    /**
     * Wraps each tag of the entering tube in a TagInfo and puts them all in one SelectInfo with id
     * 1. An empty tag list still gives one SelectInfo, with no tags.
     */
    private fun buildSelectInfoList(): List<SelectInfo> {
        val selectInfoList = mutableListOf<SelectInfo>()

        val tagList = mEnterTemplate.tubeInfo.tagList
        val tagInfoList = mutableListOf<TagInfo>()

        for (tag in tagList) {
            val tagInfo = TagInfo()
            tagInfo.name = tag
            tagInfoList.add(tagInfo)
        }

        val selectInfo = SelectInfo().apply {
            id=1
            selectName="分类"
            this.tagInfoList=tagInfoList
        }
        selectInfoList.add(selectInfo)

        return selectInfoList
    }

    // Collects returned tube ids, up to historyLimitCount, to send with the next request.
    private fun recordTubeIds(newList: List<TubeInfo>, historyLimitCount: Int) {
        if (!CollectionUtils3.isEmpty(newList)) {
            for (tube in newList) {
                // The cap is checked before each add and includes the seed id. With
                // historyLimitCount 5 and only the seed id stored, a nine-tube reply adds four
                // ids.
                if (tubeIds.size < historyLimitCount) {
                    val tubeId = StringUtils2.emptyIfNull(tube.tubeId)
                    // A null id becomes empty and is skipped.
                    if (!TextUtils.isEmpty(tubeId)) {
                        tubeIds.add(tubeId)
                    }
                }
            }
        }
    }

}
