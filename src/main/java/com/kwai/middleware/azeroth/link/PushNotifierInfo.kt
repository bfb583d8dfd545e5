/*
 * Gson-mapped push notification payload with action and extraData strings, each defaulting to
 * empty.
 */
package com.kwai.middleware.azeroth.link

import com.google.gson.annotations.SerializedName

import kotlin.jvm.JvmField

class PushNotifierInfo {

    @SerializedName("action")
    @JvmField
    var action: String = ""

    @SerializedName("extraData")
    @JvmField
    var extraData: String = ""

    /**
     * True only on an exact, case-sensitive match with ACTION_UPLOAD_LOG.
     */
    fun isUploadLogAction(): Boolean {
        return ACTION_UPLOAD_LOG == action
    }

    companion object {

        const val ACTION_UPLOAD_LOG = "uploadlog"

    }

}
