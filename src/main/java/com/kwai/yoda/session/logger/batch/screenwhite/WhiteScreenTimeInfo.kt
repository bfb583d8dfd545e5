/*
 * Collects the timestamps of a white-screen detection run as nullable Longs that Gson writes under
 * camelCase keys. They cover screen capture, token request, SDK init, and the check's start and
 * end. A stage that never ran stays null and is left out.
 */
package com.kwai.yoda.session.logger.batch.screenwhite

import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField

class WhiteScreenTimeInfo {
    @SerializedName("screenTime")
    @JvmField
    var screenTime: Long? = null

    @SerializedName("detectionTime")
    @JvmField
    var detectionTime: Long? = null

    @SerializedName("requestTokenTime")
    @JvmField
    var requestTokenTime: Long? = null

    @SerializedName("startScreenTime")
    @JvmField
    var startScreenTime: Long? = null
    /**
     * 请求token之前，sdk的初始化时间
     */
    @SerializedName("sdkInitTime")
    @JvmField
    var sdkInitTime: Long? = null
    /**
     * 开始检测时间
     */
    @SerializedName("checkStartTime")
    @JvmField
    var checkStartTime: Long? = null

    @SerializedName("checkEndTime")
    @JvmField
    var checkEndTime: Long? = null

}
