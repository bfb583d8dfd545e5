/*
 * Extension helpers on a nullable File measure a file or folder tree, write, copy, read and delete
 * files, and test for emptiness. A null receiver means "no file": it counts as zero bytes and zero
 * files, reading it gives an empty string, writing to it returns false, and it is reported as
 * empty. The String and InputStream writers turn their input into bytes and hand it to the
 * ByteArray writer.
 */
package com.kwai.middleware.skywalker.ext

import androidx.annotation.WorkerThread
import java.io.File
import java.io.IOException
import java.io.InputStream

const val KB = 1024L
const val MB = 1024 * 1024L
const val GB = 1024 * 1024 * 1024L

/**
 * get file size
 */
fun File?.fileSize(): Long {
    if (this == null) return 0
    var size = 0L
    if (isDirectory) {
        // Only file lengths are summed, so a folder's own entry adds nothing; a folder holding
        // files of 10 and 20 bytes plus a subfolder with a 5-byte file gives 35. An unreadable
        // listing (null) adds 0.
        listFiles()?.forEach {
            size += it.fileSize()
        }
    } else {
        size += length()
    }
    return size
}

/**
 * get file count
 */
fun File?.fileCount(): Long {
    if (this == null) return 0
    var count = 0L
    if (isDirectory) {
        listFiles()?.forEach {
            count += it.fileCount()
        }
    } else {
        // A folder counts only the files somewhere below it, so an empty folder gives 0.
        count = 1
    }
    return count
}

@WorkerThread
@Throws(IOException::class)
fun File?.write(data: ByteArray, append: Boolean = false): Boolean {
    if (this == null) return false
    if (append) {
        appendBytes(data)
    } else {
        writeBytes(data)
    }
    return true
}

@WorkerThread
@Throws(IOException::class)
fun File?.write(data: String, append: Boolean = false): Boolean {
    if (this == null) return false
    val bytes = data.toByteArray(Charsets.UTF_8)
    return write(bytes, append)
}

@WorkerThread
@Throws(IOException::class)
fun File?.write(stream: InputStream, append: Boolean = false): Boolean {
    if (this == null) return false
    // The whole stream is read into memory first; it is read to the end but not closed here, so
    // the caller still owns it.
    val bytes = stream.readBytes()
    return write(bytes, append)
}

@WorkerThread
fun File?.write(file: File, append: Boolean = false): Boolean {
    if (this == null) return false
    // Unlike the other writers, nothing is appended here: append=true only stops copyTo from
    // replacing an existing target, and copyTo then throws, so this returns false.
    val overwrite = !append
    return try {
        file.copyTo(this, overwrite)
        true
    } catch (e: Exception) {
        false
    }
}

/**
 * A null receiver reads as an empty string.
 */
fun File?.read() = this?.readText() ?: ""

/** The file, or the folder with all it holds, is deleted. */
@JvmName("clearFile")
fun File?.clear() = clear(this)

fun clear(file: File?) {
    if (file == null) return
    if (!file.exists()) return
    if (file.isDirectory) {
        // Children are deleted first because a folder that still has entries cannot be deleted; if
        // the listing fails, the folder is left in place.
        val files = file.listFiles() ?: return
        files.map {
            clear(it)
        }
    }
    file.delete()
}

val File?.isEmpty: Boolean
    get() {
        // A folder whose listing fails counts as empty, and a file counts as empty when its length
        // is 0.
        if (this == null) return true
        var e = true
        if (isDirectory) {
            val files = listFiles()
            if (files != null) {
                e = files.isEmpty()
            }
        } else {
            if (length() != 0L) {
                e = false
            }
        }
        return e
    }
