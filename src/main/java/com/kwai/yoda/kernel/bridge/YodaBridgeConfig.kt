/*
 * Fluent holder for two sources of bridge host rules: app rules behind a Supplier, so the map is
 * produced only when the supplier is called, and a fixed degrade map. Both setters return this for
 * chaining, and both getters return null until set.
 */
package com.kwai.yoda.kernel.bridge

import com.kwai.middleware.skywalker.function.Supplier

class YodaBridgeConfig {

    private var appBridgeHostRules: Supplier<Map<String, List<String>>>? = null

    private var degradeBridgeHostRules: Map<String, List<String>>? = null

    fun getAppBridgeHostRules(): Supplier<Map<String, List<String>>>? = appBridgeHostRules

    fun getDegradeBridgeHostRules(): Map<String, List<String>>? = degradeBridgeHostRules

    fun setAppBridgeHostRules(rules: Supplier<Map<String, List<String>>>): YodaBridgeConfig {
        appBridgeHostRules = rules
        return this
    }

    fun setDegradeBridgeHostRules(rules: Map<String, List<String>>): YodaBridgeConfig {
        degradeBridgeHostRules = rules
        return this
    }
}
