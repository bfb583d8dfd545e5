package com.kuaishou.krn.instance

/**
 * Where a React instance (an engine that runs bundles) stands: created and idle, loading its base
 * bundle, ready for a page, loading a business bundle, dirty (a business bundle ran in it, so it
 * serves that bundle only), or failed.
 */
enum class KrnReactInstanceState {
    IDLE,
    LOADING,
    READY,
    BUSINESS_LOADING,
    DIRTY,
    ERROR;

    /** Whether this state is [state] or later in the order above. */
    fun isAtLeast(state: KrnReactInstanceState): Boolean = this >= state

    /** Whether this state is [state] or earlier in the order above. */
    fun isAtMost(state: KrnReactInstanceState): Boolean = this <= state
}
