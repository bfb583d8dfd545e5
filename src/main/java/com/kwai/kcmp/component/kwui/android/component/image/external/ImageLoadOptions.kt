package com.kwai.kcmp.component.kwui.android.component.image.external

/**
 * 图片加载选项
 */
data class ImageLoadOptions(
    val blurRadius: Float? = null,
    val colorFilter: Int? = null,
    val fadeDuration: Long = 300,
    val targetWidth: Int = 0,
    val targetHeight: Int = 0
)
