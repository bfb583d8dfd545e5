/*
 * Reads the kop_clean_unbind_dir Boolean switch from ExpConfig, with true as the default.
 */
package com.kwai.kxb.service

internal object UnbindCleanEnabled : () -> Boolean {
    override fun invoke(): Boolean =
        ExpConfig.getSwitch("kop_clean_unbind_dir", Boolean::class.java, true)
}
