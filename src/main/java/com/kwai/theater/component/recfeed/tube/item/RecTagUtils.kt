/*
 * Chooses which one tag a tube card shows, checking its fields in priority order and returning a
 * TAG_TYPE constant.
 */
package com.kwai.theater.component.recfeed.tube.item

import com.kwai.theater.framework.core.model.TubeInfo
import com.kwai.theater.utility.ObjectUtil
import com.kwai.theater.utility.StringUtil

object RecTagUtils {
    //正常剧集
    const val TAG_TYPE_NORMAL: Int = 0

    //主演类型
    const val TAG_TYPE_ACTOR: Int = 1

    //热榜类型
    const val TAG_TYPE_HOT_BOARD: Int = 2

    //标签类型
    const val TAG_TYPE_TAG: Int = 3

    /**
     * 1.优先显示演员
     * 2.其次显示热榜
     * 3.然后显示tag和集数
     * 4.最后显示集数
     *
     * @param tubeInfo 剧集信息
     * @return 显示类型
     */
    @JvmStatic
    fun showTagType(tubeInfo: TubeInfo): Int {
        // Kept when nothing below matches.
        var tagType: Int = TAG_TYPE_NORMAL
        // Actors win even when trending or tag data exist.
        if (ObjectUtil.isNotEmpty(tubeInfo.leadingActors)) {
            tagType = TAG_TYPE_ACTOR
        } else if (StringUtil.isNotEmpty(tubeInfo.trendingDesc)
            && StringUtil.isNotEmpty(tubeInfo.descIcon)
        ) {
            // Needs both trending text and icon; either alone falls through to the tag check.
            tagType = TAG_TYPE_HOT_BOARD
        } else if (ObjectUtil.isNotEmpty(tubeInfo.tagList)) {
            tagType = TAG_TYPE_TAG
        }
        return tagType
    }

}
