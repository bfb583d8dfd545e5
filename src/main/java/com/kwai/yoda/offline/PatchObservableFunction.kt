/*
 * First flatMap stage of PackageFetchFunction's pipeline: it checks that a patch can be applied
 * and otherwise throws PatchFailError, so the error fallback downloads the full package.
 */
package com.kwai.yoda.offline

import com.kwai.yoda.offline.log.NotPatchCodeEnum
import com.kwai.yoda.offline.log.PatchFailError
import com.kwai.yoda.store.db.offline.OfflinePackageRequestInfo
import io.reactivex.Observable
import io.reactivex.functions.Function
import java.io.File

class PatchObservableFunction(private val packageFetch: PackageFetchFunction) : Function<OfflinePackageRequestInfo, Observable<File>> {
  override fun apply(it: OfflinePackageRequestInfo): Observable<File> {
    // A patch needs the base package to be present. The failure message includes the cached
    // delCode for this hyId, or null when no match info is cached.
    if (packageFetch.isPatch &&
        !OfflinePackageHandler.hasPackageAvailable(packageFetch.handler, packageFetch.requestInfo.hyId)) {
      throw PatchFailError(NotPatchCodeEnum.V2_NO_PKG,
          "del code:" +
              packageFetch.handler.matchInfoCache[packageFetch.requestInfo.hyId]
                  ?.delCode)
    }
    // Only packageType 2 reaches the patch observable; this check applies even when isPatch is
    // false.
    if (packageFetch.requestInfo.packageType != 2) {
      throw PatchFailError(NotPatchCodeEnum.NOT_PATCH)
    }
    return OfflinePackageHandler.createPatchObservable(packageFetch.handler, packageFetch.requestInfo)
  }
}
