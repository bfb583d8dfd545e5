/*
 * Returns the kxb_request_not_fallback_config string list from ExpConfig, read again on every
 * invocation.
 */
package com.kwai.kxb.service

object ExpConfigMDisableNetworkBundleFallbackToLocalConfigClosure2 : () -> List<String> {
    override operator fun invoke(): List<String> {
        return ExpConfig.getList("kxb_request_not_fallback_config")
    }
}
