/*
 * Checks whether a stored bundle's install directory is usable and orders bundles by version code.
 * isValid stops at the first failed check and logs the reason through the shared log helper.
 */
package com.kwai.kxb.storage

import androidx.annotation.WorkerThread
import com.kwai.kxb.PlatformType
import com.kwai.kxb.entity.KxbBundleInfo
import com.kwai.kxb.platform.PlatformConfigManager
import com.kwai.kxb.service.kxbLog
import com.kwai.kxb.utils.assertNotOnMainThread
import java.io.File

@WorkerThread
internal fun BundleEntity.isValid(platformType: PlatformType): Boolean {
    assertNotOnMainThread()
    val dirPath = installDirPath
    if (dirPath.isNullOrEmpty()) {
        log(platformType, this, "path is empty")
        return false
    }

    val path = File(dirPath)
    if (!path.exists()) {
        log(platformType, this, "path does not exist")
        return false
    }

    val list = path.listFiles()
    if (list.isNullOrEmpty()) {
        log(platformType, this, "dir is empty")
        return false
    }

    // With no config or no check provider for the platform, only the directory checks apply.
    val bundleCheckProvider = PlatformConfigManager.get(platformType)?.bundleCheckProvider
    val info = KxbBundleInfo(this, "UNKNOWN")
    if (bundleCheckProvider != null && !bundleCheckProvider.checkValid(info)) {
        log(platformType, this, "bundle check failed")
        return false
    }

    return true
}

fun BundleEntity.compare(entity: BundleEntity?): Int {
    // A null argument compares as Int.MIN_VALUE, so any bundle ranks at or above a missing one;
    // e.g. versionCode 3 against null gives a positive result.
    return versionCode.compareTo(entity?.versionCode ?: Int.MIN_VALUE)
}

private fun log(type: PlatformType, entity: BundleEntity, msg: String) {
    kxbLog.i("[${type.name}] ${entity.id} is invalid, $msg, ${entity.installDirPath}")
}
