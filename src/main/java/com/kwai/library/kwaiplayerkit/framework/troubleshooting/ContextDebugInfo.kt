/*
 * Holds a context description and a mutable map of module debug data.
 */
package com.kwai.library.kwaiplayerkit.framework.troubleshooting

data class ContextDebugInfo(
    val contextDes: String,
    val moduleData: MutableMap<String, IModuleDebugData>
)
