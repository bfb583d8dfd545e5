/*
 * Callback that receives the new experiment configuration as JSON, which may be null.
 */
package com.kwai.kop.services

import com.google.gson.JsonElement

/**
 * 实验配置发生改变时调用
 */
interface KopExpConfigChangeListener {
    fun onConfigChanged(config: JsonElement?)
}
