/*
 * Returns a new empty HashSet of strings each time it is invoked.
 */
package com.kwai.yoda.cache

import java.util.HashSet

internal object FirstLoadSetProvider : Function0<HashSet<String>> {
    override fun invoke(): HashSet<String> {
        return HashSet()
    }
}
