/*
 * Callbacks that tell business code when bundle info changes (either side may be null), when
 * bundles are rolled back, and when a sub-bundle is installed from a source file to a target file.
 */
package com.kwai.kxb.platform

import com.kwai.kxb.entity.KxbBundleInfo
import java.io.File

interface BundleInfoEventListener {
    /**
     * 当bundle信息更新的时候，通知给业务
     */
    fun onBundleInfoUpdate(oldBundleEntity: KxbBundleInfo?, bundleEntity: KxbBundleInfo?)

    /**
     * 当回滚的时候，通知给业务
     */
    fun onBundleRollback(bundles: List<KxbBundleInfo>)

    /**
     * 当子bundle被安装的时候
     */
    fun onSubBundleInstalled(sourceFile: File, targetFile: File)
}
