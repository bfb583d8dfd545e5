/*
 * Returns the string list ExpConfig holds under kxb_min_bundle_version_not_fallback.
 */
package com.kwai.kxb.service

internal object NetworkBundleMinVersionCheckConfig : () -> List<String> {

    override operator fun invoke(): List<String> =
        ExpConfig.getList("kxb_min_bundle_version_not_fallback")

}
