/*
 * Reads the kxb_sync_react_bundles_after_init Boolean switch from ExpConfig, with false as the
 * default.
 */
package com.kwai.kxb.service

internal object ReactBundlesSyncAfterInitEnabled : () -> Boolean {
    override operator fun invoke(): Boolean =
        ExpConfig.getSwitch("kxb_sync_react_bundles_after_init", Boolean::class.java, false)
}
