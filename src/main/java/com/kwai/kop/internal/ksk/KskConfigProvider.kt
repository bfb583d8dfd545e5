/*
 * Supplies a PecanConfig freshly converted from Kop.kopConfig on every getConfig call.
 */
package com.kwai.kop.internal.ksk

import com.kwai.kop.Kop
import com.kwai.kop.pecan.ConfigProvider
import com.kwai.kop.pecan.PecanConfig

internal object KskConfigProvider : ConfigProvider {
    override fun getConfig(): PecanConfig {
        return Kop.kopConfig.toKskConfig()
    }
}
