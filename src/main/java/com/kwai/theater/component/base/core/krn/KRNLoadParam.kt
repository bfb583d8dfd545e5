/*
 * Immutable bundle id, component name and optional JSON parameters for loading.
 */
package com.kwai.theater.component.base.core.krn

import org.json.JSONObject

data class KRNLoadParam(
    val bundleId: String,
    val componentName: String,
    val param: JSONObject?
)
