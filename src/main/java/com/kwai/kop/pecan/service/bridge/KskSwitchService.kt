/*
 * Wraps another ISwitchService and forwards each boolean, long and string lookup to it unchanged,
 * so the value returned, including when the default applies, is whatever the wrapped service
 * decides.
 */
package com.kwai.kop.pecan.service.bridge

import androidx.annotation.Keep
import com.kwai.kop.pecan.service.ISwitchService

@Keep
class KskSwitchService constructor(
    private val switchService: ISwitchService
) : ISwitchService {

    override fun getBool(key: String, defaultValue: Boolean): Boolean {
        return switchService.getBool(key, defaultValue)
    }

    override fun getLong(key: String, defaultValue: Long): Long {
        return switchService.getLong(key, defaultValue)
    }

    override fun getString(key: String, defaultValue: String): String {
        return switchService.getString(key, defaultValue)
    }
}
