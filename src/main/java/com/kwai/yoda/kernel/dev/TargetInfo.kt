/*
 * Addressing block shared by requests, responses and events. It names a target id, a web view id
 * and a list of groups. GroupType gathers the known group strings. With SOURCE retention it exists
 * only at compile time.
 */
package com.kwai.yoda.kernel.dev

import com.google.gson.annotations.SerializedName

class TargetInfo {
    @SerializedName("targetId")
    @JvmField
    var targetId: String? = null

    @SerializedName("webviewId")
    @JvmField
    var webviewId: String? = null

    /**
     * Filled with GroupType strings; null when no group is set.
     */
    @SerializedName("group")
    @JvmField
    var group: List<String>? = null

    @Retention(AnnotationRetention.SOURCE)
    annotation class GroupType {
        companion object {
            const val CLIENT = "client"

            const val INSPECTOR = "inspector"

            const val NATIVE = "native"

            const val DEV_TOOL = "yodaDevtool"

            const val UNKNOWN = "unknown"
        }
    }
}
