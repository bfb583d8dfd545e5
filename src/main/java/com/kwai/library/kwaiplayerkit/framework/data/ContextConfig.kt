/*
 * Mutable configuration holding one flag that toggles a performance-optimisation scheme.
 */
package com.kwai.library.kwaiplayerkit.framework.data

data class ContextConfig(
    /**
     * 性能优化方案开关
     */
    var enablePerfOpt: Boolean,
)
