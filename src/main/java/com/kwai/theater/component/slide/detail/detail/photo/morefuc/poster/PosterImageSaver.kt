/*
 * Saves a bitmap as a JPEG in the shared Pictures collection and reports the resulting Uri through
 * an RxJava Single. requestAndSave first obtains a granted flag, then hands off to saveBitmap,
 * which does the write only when the Single is subscribed. From Android Q on, the image goes
 * through MediaStore and the Uri of the new record is returned. On older versions it is written as
 * a plain file, announced to the media scanner, and returned as a FileProvider Uri.
 */
package com.kwai.theater.component.slide.detail.detail.photo.morefuc.poster

import android.Manifest
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import androidx.core.content.FileProvider
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.SingleSource
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

object PosterImageSaver {

    fun requestAndSave(
        context: Context, rxPermissions: zf.b, bitmap: Bitmap, fileName: String
    ): Single<Uri> {
        // Only pre-Q needs WRITE_EXTERNAL_STORAGE, because saveToPictures writes directly into the
        // public Pictures directory; from Q on the array is empty.
        val permission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            arrayOf<String>()
        } else {
            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }

        // firstOrError takes only the first emitted flag; if nothing is emitted, the Single fails
        // instead of saving.
        return rxPermissions.l(*permission).firstOrError()
            .flatMap { granted -> saveIfGranted(context, bitmap, fileName, granted) }
    }

    private fun saveIfGranted(
        context: Context, bitmap: Bitmap, fileName: String, granted: Boolean
    ): SingleSource<Uri> {
        return if (granted) {
            saveBitmap(context, bitmap, fileName)
        } else {
            // A denial ends the chain with a SecurityException, and nothing is written.
            Single.error(SecurityException("Permission denied"))
        }
    }

    fun saveBitmap(
        context: Context, bitmap: Bitmap, fileName: String
    ): Single<Uri> {
        // The write runs on subscription, on the subscribing thread; saveAndEmit turns any
        // exception from either path into onError.
        return Single.create { emitter ->
            saveAndEmit(context, bitmap, fileName, emitter)
        }
    }

    private fun saveAndEmit(
        context: Context, bitmap: Bitmap, fileName: String, emitter: SingleEmitter<in Uri>
    ) {
        try {
            val uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                saveToMediaStore(context, bitmap, fileName)
            } else {
                saveToPictures(context, bitmap, fileName)
            }
            emitter.onSuccess(uri)
        } catch (e: Exception) {
            emitter.onError(e)
        }
    }

    // 使用 .use {} 语法自动管理流的关闭
    private fun saveToMediaStore(context: Context, bitmap: Bitmap, fileName: String): Uri {
        val values = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
            put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
            put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
        }
        val resolver = context.contentResolver
        // A null insert result means no record was created, so it is raised as an IOException.
        val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
            ?: throw IOException("Failed to create new MediaStore record.")

        try {
            resolver.openOutputStream(uri).use { output ->
                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output)) {
                    throw IOException("Failed to save bitmap.")
                }
            }
        } catch (e: Exception) {
            // If the write fails, the already-inserted record is removed so no empty gallery entry
            // remains. The exception is then rethrown so it reaches emitter.onError.
            resolver.delete(uri, null, null)
            throw e
        }
        return uri
    }

    // 使用 .use {} 语法自动管理流的关闭
    private fun saveToPictures(context: Context, bitmap: Bitmap, fileName: String): Uri {
        val directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        // FileOutputStream truncates an existing file with the same name, so repeated saves
        // overwrite it.
        val imageFile = File(directory, fileName)

        FileOutputStream(imageFile).use { fos ->
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
                throw IOException("Failed to save bitmap.")
            }
        }
        scanMediaFile(context, Uri.fromFile(imageFile))

        // The authority must match a provider declared as packageName plus ".provider". Otherwise
        // getUriForFile throws after the file is already written.
        val authority = "${context.packageName}.provider"
        return FileProvider.getUriForFile(context, authority, imageFile)
    }

    fun scanMediaFile(context: Context, uri: Uri) {
        val mediaScanIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
        mediaScanIntent.data = uri
        context.sendBroadcast(mediaScanIntent)
    }
}
