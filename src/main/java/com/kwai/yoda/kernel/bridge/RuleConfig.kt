/*
 * Holds a host-to-rules map and an optional supplier of one; the setters return the same instance
 * so calls can be chained.
 */
package com.kwai.yoda.kernel.bridge

import com.kwai.middleware.skywalker.function.Supplier

class RuleConfig {
    /**
     * Consulted only when BridgeRegistry.updateRules runs, where its map is merged over the
     * update.
     */
    private var ruleSupplier: Supplier<Map<String, List<String>>>? = null
    private var rules: Map<String, List<String>>? = null

    fun getRuleSupplier(): Supplier<Map<String, List<String>>>? = ruleSupplier
    fun getRules(): Map<String, List<String>>? = rules

    fun setRuleSupplier(rules: Supplier<Map<String, List<String>>>): RuleConfig {
        this.ruleSupplier = rules
        return this
    }

    fun setRules(rules: Map<String, List<String>>): RuleConfig {
        this.rules = rules
        return this
    }
}
