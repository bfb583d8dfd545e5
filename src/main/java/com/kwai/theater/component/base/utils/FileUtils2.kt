/*
 * Reads, copies and creates files on behalf of code that receives content or file Uris. Bytes come
 * either from a Uri's file descriptor or directly from a File. copyUriToFile calls getMimeType to
 * choose the temp file's suffix and createPictureFile to make the destination in the app's
 * external Pictures directory. getFileUri turns a File back into a shareable Uri. Most helpers
 * catch failures, log them and return null rather than throwing.
 */
package com.kwai.theater.component.base.utils

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.webkit.MimeTypeMap
import androidx.core.content.FileProvider
import com.kwai.theater.core.log.Logger2
import com.kwai.theater.framework.core.logging.SdkVersion
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.Locale

@Throws(IOException::class)
fun readUriBytes(uri: Uri): ByteArray? {
    val resolver =
        SdkVersion.b().contentResolver
    // Only a failure while opening the descriptor escapes as an exception; a null descriptor or
    // any error during the read falls through and yields null.
    val parcelFileDescriptor = resolver.openFileDescriptor(uri, "r")
    parcelFileDescriptor?.use {
        try {
            val fd = it.fileDescriptor
            val inputStream = FileInputStream(fd)
            // The buffer is sized once from the channel size and filled with a single read call,
            // so the returned array always has that exact length.
            val bytes = ByteArray(inputStream.channel.size().toInt())
            inputStream.use { stream ->
                stream.read(bytes)
            }
            return bytes
        } catch (e: Throwable) {
            Logger2.printStackTrace(e)
        }
    }
    return null
}

fun readFileBytes(file: File): ByteArray? {
    // The buffer length comes from file.length() before the stream opens; if opening or reading
    // throws, the error is logged and null is returned.
    val ret = ByteArray(file.length().toInt())
    try {
        FileInputStream(file).use { inputStream ->
            inputStream.read(ret)
            return ret
        }
    } catch (e: Throwable) {
        Logger2.printStackTrace(e)
    }
    return null
}

fun createPictureFile(context: Context, fileName: String): File? {
    val pictureFile = File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), fileName)
    try {
        // An existing file with the same name is deleted first so the caller always gets a freshly
        // created empty file; null means deletion or creation threw.
        if (pictureFile.exists()) {
            pictureFile.delete()
        }
        pictureFile.createNewFile()
    } catch (e: Throwable) {
        Logger2.printStackTrace(e)
        return null
    }
    return pictureFile
}

fun getMimeType(context: Context, uri: Uri): String? {
    var result: String?
    if (ContentResolver.SCHEME_CONTENT == uri.scheme) {
        result = context.contentResolver.getType(uri)
    } else {
        val fileExtension = MimeTypeMap.getFileExtensionFromUrl(uri.toString())
        result = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
            fileExtension.lowercase(
                Locale.getDefault()
            )
        )
    }
    // Only the top-level type before the slash is kept, so "video/mp4" becomes "video", and a
    // string with no slash is returned whole.
    result = result?.substringBefore("/")
    return result
}

fun copyUriToFile(context: Context, uri: Uri, type: String): File? {
    // A content Uri is copied into a new temp file; a file Uri is returned as a File without
    // copying; any other scheme gives null.
    if (uri.scheme?.startsWith(ContentResolver.SCHEME_CONTENT) == true) {
        try {
            val parcelFileDescriptor = context.contentResolver.openFileDescriptor(uri, "r")
            parcelFileDescriptor?.use { pfd ->
                var fileType = type
                val mime = getMimeType(context, uri)
                if (mime != null) {
                    fileType = mime
                }
                Logger2.info("uploadVideo", "after getFileType, fileType: $fileType")
                val fd = pfd.fileDescriptor
                // With a mime of "image/png" the suffix is "image", giving a name like
                // "temp_1700000000000.image"; when no mime is found, the caller's type is used
                // instead.
                val file =
                    createPictureFile(
                        context,
                        "temp_${System.currentTimeMillis()}.${fileType}"
                    ) ?: return null
                FileOutputStream(file).use { fos ->
                    FileInputStream(fd).use { fis ->
                        var read = 0
                        val buffer = ByteArray(1024)
                        // Copies in 1024-byte chunks until read returns zero or -1, writing only
                        // the bytes actually read.
                        while (fis.read(buffer).also { read = it } > 0) {
                            fos.write(buffer, 0, read)
                        }
                    }
                }
                return file
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    } else if (uri.scheme?.startsWith(ContentResolver.SCHEME_FILE) == true) {
        return File(uri.path)
    }
    return null
}

fun getFileUri(context: Context, file: File): Uri {
    return if (Build.VERSION.SDK_INT >= 24) {
        // On API 24 and above the authority is the package name plus ".fileprovider", so the
        // manifest must declare a FileProvider with that authority or getUriForFile throws.
        FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)
    } else {
        Uri.fromFile(file)
    }
}
