package com.kwai.kcmp.component.kwui.android.component.canvas

import android.graphics.Paint
import android.graphics.Path

/** 用于存储Canvas的状态 */
data class CanvasStateItem(
    val paint: Paint,
    val path: Path
)
