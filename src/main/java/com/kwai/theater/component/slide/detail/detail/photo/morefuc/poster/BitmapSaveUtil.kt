package com.kwai.theater.component.slide.detail.detail.photo.morefuc.poster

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

import java.io.File
import java.io.FileOutputStream
import java.io.IOException

import permission.PermissionRequester

object BitmapSaveUtil {

    /**
     * 传入 Context 和 PermissionRequester，自动请求权限。
     * @return Single<Uri> 发射保存好的 Uri，或抛出异常
     */
    fun requestPermissionAndSave(
        context: Context,
        rxPermissions: PermissionRequester,
        bitmap: Bitmap,
        fileName: String
    ): Single<Uri> {
        // On Q and above an empty array is requested, and the flow still waits for the requester's
        // first emission before saving.
        val perms = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Q 及以上无需权限
            emptyArray<String>()
        } else {
            // P 及以下需要 WRITE_EXTERNAL_STORAGE
            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
        // firstOrError turns the request stream into one result and errors if it completes without
        // emitting.
        return rxPermissions
            .request(*perms)
            .firstOrError()
            .flatMap { granted ->
                if (granted) {
                    saveBitmapToGallery(context, bitmap, fileName)
                } else {
                    Single.error(SecurityException("Permission denied"))
                }
            }
    }

    /**
     * 保存 Bitmap 到系统相册
     * @param context Activity/Application context
     * @param bitmap 要保存的 Bitmap
     * @param fileName 保存时的文件名，如 "my_qr_code"
     * @return Single<Uri> 发射保存好的 Uri，或抛出异常
     */
    fun saveBitmapToGallery(
        context: Context,
        bitmap: Bitmap,
        fileName: String
    ): Single<Uri> = Single.create { emitter ->
        try {
            val uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                saveImageInQ(context, bitmap, fileName)
            } else {
                legacySave(context, bitmap, fileName)
            }
            // Errors thrown by either save path reach the subscriber through onError instead of
            // escaping create.
            emitter.onSuccess(uri)
        } catch (e: Exception) {
            emitter.onError(e)
        }
    }

    // Android 10+ 使用 MediaStore API
    @RequiresApi(Build.VERSION_CODES.Q)
    private fun saveImageInQ(context: Context, bitmap: Bitmap, fileName: String): Uri {
        val contentValues = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
            put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
            put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
        }
        // A null row from insert is turned into an IOException.
        val uri = context.contentResolver.insert(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            contentValues
        ) ?: throw IOException("Failed to create new MediaStore record.")

        // If openOutputStream returns null or the JPEG write fails, the inserted row is deleted
        // and an IOException is thrown.
        try {
            context.contentResolver.openOutputStream(uri)?.use {
                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it))
                    throw IOException("Failed to save bitmap.")
            } ?: throw IOException("Failed to open output stream.")
        } catch (e: Exception) {
            context.contentResolver.delete(uri, null, null)
            throw e
        }
        return uri
    }

    // Android 9 及以下：直接写 Pictures 目录，通过 FileProvider 返回 Uri
    @Suppress("DEPRECATION")
    private fun legacySave(context: Context, bitmap: Bitmap, fileName: String): Uri {
        // A ".jpg" suffix is added to fileName when missing, and a file with the same name is
        // overwritten.
        val picturesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        val file = File(picturesDir, if (fileName.endsWith(".jpg", true)) fileName else "$fileName.jpg")
        // The result of compress is checked here, as on the MediaStore path.
        FileOutputStream(file).use { fos ->
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos))
                throw IOException("Failed to save bitmap.")
        }
        MediaScannerConnection.scanFile(context, arrayOf(file.absolutePath), arrayOf("image/jpeg"), null)
        // The authority is packageName + ".provider".
        return FileProvider.getUriForFile(
            context, "${context.packageName}.provider", file
        )
    }

    fun notifyGallery(context: Context, uri: Uri) {
        // The broadcast carries whatever uri is passed in, either a content uri or a FileProvider
        // uri.
        val mediaScan = Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE")
        mediaScan.data = uri
        context.sendBroadcast(mediaScan)
    }
}
