/*
 * An RxJava Predicate that keeps only PreloadFileInfo entries whose isMatchedPlatform is true,
 * unless PatchProxy supplies the answer.
 */
package com.kwai.yoda.hybrid

import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import com.kwai.yoda.model.AppConfigParams

import io.reactivex.functions.Predicate

object PreloadFileMatchFilter : Predicate<AppConfigParams.PreloadFileInfo> {

    override fun test(info: AppConfigParams.PreloadFileInfo): Boolean {
        val result = PatchProxy.applyOneRefs(info, this, PreloadFileMatchFilter::class.java, "1")
        // A non-marker PatchProxy result is cast to Boolean and used as is.
        return if (result != PatchProxyResult::class.java) {
            result as Boolean
        } else {
            info.isMatchedPlatform()
        }
    }
}
