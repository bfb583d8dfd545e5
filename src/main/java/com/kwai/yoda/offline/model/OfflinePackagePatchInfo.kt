/*
 * Patch details for a package, with an optional nested v2 patch, converted into a database record
 * for a given package id.
 */
package com.kwai.yoda.offline.model

import com.google.gson.annotations.SerializedName
import com.kwai.middleware.skywalker.ext.nullAsFalse
import com.kwai.yoda.Yoda
import com.kwai.yoda.helper.YodaSwitchHelper
import com.kwai.yoda.store.db.offline.OfflinePackagePatchInfoDB
import com.kwai.yoda.kernel.debug.YodaLogcat
import kotlin.jvm.JvmField

class OfflinePackagePatchInfo : BasePatchInfo() {

    @SerializedName("v2IncrementalPkg")
    @JvmField
    var v2IncrementalPkg: BasePatchInfo? = null

    /**
     * use this can get a OfflinePackagePatchInfoDB
     */
    fun transToPatchInfoDB(hyId: String): OfflinePackagePatchInfoDB {
        var useV2Patch = false;
        // V2 is chosen only if the switch enables it for hyId and the handler reports the
        // installed package valid; a null handler counts as false.
        if (YodaSwitchHelper.v2IncrementalConfig.useV2Incremental(hyId) && Yoda.get().offlinePackageHandler?.isOfflinePackageValid(hyId).nullAsFalse()) {
            useV2Patch = true
        }
        var packageInfo: BasePatchInfo = this
        if (useV2Patch && (v2IncrementalPkg != null)) {
            packageInfo = v2IncrementalPkg!!
        } else {
            // Falls back to the outer patch and clears the flag when v2 is absent, so the record's
            // flag always matches the data copied into it.
            useV2Patch = false
        }
        val result = OfflinePackagePatchInfoDB(packageInfo.md5);
        result.sourceVersion = packageInfo.sourceVersion
        result.patchPackageUrl = packageInfo.patchPackageUrl
        result.useV2Incremental = useV2Patch
        YodaLogcat.i(TAG, "$hyId use kds-patcher ${useV2Patch}, md5 ${result.md5} , version ${result.sourceVersion} , url ${result.patchPackageUrl}")
        return result
    }
}
