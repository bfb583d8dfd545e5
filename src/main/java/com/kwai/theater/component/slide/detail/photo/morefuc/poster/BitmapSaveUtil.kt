/*
 * Saves a bitmap as a full-quality JPEG into the shared Pictures collection and returns its Uri
 * through an RxJava Single. On Android Q and later it inserts a MediaStore row and streams into it
 * without any permission request. Below Q it first asks for WRITE_EXTERNAL_STORAGE, writes a file
 * into the public Pictures directory, starts a media scan and returns a FileProvider Uri. Nothing
 * runs until the returned Single is subscribed, and because no scheduler is set here the work runs
 * on the subscribing thread.
 */
package com.kwai.theater.component.slide.detail.photo.morefuc.poster

import android.Manifest
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import androidx.annotation.RequiresApi
import androidx.core.content.FileProvider
import io.reactivex.Single
import og.RxPermissions
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

object BitmapSaveUtil {
    fun saveBitmapToGallery(
        context: Context,
        bitmap: Bitmap,
        fileName: String
    ): Single<Uri> {
        // Any exception from either save path, including the IOExceptions thrown below, reaches
        // the subscriber as an error instead of propagating.
        return Single.create { emitter ->
            try {
                val uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    saveImageInQ(context, bitmap, fileName)
                } else {
                    legacySave(context, bitmap, fileName)
                }
                emitter.onSuccess(uri)
            } catch (e: Exception) {
                emitter.onError(e)
            }
        }
    }

    fun requestPermissionAndSave(
        context: Context,
        rxPermissions: RxPermissions,
        bitmap: Bitmap,
        fileName: String
    ): Single<Uri> {
        // Only pre-Q devices need a runtime permission, and the empty array here sends Q and later
        // straight to saving.
        val permissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            arrayOf<String>()
        } else {
            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }

        if (permissions.isEmpty()) {
            return saveBitmapToGallery(context, bitmap, fileName)
        }

        // firstOrError takes the grant result for the one requested permission; a denial becomes a
        // SecurityException error and no file is written.
        return rxPermissions.request(*permissions)
            .firstOrError()
            .flatMap { granted ->
                if (granted) {
                    saveBitmapToGallery(context, bitmap, fileName)
                } else {
                    Single.error(SecurityException("Permission denied"))
                }
            }
    }

    // 通知相册更新
    fun notifyGallery(context: Context, uri: Uri) {
        // Asks the media scanner to index the item at uri so the gallery can show it.
        val mediaScanIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
        mediaScanIntent.data = uri
        context.sendBroadcast(mediaScanIntent)
    }

    @RequiresApi(Build.VERSION_CODES.Q)
    private fun saveImageInQ(context: Context, bitmap: Bitmap, fileName: String): Uri {
        val contentValues = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
            put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
            // RELATIVE_PATH puts the image under the shared Pictures folder, and DISPLAY_NAME is
            // used exactly as given, so the caller supplies any extension.
            put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
        }

        val resolver = context.contentResolver
        val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
            ?: throw IOException("Failed to create new MediaStore record.")

        // use closes the stream even when compress fails. 100 is the highest JPEG quality. A
        // failed write deletes the inserted record.
        try {
            resolver.openOutputStream(uri).use { outputStream ->
                if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream))
                    outputStream
                else
                    throw IOException("Failed to save bitmap.")
            }
        } catch (e: Exception) {
            resolver.delete(uri, null, null)
            throw e
        }

        return uri
    }

    @Suppress("DEPRECATION")
    private fun legacySave(context: Context, bitmap: Bitmap, fileName: String): Uri {
        val picturesDir =
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        // FileOutputStream truncates an existing file, so a name that is already taken overwrites
        // that image.
        val imageFile = File(picturesDir, fileName)
        FileOutputStream(imageFile).use { outputStream ->
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream))
                throw IOException("Failed to save bitmap.")
        }
        // The scan runs asynchronously with no callback, so the gallery may not list the file yet
        // when this method returns.
        MediaScannerConnection.scanFile(context, arrayOf(imageFile.absolutePath), arrayOf("image/jpeg"), null)

        // The Uri is built against the authority packageName plus .provider, and getUriForFile
        // throws if no configured provider path covers the Pictures file.
        val imageUri = FileProvider.getUriForFile(
            context,
            "${context.packageName}.provider",
            imageFile
        )
        return imageUri
    }
}
