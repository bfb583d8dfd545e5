/*
 * Extends AuthConfig with a domain list and a per-path map of nested AuthConfig rules.
 */
package com.kwai.yoda.kernel.api.resourceList

import com.google.gson.annotations.SerializedName

class HostAuthConfig : AuthConfig() {
    @SerializedName("domains")
    @JvmField
    var domains: List<String>? = null

    @SerializedName("path")
    @JvmField
    var path: Map<String, AuthConfig>? = null
}
