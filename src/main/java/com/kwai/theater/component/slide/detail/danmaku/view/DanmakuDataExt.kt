/*
 * Shows a background when the receiver was sent by the user or the given item's uid matches the
 * logged-in user.
 */
package com.kwai.theater.component.slide.detail.danmaku.view

import com.kwai.theater.component.slide.detail.danmaku.model.DanmakuData
import com.kwai.theater.framework.core.LoginManager

fun DanmakuData.shouldShowBackground(danmakuData: DanmakuData): Boolean {
    return mSelfSend || danmakuData.uid == LoginManager.getInstance().userID
}
