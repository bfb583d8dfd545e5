/*
 * Picks a video through the host service, or picks and crops an image. pickImage launches a system
 * pick intent through HostCallbackToolFragment and copies the chosen content into a fresh temp
 * JPEG under the app's external Pictures directory. It then turns that file into a Uri the crop
 * app can use and launches a crop intent, which writes back over the same file. The result is
 * reported through FileCallbackNew. A non-OK result, a missing data uri or a pick that cannot be
 * copied ends in onCancel.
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

import com.kwai.theater.api.core.util.HostCallbackToolFragment
import com.kwai.theater.api.core.util.Logger
import com.kwai.theater.api.host.uploader.FileCallback
import com.kwai.theater.api.host.uploader.FileCallbackNew
import com.kwai.theater.api.service.HostServerProvider

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException

object FileSelector {
    /**
     * 选择视频
     */
    fun pickVideo(
        types: String?,
        callback: FileCallback
    ) {
        // Video picking is handed entirely to the host plugin data service, with types passed
        // through unchanged and results delivered to callback.
        HostServerProvider.getPluginDataService().pickVideoWithPreview(types, callback)
    }

    fun pickImage(
        activity: FragmentActivity,
        destWidth: Int,
        destHeight: Int,
        hasRatio: Boolean,
        callback: FileCallbackNew
    ) {
        val intent = Intent("android.intent.action.PICK").setType("image/*")
        // The result comes back to this lambda rather than to onActivityResult, so the caller
        // needs only a FragmentActivity.
        HostCallbackToolFragment.startActivityWithResultCallback(activity, intent) { requestCode, data ->
            if (requestCode == Activity.RESULT_OK) {
                // An OK result with no intent or no data uri counts as a cancel.
                val file = if (data != null && data.data != null) {
                    getFileUsingFileProvider(activity.applicationContext, data.data!!)
                } else {
                    callback.onCancel()
                    return@startActivityWithResultCallback
                }
                // If the picked uri cannot be turned into a local file, the pick is reported as cancelled.
                val uri = if (file != null) {
                    // Wrapping the app's own copy lets the crop activity read and write a file the
                    // app owns, rather than the source provider's uri.
                    getUriFromFile(activity.applicationContext, file)
                } else {
                    callback.onCancel()
                    return@startActivityWithResultCallback
                }
                if (file != null && uri != null) {
                    cropImage(activity, destWidth, destHeight, hasRatio, uri, file, callback)
                }
            } else {
                callback.onCancel()
            }
        }
    }

    private fun cropImage(activity: FragmentActivity, destWidth: Int, destHeight: Int, hasRatio: Boolean, uri: Uri, file: File, fcn: FileCallbackNew) {
        // The same uri is passed as both data and EXTRA_OUTPUT, so the crop overwrites the temp
        // file in place and file then holds the cropped image.
        val intent = Intent("com.android.camera.action.CROP")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From API 24 the uri is a FileProvider content uri, so the crop app needs read access
            // to the source and write access to save its output.
            intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
        }
        intent.setDataAndType(uri, "image/*")
        intent.putExtra("crop", "true")
        intent.putExtra("scale", true)
        // When hasRatio is false, the aspect is 10 to a scaled height: destWidth 1080 and
        // destHeight 1920 give 10*1920/1080 = 17.7, truncated to 17.
        if (!hasRatio) {
            intent.putExtra("aspectX", 10)
            intent.putExtra("aspectY", (10F * destHeight / destWidth).toInt())
        }
        // Size extras are sent only when both dimensions are positive; otherwise none are sent.
        if (destWidth > 0 && destHeight > 0) {
            intent.putExtra("outputX", destWidth)
            intent.putExtra("outputY", destHeight)
        }
        // Setting return-data to false asks the crop app to write to EXTRA_OUTPUT instead of
        // returning a bitmap in the result intent.
        intent.putExtra("return-data", false)
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString())
        HostCallbackToolFragment.startActivityWithResultCallback(activity, intent) { requestCode, data ->
            if (requestCode == Activity.RESULT_OK) {
                // Success reports the temp file and its uri string; the result intent's data is
                // not read.
                fcn.onSuccess(file, uri.toString())
            } else {
                fcn.onCancel()
            }
        }
    }

    /**
     * Deletes any file with this name, then creates an empty one in the app-specific external
     * Pictures directory; returns null if that throws.
     */
    private fun createImageFile(context: Context, fileName: String): File? {
        val storageDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        val image = File(storageDir, fileName)
        return try {
            if (image.exists()) {
                image.delete()
            }
            image.createNewFile()
            image
        } catch (e: Throwable) {
            Logger.printStackTrace(e)
            null
        }
    }

    /**
     * Same create-or-replace steps as createImageFile, but public; reusing a name discards the
     * earlier file's content.
     */
    fun createMediaFile(context: Context, fileName: String): File? {
        val storageDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        val image = File(storageDir, fileName)
        return try {
            if (image.exists()) {
                image.delete()
            }
            image.createNewFile()
            image
        } catch (e: Throwable) {
            Logger.printStackTrace(e)
            null
        }
    }

    private fun convertFileToByteArray(file: File): ByteArray? {
        // The buffer is sized from file.length() and returned after one read call, or null if
        // opening or reading throws.
        val buffer = ByteArray(file.length().toInt())
        return try {
            FileInputStream(file).use { inputStream -> inputStream.read(buffer) }
            buffer
        } catch (e: Throwable) {
            Logger.printStackTrace(e)
            null
        }
    }

    private fun getUriFromFile(context: Context, file: File): Uri {
        // From API 24, file uris may not be shared with other apps, so a content uri from the
        // packageName + ".fileprovider" authority is used instead.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)
        } else {
            Uri.fromFile(file)
        }
    }

    private fun getFileUsingFileProvider(context: Context, uri: Uri): File? {
        uri.scheme?.let {
            // Only content and file schemes are copied; any other scheme, or none, returns null,
            // which pickImage reports as a cancel.
            if (it.startsWith("content") || it.startsWith("file")) {
                try {
                    context.contentResolver.openFileDescriptor(uri, "r")?.use {
                        val fileDescriptor = it.fileDescriptor
                        // The millisecond timestamp gives each pick its own name, such as
                        // temp_<millis>.jpg.
                        val tempFile = createImageFile(
                            context,
                            "temp_" + System.currentTimeMillis() + ".jpg"
                        )
                        tempFile?.let { tempFile ->
                            FileOutputStream(tempFile).use { outputStream ->
                                FileInputStream(fileDescriptor).use { inputStream ->
                                    val buffer = ByteArray(1024)
                                    var bytesRead: Int
                                    // Copies in 1 KB chunks while read returns a positive byte
                                    // count.
                                    while (inputStream.read(buffer).also { bytesRead = it } > 0) {
                                        outputStream.write(buffer, 0, bytesRead)
                                    }
                                }
                            }
                            // A content or file uri yields the copied temp file and never the
                            // original path.
                            return tempFile
                        }
                    }
                } catch (e: IOException) {
                    // IOExceptions are printed and fall through to return null, so the picker sees
                    // a cancel.
                    e.printStackTrace()
                }
            }
        }
        return null
    }
}
