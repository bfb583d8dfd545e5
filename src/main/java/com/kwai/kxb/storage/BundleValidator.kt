/*
 * Compares bundle versions and checks that a bundle's directory exists, is not empty and passes
 * the platform's own check.
 */
package com.kwai.kxb.storage

import androidx.annotation.WorkerThread
import com.kwai.kxb.PlatformType
import com.kwai.kxb.entity.KxbBundleInfo
import com.kwai.kxb.platform.PlatformConfigRegistry
import com.kwai.kxb.service.logger
import com.kwai.kxb.utils.assertMainThread
import java.io.File

// return < 0 if bundle < entity
// return > 0 if bundle > entity
fun compareVersion(bundle: BundleEntity, entity: BundleEntity?): Int {
    // A null entity counts as Integer.MIN_VALUE, so any bundle compares at or above it; for
    // example, versions 4 and 7 give a negative result.
    return bundle.versionCode.compareTo(entity?.versionCode ?: Integer.MIN_VALUE)
}

@WorkerThread
fun isValid(bundle: BundleEntity, platformType: PlatformType): Boolean {
    assertMainThread()
    val path = bundle.path
    if (path.isNullOrEmpty()) {
        logInvalid(platformType, bundle, "path is empty")
        return false
    }

    val bundleEntityDir = File(path)
    if (!bundleEntityDir.exists()) {
        logInvalid(platformType, bundle, "path does not exist")
        return false
    }

    // listFiles returns null for a non-directory or on a read error, and that case is treated as
    // empty too.
    if (bundleEntityDir.listFiles().isNullOrEmpty()) {
        logInvalid(platformType, bundle, "dir is empty")
        return false
    }

    // check bundle entity with platform's check interface
    val config = PlatformConfigRegistry.getConfig(platformType)
    // Platforms without a config or a bundleCheck skip this step and pass.
    val bundleCheck = config?.bundleCheck
    val bundleInfo = KxbBundleInfo(bundle, "UNKNOWN")
    if (bundleCheck != null && !bundleCheck.check(bundleInfo)) {
        logInvalid(platformType, bundle, "bundle check failed")
        return false
    }

    return true
}

fun logInvalid(type: PlatformType, bundle: BundleEntity,
               reason: String) {
    logger().e("[${type.name}] ${bundle.bundleId} is invalid, $reason, ${bundle.path}")
}
