/*
 * Reads the kxb_sync_tk_bundles_after_init Boolean switch from ExpConfig, with false as the
 * default.
 */
package com.kwai.kxb.service

internal object TkBundlesSyncAfterInitEnabled : () -> Boolean {
    override operator fun invoke(): Boolean =
        ExpConfig.getSwitch("kxb_sync_tk_bundles_after_init", Boolean::class.java, false)
}
