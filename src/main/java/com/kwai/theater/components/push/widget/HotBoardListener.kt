/*
 * Handles a successful hot board response for the widget. The last entry is rotated to the front
 * and every entry becomes a SimpleTubeInfo. The first three go to
 * WidgetUtil.updateWidgetTubeContent. The full list is cached as a JSON array along with today's
 * date and a display counter, which WidgetUtil.updateWidgetEpisodeInfoByLocal reads on later
 * refreshes the same day.
 */
package com.kwai.theater.components.push.widget

import com.kwai.theater.component.model.request.hotboard.HotBoardRequest
import com.kwai.theater.component.model.request.hotboard.HotBoardResultData
import com.kwai.theater.framework.core.utils.KvUtils
import com.kwai.theater.framework.network.core.network.RequestListenerAdapter
import com.kwai.theater.utility.DateUtils

import org.json.JSONArray

class HotBoardListener : RequestListenerAdapter<HotBoardRequest, HotBoardResultData>() {
    override fun onSuccess(request: HotBoardRequest, data: HotBoardResultData) {
        val tubeList: MutableList<SimpleTubeInfo> = ArrayList()
        val tubeListStore: MutableList<SimpleTubeInfo> = ArrayList()
        // The widget shows three entries (updateWidgetTubeContent reads 0-2), so a shorter list
        // leaves the widget and the cache as they are, as PushWidgetManager's HotBoardCallback does.
        if (data.hotBoardInfos.size < 3) {
            return
        }
        // Move the last hot board entry to the front
        val hotBoardInfoData = data.hotBoardInfos[data.hotBoardInfos.size - 1]
        // The response list is changed in place, so for example [A, B, C, D] becomes [D, A, B, C].
        data.hotBoardInfos.removeAt(data.hotBoardInfos.size - 1)
        data.hotBoardInfos.add(0, hotBoardInfoData)
        for (i in data.hotBoardInfos.indices) {
            val tubeInfo = SimpleTubeInfo()
            tubeInfo.tubeId = data.hotBoardInfos[i].tubeId
            tubeInfo.coverUrl = data.hotBoardInfos[i].coverUrl
            tubeInfo.name = data.hotBoardInfos[i].name
            tubeInfo.watchEpisodeNum = data.hotBoardInfos[i].watchEpisodeNum
            // The widget gets only the first three entries, while every entry, those three
            // included, goes into the stored list.
            if (i < 3) {
                tubeList.add(tubeInfo)
            }
            tubeListStore.add(tubeInfo)
        }
        // This only starts the cover loads and returns, so the cache writes below happen before
        // the widget is redrawn.
        WidgetUtil.updateWidgetTubeContent(tubeList)

        KvUtils.putString(
            "th_sp_common",
            "HOT_BOARD_INFO_DATE",
            DateUtils.getCurrentYearMonthDay()
        )

        // Entries 0-2 are on screen now, so starting the counter at 1 makes the next local refresh
        // show entries 1-3.
        KvUtils.putInt("th_sp_common", "HOT_BOARD_NUM", 1)

        val array = JSONArray()
        for (i in tubeListStore.indices) {
            array.put(tubeListStore[i].toJson())
        }
        KvUtils.putString("th_sp_common", "HOT_BOARD_INFO", array.toString())
    }
}
