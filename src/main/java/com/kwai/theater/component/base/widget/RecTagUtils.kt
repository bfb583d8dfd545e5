/*
 * Picks which tag kind a recommendation item shows, based on a config value and on which TubeInfo
 * fields are filled. In mode 0 the order is actors, then hot board, then plain tags. Any other
 * mode can only yield hot board or no tag.
 */
package com.kwai.theater.component.base.widget

import com.kwai.theater.framework.config.config.ConfigList
import com.kwai.theater.framework.config.config.SdkConfigManager
import com.kwai.theater.framework.core.model.TubeInfo
import com.kwai.theater.utility.ObjectUtil
import com.kwai.theater.utility.StringUtil

/**
 * @Description 推荐页TAG工具类
 */
object RecTagUtils {
    const val TAG_TYPE_NORMAL: Int = 0 //不显示标签
    const val TAG_TYPE_ACTOR: Int = 1 //演员标签
    const val TAG_TYPE_HOT_BOARD: Int = 2 //热度板子
    const val TAG_TYPE_TAG: Int = 3 //普通标签

    @JvmStatic
    fun showTagType(tubeInfo: TubeInfo): Int {
        var type: Int = TAG_TYPE_NORMAL
        // When several fields are present, the first matching branch wins, so an item with both
        // actors and tags shows the actor tag.
        if (SdkConfigManager.getIntConfig(ConfigList.recFeedItemInfoType) == 0) {
            if (ObjectUtil.isNotEmpty(tubeInfo.leadingActors)) {
                type = TAG_TYPE_ACTOR
            } else if (containsHotBoardInfo(tubeInfo)) {
                type = TAG_TYPE_HOT_BOARD
            } else if (ObjectUtil.isNotEmpty(tubeInfo.tagList)) {
                type = TAG_TYPE_TAG
            }
        } else if (containsHotBoardInfo(tubeInfo)) {
            type = TAG_TYPE_HOT_BOARD
        }
        return type
    }

    /**
     * Both the trending text and its icon must be non-empty; either one alone does not count.
     */
    private fun containsHotBoardInfo(tubeInfo: TubeInfo): Boolean {
        return StringUtil.isNotEmpty(tubeInfo.trendingDesc) && StringUtil.isNotEmpty(tubeInfo.descIcon)
    }
}
