package com.kwai.kcmp.core.render.android.expand.module

// 回调包装类
internal data class HRCallbackWrapper(
    val callbackId: String,
    val callback: (Any?) -> Unit
)
