/*
 * Gson-mapped accept string, camera-only flag and time. All three arguments must be passed, though
 * each may be null.
 */
package com.kwai.yoda.session.logger.webviewload

import com.google.gson.annotations.SerializedName

class ChooseFileInfo(
        @SerializedName("accept") @JvmField var accept: String?,
        @SerializedName("cameraOnly") @JvmField var cameraOnly: Boolean?,
        @SerializedName("time") @JvmField var time: Long?
)
