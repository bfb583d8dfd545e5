/*
 * Decides how splits are loaded and cleared from InternalOptions flags, per-split blacklists and
 * an on-disk marker file.
 */
package com.kwai.plugin.dva.util

import com.kwai.plugin.dva.InternalOptions
import com.kwai.plugin.dva.repository.FileEnvironment

class SplitApkHelper {
    companion object {
        @JvmStatic
        fun isClearSplitApk(name: String): Boolean {
            // Strips the ABI suffixes so the blacklist matches by base name, e.g. "foo_arm64-v8a"
            // becomes "foo".
            val pureSplitName = name.replace("_arm64-v8a", "").replace("_armeabi-v7a", "")
            // Requires load-without-APK, then clears if clearing is on globally, or in low-disk
            // mode unless the split is blacklisted.
            return InternalOptions.isEnableSplitPluginLoadWithoutApk
                    && (InternalOptions.isEnableSplitApkClear || (InternalOptions.isInLowDiskMode && !InternalOptions.splitApkClearBlackList.contains(
                pureSplitName
            )))
        }

        @JvmStatic
        fun isLoadPluginWithoutApk(name: String, version: Int): Boolean {
            val markFile = FileEnvironment.getSplitNoAssetsMark(name, version)
            // Either load option suffices, but the mark file for this exact version must exist as
            // a regular file.
            return (InternalOptions.isEnableSplitPluginLoadWithoutApk
                    || InternalOptions.isEnableSplitPluginLoadUseSo)
                    && FileUtils.isFileExistAndRegular(markFile)
        }

        @JvmStatic
        fun isSplitWaitForMainThreadEnable(name: String): Boolean {
            // Unlike isClearSplitApk, the blacklist is checked against the raw name, with any
            // suffix still on it.
            return InternalOptions.isEnableSplitPluginLoadWaitForMain
                    && !InternalOptions.splitPluginLoadWaitForMainBlackList.contains(name)
        }
    }
}
