package com.kwai.yoda.session.logger.webviewload

import com.google.gson.annotations.SerializedName

/**
 * 运行环境
 */
class EnvironmentInfo {
    /**
     * 持有Activity名字
     */
    @SerializedName("activity")
    var activityName: String? = null

    /**
     * 持有Fragment名字
     */
    @SerializedName("fragment")
    var fragmentName: String? = null

    /**
     * 开屏来源
     */
    @SerializedName("open_source")
    var openSource: String? = null
}
