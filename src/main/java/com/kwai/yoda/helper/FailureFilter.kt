/*
 * Rx predicate that passes only the two failure results produced by TrimMemoryMapper, "fail" and
 * "msg_unsupport"; other strings such as "success" or "skip_in_interval" are rejected.
 */
package com.kwai.yoda.helper

import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

import io.reactivex.functions.Predicate

object FailureFilter : Predicate<String> {
        override fun test(result: String): Boolean {
            val proxyResult = PatchProxy.applyOneRefs(result, this, FailureFilter::class.java, "1")
            if (proxyResult !== PatchProxyResult::class.java) return proxyResult as Boolean
            return result == "fail" || result == "msg_unsupport"
        }

    }
