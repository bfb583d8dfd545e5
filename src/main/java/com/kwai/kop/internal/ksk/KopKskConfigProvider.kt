/*
 * Supplies KskConfig by converting the current Kop.kopConfig with toKsk on every read.
 */
package com.kwai.kop.internal.ksk

import com.kwai.kop.Kop
import com.kwai.kop.pecan.KskConfig
import com.kwai.kop.pecan.KskConfigProvider

object KopKskConfigProvider : KskConfigProvider {
    override val kskConfig: KskConfig
        get() = Kop.kopConfig.toKsk()
}
