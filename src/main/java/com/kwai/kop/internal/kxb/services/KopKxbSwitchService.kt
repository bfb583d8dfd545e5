/*
 * Adapts a KOP switch service to KXB's ISwitchService. Typed and JSON switch lookups are forwarded
 * directly with their defaults. KXB config-change listeners are wrapped as KOP listeners before
 * being registered.
 */
package com.kwai.kop.internal.kxb.services

import com.google.gson.JsonElement
import com.kwai.kop.services.IKopSwitchService
import com.kwai.kxb.service.ExpConfigChangeListener
import com.kwai.kxb.service.ISwitchService
import java.lang.reflect.Type

internal class KopKxbSwitchService(
    private val mKopSwitchService: IKopSwitchService
) : ISwitchService {
    override fun <T> getSwitch(key: String, typeOfT: Type, defaultValue: T?): T? {
        return mKopSwitchService.getSwitch(key, typeOfT, defaultValue)
    }

    override fun addObserver(key: String, listener: ExpConfigChangeListener) {
        // toKop builds a new wrapper on every call, so registering the same listener twice
        // registers two distinct wrapper objects.
        mKopSwitchService.addObserver(key, listener.toKop())
    }

    override fun getJsonElement(key: String, defaultValue: JsonElement?): JsonElement? {
        return mKopSwitchService.getJsonElement(key, defaultValue)
    }
}
