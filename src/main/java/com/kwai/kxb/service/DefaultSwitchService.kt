/*
 * Switch source with no backing store: every lookup ignores the key, logs the key with the
 * default, and returns the caller's default.
 */
package com.kwai.kxb.service

import com.google.gson.JsonElement
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import java.lang.reflect.Type

class DefaultSwitchService : ISwitchService {

    /**
     * typeOfT is not used, so the result is defaultValue as given, including null.
     */
    override fun <T> getSwitch(key: String, typeOfT: Type, defaultValue: T?): T? {
        val proxyResult = PatchProxy.applyThreeRefs(key, typeOfT, defaultValue, this, DefaultSwitchService::class.java, "1")
        if (proxyResult != PatchProxyResult::class.java) return proxyResult as T?
        kxbLog.i("[switch] $key -> $defaultValue")
        return defaultValue
    }

    /**
     * A null defaultValue gives a null JsonElement.
     */
    override fun getJsonElement(key: String, defaultValue: JsonElement?): JsonElement? {
        val proxyResult = PatchProxy.applyTwoRefs(key, defaultValue, this, DefaultSwitchService::class.java, "2")
        if (proxyResult != PatchProxyResult::class.java) return proxyResult as JsonElement?
        kxbLog.i("[switch] $key -> $defaultValue")
        return defaultValue
    }

    /**
     * Adds no logic of its own and runs the default addObserver body from ISwitchService.
     */
    override fun addObserver(key: String, expConfigChangeListener: ExpConfigChangeListener) {
        if (PatchProxy.applyVoidTwoRefs(key, expConfigChangeListener, this, DefaultSwitchService::class.java, "3")) {
            return
        }
        super.addObserver(key, expConfigChangeListener)
    }
}
