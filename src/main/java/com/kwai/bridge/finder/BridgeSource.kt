package com.kwai.bridge.finder

/**
 * Records where a found bridge came from; key is the numeric form, with -1 for UN_KNOW.
 */
enum class BridgeSource(val key: Int) {
    UN_KNOW(-1),


    /**
     * from cache
     */
    CACHE(1),

    /**
     * from [com.kwai.bridge.registry.BridgeRegistry]
     */
    BRIDGE_REGISTRY(2),

    /**
     * from [com.kwai.bridge.BridgeModule]
     */
    BRIDGE_MODULE(3),
}
