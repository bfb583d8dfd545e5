/*
 * Serializable request that wraps exactly one report parameter object.
 */
package com.kuaishou.athena.reader_core.model

import java.io.Serializable

data class NovelActivityRequest(
    val report: NovelActivityReportParams
) : Serializable {

    companion object {
        /**
         * Fixed version number for Java serialization.
         */
        private const val serialVersionUID: Long = -111
    }
}
