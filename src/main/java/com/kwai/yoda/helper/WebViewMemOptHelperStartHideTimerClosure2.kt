/*
 * Passes a trim outcome code only when it is fail or msg_unsupport, and rejects success,
 * skip_in_interval and any other string, unless PatchProxy supplies the answer.
 */
package com.kwai.yoda.helper

import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import io.reactivex.functions.Predicate

object WebViewMemOptHelperStartHideTimerClosure2:Predicate<String> {
    override fun test(t: String): Boolean {
        val result = PatchProxy.applyOneRefs(t, this,
            WebViewMemOptHelperStartHideTimerClosure2::class.java, "1")
        if (result !== PatchProxyResult::class.java) return result as Boolean
        return t == "fail" || t == "msg_unsupport"
    }
}
