/*
 * Filter predicate that keeps a PreloadFileInfo only when its isMatchedPlatform check passes.
 */
package com.kwai.yoda.hybrid

import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import com.kwai.yoda.model.AppConfigParams

import io.reactivex.functions.Predicate

object AppConfigHandlerUpdatePreloadFileClosure: Predicate<AppConfigParams.PreloadFileInfo> {
    override fun test(info: AppConfigParams.PreloadFileInfo): Boolean {
        val patchProxyResult = PatchProxy.applyOneRefs(info, this, AppConfigHandlerUpdatePreloadFileClosure::class.java, "1");
        // Any result other than the PatchProxyResult class object is cast to Boolean and used in
        // place of the platform check.
        if(patchProxyResult != PatchProxyResult::class.java){
            return patchProxyResult as Boolean
        }
        
        return info.isMatchedPlatform()
    }
}
