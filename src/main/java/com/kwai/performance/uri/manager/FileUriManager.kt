/*
 * Deletes a Uri, or opens a descriptor or a stream on it, through the content resolver of
 * GlobalConfig.CONTEXT. A file-scheme Uri is deleted directly with java.io.File instead. Each
 * opening method prints the stack trace of any failure and then rethrows it, so callers still get
 * the exception.
 */
package com.kwai.performance.uri.manager

import android.content.ContentResolver
import android.net.Uri
import com.velbeno.utility.GlobalConfig
import java.io.File
import java.io.FileNotFoundException
import java.io.InputStream
import java.io.OutputStream
import kotlin.jvm.JvmStatic

object FileUriManager {
    @JvmStatic
    fun delete(uri: Uri) {
        if (uri.scheme == ContentResolver.SCHEME_FILE) {
            // A file Uri with no path returns without deleting anything, and the Boolean result of
            // File.delete is dropped.
            File(uri.path ?: return).delete()
        } else {
            GlobalConfig.CONTEXT.contentResolver.delete(uri, null, null)
        }
    }

    @JvmStatic
    @Throws(FileNotFoundException::class)
    fun getFd(uri: Uri, @UriMode mode: String): Int {
        return try {
            // detachFd gives the raw descriptor to the caller, who then owns it and must close it;
            // a null descriptor makes !! throw, and that is rethrown like any other failure.
            GlobalConfig.CONTEXT.contentResolver.openFileDescriptor(uri, mode)
                    ?.detachFd()!!
        } catch (t: Throwable) {
            t.printStackTrace()
            throw t
        }
    }

    @JvmStatic
    @Throws(FileNotFoundException::class)
    fun getInputStream(uri: Uri): InputStream? {
        return try {
            GlobalConfig.CONTEXT.contentResolver.openInputStream(uri)
        } catch (t: Throwable) {
            t.printStackTrace()
            throw t
        }
    }

    @JvmStatic
    @Throws(FileNotFoundException::class)
    fun getOutputStream(uri: Uri): OutputStream? {
        return try {
            GlobalConfig.CONTEXT.contentResolver.openOutputStream(uri)
        } catch (e: Exception) {
            e.printStackTrace()
            throw e
        }
    }
}
