/*
 * Holds typed danmaku text with its color and author tag, serializable as one object.
 */
package com.kwai.theater.component.slide.detail.danmaku.model

import androidx.annotation.ColorInt
import java.io.Serializable

class DanmakuInputTextInfo(
    var content: String?,
    @ColorInt var textColor: Int,
    var authorTag: Int = 0
) : Serializable {
    /**
     * Any positive authorTag counts as tagged.
     */
    fun isAuthorTag() = authorTag > 0

    companion object {
        private const val serialVersionUID = -8423076235469477862L
    }
}
