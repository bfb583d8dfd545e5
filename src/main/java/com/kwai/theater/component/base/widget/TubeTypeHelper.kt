/*
 * Maps a TubeInfo to an integer type code by checking its fields in a fixed priority order.
 */
package com.kwai.theater.component.base.widget

import com.kwai.theater.framework.core.model.TubeInfo
import com.kwai.theater.utility.CollectionUtils3
import com.kwai.theater.utility.StringUtils2
import kotlin.jvm.JvmStatic

object TubeTypeHelper {

    /**
     * 剧集类型
     */
    @JvmStatic
    fun resolveTubeType(tubeInfo: TubeInfo): Int {
        // Order decides ties: leading actors beat a trending description with an icon, which beats
        // tags. For example, info with both actors and tags yields 1, and 0 when none of these
        // apply.
        return when {
            CollectionUtils3.isNotEmpty(tubeInfo.leadingActors) -> {
                1
            }

            StringUtils2.isNotEmpty(
                tubeInfo.trendingDesc
            ) && StringUtils2.isNotEmpty(tubeInfo.descIcon) -> {
                2
            }

            CollectionUtils3.isNotEmpty(tubeInfo.tagList) -> {
                3
            }

            else -> {
                0
            }
        }
    }
}
