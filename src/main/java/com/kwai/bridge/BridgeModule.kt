package com.kwai.bridge

/**
 * 库向外提供的桥命名空间模块
 */
interface BridgeModule {

    /**
     * 获取bridge模块Namespace
     */
    val nameSpace: String
}
