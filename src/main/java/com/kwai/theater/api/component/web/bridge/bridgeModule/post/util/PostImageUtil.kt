/*
 * Lets a caller pick a gallery image, copy it into an app file and crop that copy through the
 * system crop activity, with the outcome reported to a FileCallbackNew. pickImage launches the
 * picker. onPickResult copies the picked image with uriToFile, makes a shareable uri with
 * fileToUri, then calls cropImage. The crop's result handler, onCropResult, reports the copied
 * file and its uri. A failed or cancelled step on this path ends in callback.onCancel.
 */
package com.kwai.theater.api.component.web.bridge.bridgeModule.post.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentActivity
import com.kwai.theater.api.core.util.ActivityUtil
import com.kwai.theater.api.core.util.Logger2
import com.kwai.theater.api.host.uploader.FileCallbackNew
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException

object PostImageUtil {
    fun pickImage(
        activity: FragmentActivity,
        width: Int,
        height: Int,
        freeAspect: Boolean,
        callback: FileCallbackNew
    ) {
        // The picker itself uses no size settings; width, height and freeAspect are only passed
        // through to cropImage.
        val intent = Intent(Intent.ACTION_PICK).setType("image/*")
        ActivityUtil.startActivityForResult(
            activity, intent
        ) { resultCode, data: Intent? ->
            onPickResult(
                activity,
                width,
                height,
                freeAspect,
                callback,
                resultCode,
                data
            )
        }
    }

    private fun onCropResult(
        callback: FileCallbackNew,
        imageFile: File,
        imageUri: Uri,
        resultCode: Int,
        data: Intent?
    ) {
        // Only resultCode is checked. The crop wrote into the uri given as EXTRA_OUTPUT, which
        // onPickResult builds from imageFile, so data is not read.
        if (resultCode == Activity.RESULT_OK) {
            callback.onSuccess(imageFile, imageUri.toString())
        } else {
            callback.onCancel()
        }
    }

    fun cropImage(
        activity: FragmentActivity,
        width: Int,
        height: Int,
        freeAspect: Boolean,
        uri: Uri,
        file: File,
        callback: FileCallbackNew
    ) {
        val intent = Intent("com.android.camera.action.CROP")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // On N and later the uri comes from FileProvider, so the crop activity needs read and
            // write grants to load the copy and overwrite it.
            intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
        }
        intent.setDataAndType(uri, "image/*")
        intent.putExtra("crop", "true")
        intent.putExtra("scale", true)
        // 记录要裁切的尺寸的宽高比例
        if (!freeAspect) {
            intent.putExtra("aspectX", 10)
            // aspectY is scaled against a fixed aspectX of 10 and truncated: width 750 and height
            // 1000 give 10 to 13.
            intent.putExtra("aspectY", (10f * height / width).toInt())
        }
        // 设置要裁切的尺寸的实际像素宽高
        if (width > 0 && height > 0) {
            intent.putExtra("outputX", width)
            intent.putExtra("outputY", height)
        }
        intent.putExtra("return-data", false)
        // Output goes to the same uri as the input. Together with return-data false, the crop
        // overwrites the temp copy instead of returning a bitmap.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString())
        ActivityUtil.startActivityForResult(
            activity,
            intent
        ) { resultCode, data: Intent? ->
            onCropResult(
                callback,
                file,
                uri,
                resultCode,
                data
            )
        }
    }

    private fun onPickResult(
        activity: FragmentActivity,
        width: Int,
        height: Int,
        freeAspect: Boolean,
        callback: FileCallbackNew,
        resultCode: Int,
        data: Intent?
    ) {
        if (resultCode == Activity.RESULT_OK) {
            // data or its uri can be null even on RESULT_OK; a null at any step leads to onCancel
            // below.
            val originalUri = data?.data
            val originalFile = if (originalUri != null) uriToFile(
                activity.applicationContext,
                originalUri
            ) else null
            val uri = if (originalFile != null) fileToUri(
                activity.applicationContext,
                originalFile
            ) else null
            // If the picked uri cannot be copied or resolved, the callback is told onCancel.
            if (originalFile != null && uri != null) {
                cropImage(activity, width, height, freeAspect, uri, originalFile, callback)
            } else {
                callback.onCancel()
            }
        } else {
            callback.onCancel()
        }
    }

    fun uriToFile(context: Context, uri: Uri): File? {
        // Content and file uris are copied into a fresh temp file under the app's external
        // pictures directory, so the crop never writes to the picked image. Any other scheme
        // returns null.
        if (uri.scheme.startsWith("content") || uri.scheme.startsWith("file")) {
            try {
                // A null descriptor skips the copy and returns null.
                val parcelFileDescriptor = context.contentResolver.openFileDescriptor(uri, "r")
                if (parcelFileDescriptor != null) {
                    val fileDescriptor = parcelFileDescriptor.fileDescriptor
                    // The timestamp keeps each copy's name distinct, and createPictureFile deletes
                    // any existing file with the same name first.
                    val tempFile = createPictureFile(
                        context,
                        "temp_" + System.currentTimeMillis() + ".jpg"
                    )
                    parcelFileDescriptor.use {
                        FileOutputStream(tempFile ?: return null).use { outputStream ->
                            FileInputStream(fileDescriptor).use { inputStream ->
                                val buffer = ByteArray(1024)
                                var count: Int
                                // Copies up to 1024 bytes per pass until read returns -1 at end of
                                // stream.
                                while (inputStream.read(buffer).also { count = it } > 0) {
                                    outputStream.write(buffer, 0, count)
                                }
                            }
                        }
                    }
                    // An IOException during the copy falls through to return null. The streams and
                    // descriptor are closed on that path too.
                    return tempFile
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return null
    }

    fun fileToUri(
        context: Context,
        file: File
    ): Uri {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(
                context,
                context.packageName + ".fileprovider",
                file
            )
        } else {
            return Uri.fromFile(file)
        }
    }

    fun createPictureFile(context: Context, name: String): File? {
        // getExternalFilesDir can return null; File with a null parent then resolves name on its
        // own.
        val file = File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), name)
        try {
            if (file.exists()) {
                file.delete()
            }
            // An exception from delete or createNewFile is logged and null is returned, which
            // uriToFile passes on as a failed copy.
            file.createNewFile()
        } catch (e: Throwable) {
            Logger2.printStackTrace(e)
            return null
        }
        return file
    }
}
