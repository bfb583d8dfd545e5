package com.kwai.kop.internal.kxb

import com.kwai.kop.Kop
import com.kwai.kxb.KxbConfigProvider

/**
 * Provides the Kxb config converted from the Kop config.
 */
object KopKxbConfigProvider : KxbConfigProvider {

    /**
     * Converted afresh on every call, so later changes to the Kop config show through.
     */
    override fun getConfig() = Kop.kopConfig.toKxb()

}
