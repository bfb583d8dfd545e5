/*
 * Exposes a KskConfig to any code that holds an implementation.
 */
package com.kwai.kop.pecan

interface KskConfigProvider {
    val kskConfig: KskConfig
}
