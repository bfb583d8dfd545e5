/*
 * Callback that receives a possibly null JsonElement when a config changes.
 */
package com.kwai.kxb.service

import com.google.gson.JsonElement

interface ExpConfigChangeListener {
    fun onConfigChanged(config: JsonElement?)
}
