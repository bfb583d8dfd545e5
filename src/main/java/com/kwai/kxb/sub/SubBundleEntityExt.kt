/*
 * Valid means marked installed and its sub install directory under mainPath exists.
 */
package com.kwai.kxb.sub

import com.kwai.kxb.storage.SubBundleEntity
import com.kwai.kxb.update.KxbDir

fun SubBundleEntity.isValid(mainPath: String): Boolean =
    this.isInstalled && KxbDir.getSubInstallDir(mainPath, this.name).exists()
