package com.kwai.yoda.util

import com.kwai.yoda.kernel.debug.YodaLogcat
import com.kwai.middleware.skywalker.ext.clear
import com.kwai.middleware.skywalker.ext.read
import com.kwai.middleware.skywalker.utils.CompressUtils
import org.apache.commons.io.FileUtils
import java.io.File
import java.io.IOException
import java.util.UUID

object YodaFileUtil {

  const val TAG = "YodaFileUtil"

  /**
   * Copies a directory recursively to the destination directory,
   * overwriting files that already exist there.
   */
  fun copyDirectory(oldDir: File, newDir: File) {
    oldDir.copyRecursively(newDir, overwrite = true)
  }

  @Throws(IOException::class)
  fun copyFile(oldFile: File, newFile: File) {
    FileUtils.copyFile(oldFile, newFile)
  }

  /**
   * Makes a directory, including any necessary but nonexistent parent
   * directories. If a file already exists with specified name but it is
   * not a directory then an IOException is thrown.
   * If the directory cannot be created (or does not already exist)
   * then an IOException is thrown.
   *
   */
  @Throws(IOException::class)
  fun forceMkdir(file: File?) {
    // mkdirs returns false when the directory already exists, so an error is raised only if the
    // path is still not a directory. A null file neither throws nor creates anything.
    if ((file?.mkdirs() == false && file.isDirectory() == false)) {
          throw IOException("Cannot create directory '$file'.")
        }
    YodaLogcat.i(TAG, "Created directory ${file?.absolutePath} .")
  }

  @Throws(IOException::class)
  fun getTempDirectory(): File {
    // Every call creates a new empty directory on disk.
    return createTempDir()
  }

  @Throws(IOException::class)
  fun getTempFolder(): File {
    // Only the path is built here; the UUID-named child folder is not created.
    return File(getTempDirectory(), UUID.randomUUID().toString())
  }

  @Throws(IOException::class)
  fun  moveFile(srcFile: File, destFile: File){
    // Rename can fail, for example across filesystems, so the fallback clears the target, copies,
    // and then deletes the source.
    if(!srcFile.renameTo(destFile)){
      // 重命名失败时，改为复制后删除
      deleteQuietly(destFile)
      copyFile(srcFile, destFile)
      deleteQuietly(srcFile)
    }
  }

  fun replaceFolder(srcFolder: File, destFolder: File){
    // The same fallback as moveFile, applied to a whole directory tree with overwriting.
    if(!srcFolder.renameTo(destFolder)){
      // 重命名失败时，改为复制后删除
      deleteQuietly(destFolder)
      copyDirectory(srcFolder, destFolder)
      deleteQuietly(srcFolder)
    }
  }

  fun unzipFolder(zipFilePath: String, outPathString: String) {
    CompressUtils.unzipFolderSafe(zipFilePath, outPathString)
  }

  fun deleteQuietly(dir: File){
    dir.clear()
  }

  fun deleteEmptyDirs(dir: File){
    if (dir.isDirectory) {
      // Children are handled first, so folders that only held empty folders become empty and get
      // removed too.
      dir.listFiles()?.forEach { deleteEmptyDirs(it) }
      // The folder is listed again after recursion because removed children change its contents.
      if (dir.listFiles()?.size == 0) {
        deleteQuietly(dir)
      }
    }
  }

  fun readFileToString(fromFile: File): String {
    return fromFile.read()
  }
}
