package com.kwai.theater.component.slide.detail.danmaku.view

import com.kwai.theater.component.slide.detail.danmaku.model.Barrage
import com.kwai.theater.framework.core.LoginManager

// 本地弹幕或作者为当前用户时可操作
internal fun Barrage.canOperate(data: Barrage): Boolean =
    this.local || data.authorId == LoginManager.getInstance().unionId
