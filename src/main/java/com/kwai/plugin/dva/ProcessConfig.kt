package com.kwai.plugin.dva

import android.app.Service

/**
 * 记录每一个进程所需要加载的Plugin。为不同的进程创建不同的Service以达到隔离的目的。
 */
data class ProcessConfig(
    val processName: String,
    val serviceClass: Class<out Service>,
    val pluginNames: List<String>
)
