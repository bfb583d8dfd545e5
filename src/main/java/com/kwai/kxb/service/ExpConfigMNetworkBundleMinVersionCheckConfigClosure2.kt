/*
 * Returns the kxb_min_bundle_version_not_fallback string list from ExpConfig, read again on each
 * call.
 */
package com.kwai.kxb.service

object ExpConfigMNetworkBundleMinVersionCheckConfigClosure2 : () -> List<String> {
    override operator fun invoke(): List<String> {
        return ExpConfig.getList("kxb_min_bundle_version_not_fallback")
    }

}
