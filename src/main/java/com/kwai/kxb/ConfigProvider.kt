/*
 * Exposes one read-only KxbConfig to whatever implements this interface.
 */
package com.kwai.kxb

interface ConfigProvider {
    val config: KxbConfig
}
