/*
 * Supplies a new empty HashMap from String keys to lists of strings on every invocation.
 */
package com.kwai.yoda.helper

import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

import java.util.HashMap

object RulesMapInitializer : () -> HashMap<String, List<String>> {
        @Suppress("UNCHECKED_CAST")
        override fun invoke(): HashMap<String, List<String>> {
            val proxyResult = PatchProxy.apply(this, RulesMapInitializer::class.java, "1")
            // If PatchProxy yields anything but the PatchProxyResult class, that value is cast and
            // returned instead of a new empty map.
            if (proxyResult !== PatchProxyResult::class.java) return proxyResult as HashMap<String, List<String>>
            return HashMap()
        }

    }
