/*
 * Mapping function that converts each PreloadFileInfo into a PreloadFileItemDB through
 * PreloadFileItemDB.fromPreloadFileInfo.
 */
package com.kwai.yoda.hybrid

import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import com.kwai.yoda.hybrid.db.PreloadFileItemDB
import com.kwai.yoda.model.AppConfigParams

import io.reactivex.functions.Function

object AppConfigHandlerUpdatePreloadFileClosure4 : Function<AppConfigParams.PreloadFileInfo, PreloadFileItemDB> {
    override fun apply(info: AppConfigParams.PreloadFileInfo): PreloadFileItemDB {
        val patchProxyResult = PatchProxy.applyOneRefs(info, this, AppConfigHandlerUpdatePreloadFileClosure4::class.java, "1");
        // PatchProxy returns the PatchProxyResult class itself to mean no override; any other
        // value is cast and returned as the mapped item.
        if(patchProxyResult != PatchProxyResult::class.java){
            return patchProxyResult as PreloadFileItemDB
        }
        
        return PreloadFileItemDB.fromPreloadFileInfo(info)
    }
}
