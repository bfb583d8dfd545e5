/*
 * Decides per namespace and method name whether global namespace aliasing applies.
 */
package com.kwai.bridge.config

interface GlobalNamespaceAliasFilter {
    fun supportGlobalNamespaceAlias(namespace: String, methodName: String): Boolean
}
