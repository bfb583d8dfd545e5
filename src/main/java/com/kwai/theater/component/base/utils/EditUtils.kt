/*
 * Helpers for moving Android media between files, content URIs and byte arrays.
 * getFileUsingFileProvider copies a content URI into a new file made by createMediaFile under the
 * app's external Pictures directory. It names that file by the top-level MIME type from
 * getFileType, while file URIs map straight to a File. getImageContentUri looks up or registers a
 * file in the MediaStore images table, and getUriFromFile builds a shareable URI. Most failures
 * are logged and turned into null rather than thrown.
 */
package com.kwai.theater.component.base.utils

import android.annotation.SuppressLint
import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import android.webkit.MimeTypeMap
import androidx.core.content.FileProvider
import com.kwai.theater.core.log.Logger
import com.kwai.theater.framework.core.logging.AppEnv
import java.io.File
import java.io.FileDescriptor
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.Locale

fun convertFileToByteArray(file: File): ByteArray? {
    // The array is sized from file.length() cast to Int, and one read call fills it; the array is
    // returned whatever count that read reports.
    val byteArray = ByteArray(file.length().toInt())
    return kotlin.runCatching {
        FileInputStream(file).use {
            it.read(byteArray)
        }
        byteArray
    }.onFailure {
        Logger.printStackTrace(it)
    }.getOrNull()
}

fun createMediaFile(context: Context, fileName: String): File? {
    val createdFile =
        File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), fileName)
    return kotlin.runCatching {
        // An existing file with the same name is deleted first, so createNewFile yields a fresh
        // empty file.
        if (createdFile.exists()) {
            createdFile.delete()
        }
        createdFile.createNewFile()
        createdFile
    }.onFailure {
        Logger.printStackTrace(it)
    }.getOrNull()
}

// Returns the top-level MIME type, i.e. the part before "/".
fun getFileType(context: Context, uri: Uri): String? {
    // Content URIs ask the resolver, while other URIs go by the extension in the URI string. For
    // example "image/png" becomes "image", and an unknown type gives null.
    return (if (ContentResolver.SCHEME_CONTENT == uri.scheme) {
        val cr: ContentResolver = context.getContentResolver()
        cr.getType(uri)
    } else {
        val fileExtension: String = MimeTypeMap.getFileExtensionFromUrl(uri.toString())
        MimeTypeMap.getSingleton()
            .getMimeTypeFromExtension(fileExtension.lowercase(Locale.getDefault()))
    })?.substringBefore("/")
}

@SuppressLint("Range")
fun getImageContentUri(context: Context, imageFile: File): Uri? {
    return kotlin.runCatching {
        val filePath = imageFile.absolutePath
        val cursor = context.contentResolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            arrayOf(MediaStore.Images.Media._ID),
            MediaStore.Images.Media.DATA + "=? ",
            arrayOf(filePath), null
        )
        cursor.use {
            if (cursor != null && cursor.moveToFirst()) {
                val id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID))
                val baseUri = Uri.parse("content://media/external/images/media")
                Uri.withAppendedPath(baseUri, "" + id)
            } else {
                if (imageFile.exists()) {
                    val values = ContentValues().apply {
                        put(MediaStore.Images.Media.DATA, filePath)
                    }
                    context.contentResolver.insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        values
                    )
                } else null
            }
        }
    }.onFailure {
        Logger.printStackTrace(it)
    }.getOrNull()
}

fun getUriFromFile(context: Context, file: File): Uri {
    // From API 24 the URI comes from FileProvider with the authority set to the package name plus
    // ".fileprovider"; older versions use a plain file URI.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        FileProvider.getUriForFile(
            context,
            context.packageName + ".fileprovider",
            file
        )
    } else {
        Uri.fromFile(file)
    }
}

fun getFileUsingFileProvider(context: Context, uri: Uri, type: String): File? {
    if (uri.scheme?.startsWith("content") == true) {
        try {
            val parcelFileDescriptor: ParcelFileDescriptor =
                context.getContentResolver().openFileDescriptor(uri, "r")
                    ?: return null
            parcelFileDescriptor.use {
                // The caller's type is used only when getFileType yields null. Because getFileType
                // keeps just the top-level type, a video URI produces a name like
                // temp_<millis>.video.
                var fType = getFileType(context, uri) ?: type
                Logger.d("uploadVideo", "after getFileType, fileType: $fType")
                val fileDescriptor: FileDescriptor = parcelFileDescriptor.fileDescriptor
                // Returns null if the file cannot be created.
                val file: File = createMediaFile(
                    context,
                    "temp_" + System.currentTimeMillis() + "." + fType
                ) ?: return null
                FileOutputStream(file).use { fileOutputStream ->
                    FileInputStream(fileDescriptor).use { fileInputStream ->
                        val buffer = ByteArray(1024)
                        var length: Int
                        // Copies in 1024-byte chunks until read returns -1 or 0.
                        while (fileInputStream.read(buffer).also { length = it } > 0) {
                            fileOutputStream.write(buffer, 0, length)
                        }
                    }
                }
                return file
            }
        } catch (e: IOException) {
            // IO errors are printed and fall through to the final null return.
            e.printStackTrace()
        }
    } else if (uri.scheme?.startsWith("file") == true) {
        // File URIs are not copied; the path is wrapped directly.
        return File(uri.path)
    }
    return null
}

@Throws(IOException::class)
fun convertFileToByteArray(uri: Uri): ByteArray? {
    val parcelFileDescriptor: ParcelFileDescriptor =
        AppEnv.getAppContext().contentResolver.openFileDescriptor(uri, "r") ?: return null
    return kotlin.runCatching {
        val fileInputStream = FileInputStream(parcelFileDescriptor.fileDescriptor)
        // The array is sized from the descriptor's channel size, so content that reports no fixed
        // size can give a short or empty array.
        val byteArray = ByteArray(fileInputStream.channel.size().toInt())
        fileInputStream.use {
            it.read(byteArray)
        }
        byteArray
    }.onFailure {
        Logger.printStackTrace(it)
    }.also {
        // Closing inside also runs after runCatching whether the read succeeded or failed.
        parcelFileDescriptor.close()
    }.getOrNull()
}
