/*
 * Holds one database check problem as three nullable strings that Gson names type, name and
 * message.
 */
package com.kwai.yoda.offline.log

import com.google.gson.annotations.SerializedName

class DBCheckDimension(
    @JvmField
    @SerializedName("type")
    var type: String?,

    @JvmField
    @SerializedName("name")
    var name: String?,

    @JvmField
    @SerializedName("message")
    var message: String?
) {

    /**
     * Source-only marker for type values. Its constants INIT and DAO are the strings it expects.
     */
    @Retention(AnnotationRetention.SOURCE)
    @Target(AnnotationTarget.TYPE, AnnotationTarget.CLASS, AnnotationTarget.PROPERTY)
    annotation class DBErrorType {
        companion object {
            const val INIT = "init"

            const val DAO = "dao"

        }
    }
}
