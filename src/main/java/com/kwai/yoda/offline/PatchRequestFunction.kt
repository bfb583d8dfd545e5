/*
 * Gate for the patch path: it either starts a patch download or throws a PatchFailError that names
 * why no patch was tried. The incoming record is not read; all decisions use the parent closure.
 */
package com.kwai.yoda.offline

import com.kwai.yoda.store.db.offline.OfflinePackageRequestInfoDB
import com.kwai.yoda.offline.log.NotPatchCodeEnum
import com.kwai.yoda.offline.log.PatchFailError
import io.reactivex.Observable
import io.reactivex.functions.Function
import java.io.File

internal class PatchRequestFunction(private val parent: OfflinePackageHandlerNewHandleRequestInfoClosure) :
        Function<OfflinePackageRequestInfoDB, Observable<File>> {
    override fun apply(it: OfflinePackageRequestInfoDB): Observable<File> {
        // With V2 patching, a valid local package must exist. If hyId has no cached match info,
        // the message reads "del code:null".
        if (parent.useV2Patch && !parent.handler.isPackageFileValid(parent.info.hyId)) {
            val matchInfo = parent.handler.cachedMatchInfo[parent.info.hyId]
            throw PatchFailError(NotPatchCodeEnum.V2_NO_PKG, "del code:${matchInfo?.delCode}")
        } else {
            // Only packageType 2 (the delta package noted below) is downloaded as a patch; any
            // other type throws NOT_PATCH.
            if (parent.info.packageType != 2) {
                throw PatchFailError(NotPatchCodeEnum.NOT_PATCH)
            } else {
                //差量包
                return parent.handler.downloadPatchPackage(parent.info)
            }
        }
    }
}
