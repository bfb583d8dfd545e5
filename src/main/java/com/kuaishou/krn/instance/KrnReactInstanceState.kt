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
    ERROR
}
