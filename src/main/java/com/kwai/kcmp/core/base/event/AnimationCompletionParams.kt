/*
 * Turns an animation-completion event detail into typed finish, attr and animationKey values.
 * decode first asks the PatchProxy hook and returns its result, cast, unless it is the
 * PatchProxyResult class sentinel.
 */
package com.kwai.kcmp.core.base.event

import com.kwai.kcmp.core.nvi.serialization.json.JSONObject
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

data class AnimationCompletionParams(val finish: Int, val attr: String, val animationKey: String) {
    companion object {
        fun decode(detail: Any?): AnimationCompletionParams {
            val patched = PatchProxy.applyOneRefs(detail, this, Companion::class.java, "1")
            if (patched !== PatchProxyResult::class.java) {
                return patched as AnimationCompletionParams
            }
            @Suppress("NAME_SHADOWING")
            val detail = detail as? JSONObject ?: JSONObject()
            return AnimationCompletionParams(detail.optInt("finish"), detail.optString("attr"),
                detail.optString("animationKey"))
        }
    }
}
