/*
 * Returns the kxb_sync_react_bundles_after_init switch from ExpConfig on each call, with false as
 * the default.
 */
package com.kwai.kxb.service

object ExpConfigMIsReactBundlesSyncAfterInitEnabledClosure2 : () -> Boolean {
    override operator fun invoke(): Boolean {
        return ExpConfig.getSwitch("kxb_sync_react_bundles_after_init", Boolean::class.java, false)
    }
}
