/*
 * Shows a background when the receiver was sent by the user or the argument's uid equals the
 * logged-in user's id.
 */
package com.kwai.theater.component.danmaku.view

import com.kwai.theater.component.slide.detail.danmaku.model.DanmakuData
import com.kwai.theater.framework.core.LoginManager

fun DanmakuData.shouldShowBackground(data: DanmakuData): Boolean {
    return mSelfSend || data.uid == LoginManager.getInstance().userID
}
