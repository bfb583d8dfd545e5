package com.kwai.kop.internal.ksk.services

import com.kwai.kop.pecan.service.ISwitchService
import com.kwai.kop.services.IKopSwitchService

/**
 * KSK ISwitchService -> KOP IKopSwitchService
 */
internal class KopKskSwitchService(private val mKopSwitchService: IKopSwitchService) : ISwitchService {


    override fun getBool(key: String, defaultValue: Boolean): Boolean {
        // A null from the switch service also falls back to the caller's default.
        return mKopSwitchService.getSwitch(key, Boolean::class.java, defaultValue) ?: defaultValue

    }

    override fun getLong(key: String, defaultValue: Long): Long {
        return mKopSwitchService.getSwitch(key, Long::class.java, defaultValue) ?: defaultValue
    }

    override fun getString(key: String, defaultValue: String): String {
        // Returns a primitive's plain value, else the element's text form; the default applies only when no element is found.
        return mKopSwitchService.getJsonElement(key, null)?.let { if (it.isJsonPrimitive) it.asString else it.toString() } ?: defaultValue
    }

}
