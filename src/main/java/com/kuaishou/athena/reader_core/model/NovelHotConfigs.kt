/*
 * Serializable holder for an optional activity list, which is null when absent.
 */
package com.kuaishou.athena.reader_core.model

import java.io.Serializable

data class NovelHotConfigs(
    val activityList: List<NovelActivityInfo>? = null
) : Serializable {

    companion object {
        private const val serialVersionUID = -108L
    }
}
