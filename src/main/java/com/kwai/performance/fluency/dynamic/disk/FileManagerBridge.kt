package com.kwai.performance.fluency.dynamic.disk

import java.io.File

object FileManagerBridge {

    /**
     * Stays null until attachRealFileManager runs, and until then createFile returns null.
     */
    private var fileManager: FileManagerApi? = null

    fun attachRealFileManager(manager: FileManagerApi) {
        fileManager = manager
    }

    fun createFile(rootPath: String, key: String, @MODE mode: String, isMinCacheEntry: Boolean = false): File? {
        return fileManager?.createFile(rootPath, key, mode, isMinCacheEntry)
    }
}
