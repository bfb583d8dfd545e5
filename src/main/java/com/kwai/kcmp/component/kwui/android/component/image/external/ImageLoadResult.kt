package com.kwai.kcmp.component.kwui.android.component.image.external

import android.graphics.drawable.Drawable

/**
 * 图片加载结果
 */
data class ImageLoadResult(
    val success: Boolean,
    val drawable: Drawable? = null,
    val width: Int = 0,
    val height: Int = 0,
    val error: String? = null
)
