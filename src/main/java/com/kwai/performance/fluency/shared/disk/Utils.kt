/*
 * Small helpers for URIs, version strings, zipping and package lookups. Most wrap a platform call
 * in try/catch and return null or false instead of throwing, and several print the stack trace
 * first.
 */
package com.kwai.performance.fluency.shared.disk

import android.content.Context
import android.content.pm.PackageInfo
import android.content.res.AssetFileDescriptor
import android.database.Cursor
import android.net.Uri

import androidx.core.content.FileProvider

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/**
 * Replaces only the authority; the scheme, path, query and fragment are kept from the original.
 */
fun Uri.auth(auth: String): Uri {
    return this.buildUpon().authority(auth).build()
}

/**
 * Compares dotted versions part by part as integers and returns the sign from Int.compareTo. A
 * non-numeric part counts as 0, so "1.10" vs "1.9" gives 1 (10 > 9), and "2" vs "2.0" gives 0
 * after padding.
 */
internal fun compareVersions(version1: String, version2: String): Int {
    // 将版本号分割成数组
    val v1 = version1.split('.').map { it.toIntOrNull()?:0 }
    val v2 = version2.split('.').map { it.toIntOrNull()?:0 }

    // 获取两个版本号数组中的较大长度
    val length = maxOf(v1.size, v2.size)

    // 填充较短的数组使其与较长的数组长度相同
    val paddedV1 = v1 + List(length - v1.size) { 0 }
    val paddedV2 = v2 + List(length - v2.size) { 0 }

    // 比较每个部分
    for (i in paddedV1.indices) {
        val comparison = paddedV1[i].compareTo(paddedV2[i])
        if (comparison != 0) {
            return comparison
        }
    }

    // 如果所有部分都相同，则版本号相等
    return 0
}

/**
 * Writes every regular file under sourceDir as an entry named by its '/'-joined path relative to
 * sourceDir. A file or directory for which fileFilter returns true is skipped with its whole
 * subtree, but sourceDir itself is never filtered. Directories get no entries of their own, so
 * empty ones do not appear in the zip.
 */
internal fun compressToZip(sourceDir: File, zipFile: File,fileFilter:(file: File)-> Boolean) {
    ZipOutputStream(FileOutputStream(zipFile)).use { zos ->
        fun walk(currentFile: File, relativePath: String) {
            if(sourceDir != currentFile && fileFilter(currentFile)){
                return
            }
            if (currentFile.isDirectory) {
                // A null listing, such as for an unreadable directory, is skipped silently.
                currentFile.listFiles()?.forEach { file ->
                    val newPath = if (relativePath.isEmpty()) {
                        file.name
                    } else {
                        "$relativePath/${file.name}"
                    }
                    walk(file, newPath)
                }
            } else {
                val zipEntry = ZipEntry(relativePath)
                zipEntry.time = currentFile.lastModified()
                zos.putNextEntry(zipEntry)
                FileInputStream(currentFile).use { fis ->
                    fis.copyTo(zos)
                }
                zos.closeEntry()
            }
        }

        walk(sourceDir, "")
    }
}


fun AssetFileDescriptor.createInputStreamSafty(): InputStream? {
    return try {
        createInputStream()
    }catch (e: Throwable) {
        e.printStackTrace()
        null
    }
}

internal fun getAppVersionName(context: Context, packageName: String): String? {
    return try {
        val packageInfo = context.packageManager.getPackageInfo(packageName, 0)
        packageInfo?.versionName
    } catch (e: Exception) {
        null
    }
}

/**
 * getQueryParameter throws on opaque URIs such as "mailto:x"; that and any other exception yield
 * null.
 */
internal fun Uri.getQuerySafety(key: String):String?{
    return try {
        getQueryParameter(key)
    }catch (e:Exception){
        e.printStackTrace()
        null
    }
}
/**
 * Any exception from finding or reading the column is printed and turned into null.
 */
internal fun Cursor.getStringSafety(columnName: String): String?{
    return try {
        getString(getColumnIndex(columnName))
    }catch (e:Exception){
        e.printStackTrace()
        null
    }
}

/**
 * getPackageInfo throws when the package is unknown, so reaching true means it was found.
 */
internal fun isAppInstalled(context: Context, packageName: String): Boolean {
    return try {
        val packageManager = context.packageManager
        val packageInfo: PackageInfo = packageManager.getPackageInfo(packageName, 0)
        true
    } catch (e: Exception) {
        false
    }
}

/**
 * Appends even if the key is already present, so repeated calls give repeated keys.
 */
internal fun Uri.query(key: String, value: String): Uri {
    return this.buildUpon().appendQueryParameter(key, value).build()
}

internal fun String.toUriSafety(): Uri? {
    return try {
        Uri.parse(this)
    }catch (e:Throwable){
        e.printStackTrace()
        null
    }
}

/**
 * getUriForFile throws when the file lies outside the provider's configured paths; this returns
 * null in that case.
 */
internal fun File.toUriSafety(context: Context,auth: String): Uri? {
    return try {
        FileProvider.getUriForFile(context, auth, this)
    }catch (e:Throwable){
        e.printStackTrace()
        null
    }
}
