/*
 * Holds nullable Long marks for the start and end of the fragment resume and of the main frame.
 * Gson writes them under the snake_case keys, and @JvmField gives Java direct field access.
 */
package com.kwai.yoda.session.logger.webviewload

import com.google.gson.annotations.SerializedName

/**
 * 生命周期相关参数对象
 */
class ActivityLifeInfo {
    @SerializedName("fragment_resume_start")
    @JvmField
    var fragmentResumeStart: Long? = null

    @SerializedName("fragment_resume_end")
    @JvmField
    var fragmentResumeEnd: Long? = null

    @SerializedName("main_frame_start")
    @JvmField
    var mainFrameStart: Long? = null

    @SerializedName("main_frame_end")
    @JvmField
    var mainFrameEnd: Long? = null
}
