package com.kwai.bridge

/**
 * 桥接包，将Bridge, BridgeModule组织成为一个单元
 */
interface BridgePackage {
    /**
     * 获取该包下的Bridge实例
     */
    val bridges: List<BridgeSpec>?

    /**
     * 获取该包下的BridgeModule
     */
    val bridgeModules: List<BridgeModuleSpec<*>>?
}
