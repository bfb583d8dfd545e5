/*
 * Mutable holder for an optional KDiff; null means none has been set.
 */
package com.kwai.yoda.kernel.plugin

class YodaPluginHolder {
    var kDiff: KDiff? = null
}
