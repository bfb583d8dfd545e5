/*
 * Declares a single source from which the current KxbConfig is obtained.
 */
package com.kwai.kxb

interface KxbConfigProvider {
    fun getConfig(): KxbConfig
}
