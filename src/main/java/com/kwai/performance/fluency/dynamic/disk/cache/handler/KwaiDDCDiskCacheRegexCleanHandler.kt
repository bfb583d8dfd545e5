/*
 * Walks the directory tree under rootPath breadth-first, using a queue of DirLevel entries. At
 * exactly hierarchy levels deep, it takes each entry whose kind (file or directory, per isFile)
 * and name match regex. It passes that entry's relative path to FileManager.createFile with a
 * trailing true argument. The clean-finish callback and the exclusion list do nothing here.
 */
package com.kwai.performance.fluency.dynamic.disk.cache.handler

import com.kuaishou.gifshow.files.FileManager

import java.io.File

open class KwaiDDCDiskCacheRegexCleanHandler(
    override val rootPath: String,
    private val regex: Regex,
    private val hierarchy: Int,
    private val isFile: Boolean, // if not file ,then dir
) : KwaiDDCDiskCacheCleanHandler() {

    override fun scanCacheResourcePaths() {
        val rootDir = FileManager.createFile(rootPath, "", "CREATE")
        val queue = ArrayDeque<DirLevel>()
        queue.add(DirLevel(rootDir, "", 0))

        while (queue.isNotEmpty()) {
            val (file, relativePath, level) = queue.removeFirst()

            // Depth 0 is rootDir itself. Entries at the target depth are only matched and never
            // expanded, so nothing deeper is visited.
            if (level == hierarchy) {
                if (file.isFile == isFile && regex.matches(file.name)) {
                    // 对于以文件为单位的缓存, relativePath是相对路径
                    // 对于以文件夹为单位的缓存, relativePath是目录本身的路径
                    FileManager.createFile(rootPath, relativePath, "CREATE", true)
                }
            } else if (file.isDirectory) {
                file.listFiles()?.forEach { childFile ->
                    // 子路径统一添加尾部的斜杠
                    val newRelativePath = "$relativePath${childFile.name}${File.separator}"
                    queue.add(DirLevel(childFile, newRelativePath, level + 1))
                }
            }
        }
    }

    override fun onCacheCleanFinish(success: Boolean, keys: List<String>) {
    }

    override fun excludedCleanCachePaths(manual: Boolean): List<String> {
        return listOf()
    }
}
