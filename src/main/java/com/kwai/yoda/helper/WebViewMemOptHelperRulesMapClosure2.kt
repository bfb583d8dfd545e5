/*
 * Returns a new, empty map from String keys to mutable string lists on each invoke call, so each
 * call gets its own instance, unless PatchProxy supplies one.
 */
package com.kwai.yoda.helper

import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import function.ConnectionWaiter

object WebViewMemOptHelperRulesMapClosure2 : ConnectionWaiter<HashMap<String, MutableList<String>>> {
    override fun invoke(): HashMap<String, MutableList<String>> {
        val result = PatchProxy.apply(
            this, WebViewMemOptHelperRulesMapClosure2::class.java, "1")
        if (result !== PatchProxyResult::class.java) return result as HashMap<String, MutableList<String>>
        return HashMap<String, MutableList<String>>()
    }
}
