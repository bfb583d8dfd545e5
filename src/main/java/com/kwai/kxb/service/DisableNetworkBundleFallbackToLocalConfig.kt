/*
 * Returns the string list ExpConfig holds under kxb_request_not_fallback_config.
 */
package com.kwai.kxb.service

internal object DisableNetworkBundleFallbackToLocalConfig : () -> List<String> {

    override operator fun invoke(): List<String> =
        ExpConfig.getList("kxb_request_not_fallback_config")
}
