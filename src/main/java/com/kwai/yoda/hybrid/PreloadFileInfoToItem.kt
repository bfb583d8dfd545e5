/*
 * Maps a PreloadFileInfo to a PreloadFileItemDB through PreloadFileItemDB.fromPreloadFileInfo for
 * an RxJava map step; PatchProxy may supply the item instead.
 */
package com.kwai.yoda.hybrid

import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import com.kwai.yoda.hybrid.db.PreloadFileItemDB
import com.kwai.yoda.model.AppConfigParams

import io.reactivex.functions.Function

object PreloadFileInfoToItem : Function<AppConfigParams.PreloadFileInfo, PreloadFileItemDB>{
    override fun apply(info: AppConfigParams.PreloadFileInfo): PreloadFileItemDB {
        val result = PatchProxy.applyOneRefs(info, this, PreloadFileInfoToItem::class.java, "1")
        // Any value other than the PatchProxyResult class marker is taken as the item and cast
        // unchecked.
        return if (result != PatchProxyResult::class.java) {
            result as PreloadFileItemDB
        } else {
            PreloadFileItemDB.fromPreloadFileInfo(info)
        }
    }


}
