/*
 * Lets a FragmentActivity pick a gallery image, copy it into the app's external Pictures directory
 * and send the copy to the system crop activity, reporting the outcome through a FileCallback;
 * video picking is handed to the plugin data service. pickImage drives the chain:
 * getFileUsingFileProvider makes the copy, getUriFromFile turns it into a Uri that can be shared,
 * and cropImage has the crop written back into that Uri. Each stage runs only after the previous
 * activity returns through a HostCallbackToolFragment callback. A non-OK result or failed step
 * ends in onCancel, and success reports the copy's Uri string, not a file path.
 */
package com.kwai.theater.api.component.krn.util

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
import com.kwai.theater.api.service.HostServerProvider

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException

object FileSelector {
    /**
     * Sizes the array from file.length() and fills it with one read call; any Throwable is logged
     * and gives null.
     */
    private fun convertFileToByteArray(file: File): ByteArray? {
        val bos = ByteArray(file.length().toInt())
        return try {
            FileInputStream(file).use {
                it.read(bos)
            }
            bos
        } catch (t: Throwable) {
            Logger.printStackTrace(t)
            null
        }
    }

    /**
     * Deletes any file of the same name first, so the result is a new empty file; a failure is
     * logged and gives null. createMediaFile repeats these steps.
     */
    private fun createImageFile(context: Context, fileName: String): File? {
        val imageFile = File(
            context.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
            fileName
        )
        return try {
            if (imageFile.exists()) {
                imageFile.delete()
            }
            imageFile.createNewFile()
            imageFile
        } catch (t: Throwable) {
            Logger.printStackTrace(t)
            null
        }
    }

    /**
     * Because return-data is false and EXTRA_OUTPUT is imageUri, the cropped JPEG is written over
     * the temp copy instead of coming back in the result Intent. RESULT_OK reports
     * imageUri.toString() through onSuccess, and any other code reports onCancel.
     */
    private fun cropImage(
        activity: FragmentActivity,
        outputX: Int,
        outputY: Int,
        isFixedRatio: Boolean,
        imageUri: Uri,
        imageFile: File,
        callback: FileCallback,
    ) {
        val cropIntent = Intent("com.android.camera.action.CROP")
        // Assigning flags replaces any set earlier; the grants let the crop app read and write the
        // FileProvider Uri.
        if (Build.VERSION.SDK_INT >= 24) {
            /**
             * 7.0及以上增加
             * WRITE_URI_PERMISSION允许程序写入URI
             * READ_URI_PERMISSION允许程序对URI进行读取
             */
            cropIntent.flags =
                Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION
        }
        cropIntent.setDataAndType(imageUri, "image/*")
        cropIntent.putExtra("crop", "true")
        cropIntent.putExtra("scale", true)
        // With outputX 1080 and outputY 1920, aspectY is (10.0 * 1920 / 1080).toInt(), which
        // truncates 17.77 to 17 and gives a 10:17 box.
        if (!isFixedRatio) {
            //裁剪框比例，这里为 10 : 10*高度/宽度
            cropIntent.putExtra("aspectX", 10)
            //根据传进来的尺寸计算裁剪框比例
            cropIntent.putExtra("aspectY", (10.0f * outputY / outputX).toInt())
        }
        // If either size is zero or negative, no output size is requested.
        if (outputX > 0 && outputY > 0) {
            //输出图片指定的大小
            cropIntent.putExtra("outputX", outputX)
            cropIntent.putExtra("outputY", outputY)
        }
        cropIntent.putExtra("return-data", false)
        cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri) // 设置裁剪图片保存路径
        cropIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString())
        HostCallbackToolFragment.startActivityWithResultCallback(
            activity,
            cropIntent
        ) { resultCode: Int, _ ->
            if (resultCode == Activity.RESULT_OK) {
                callback.onSuccess(imageUri.toString())
            } else {
                callback.onCancel()
            }
        }
    }

    /**
     * Returns a File the app can read directly. For content and file uris it copies into a new temp
     * file named from the current time in milliseconds; other schemes give null.
     */
    private fun getFileUsingFileProvider(context: Context, uri: Uri): File? {
        // Only IOException is caught, so a SecurityException from openFileDescriptor reaches the
        // caller; a null descriptor falls through to return null.
        if (uri.scheme?.startsWith("content") == true || uri.scheme?.startsWith("file") == true) {
            // 对于content:// 和 file:// URI，使用ContentResolver获取文件描述符并复制到临时文件，裁剪不会覆盖原图
            try {
                val pfd = context.contentResolver.openFileDescriptor(uri, "r")
                if (pfd != null) {
                    val fd = pfd.fileDescriptor
                    // Two picks in the same millisecond get the same name, and createImageFile
                    // then deletes the earlier copy.
                    val outputFile = createImageFile(context, "temp_${System.currentTimeMillis()}.jpg")

                    pfd.use {
                        // If no temp file could be made, returning from inside use still closes
                        // the descriptor.
                        FileOutputStream(outputFile ?: return null).use { fos ->
                            FileInputStream(fd).use { fis ->
                                val buffer = ByteArray(1024)
                                var len: Int
                                // Copies in 1024-byte chunks until read stops returning a positive
                                // count, writing only the len bytes just read.
                                while (fis.read(buffer).also { len = it } > 0) {
                                    fos.write(buffer, 0, len)
                                }
                            }
                        }
                    }
                    return outputFile
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return null
    }

    /**
     * 通过fileProvider来获取Uri
     */
    private fun getUriFromFile(context: Context, file: File): Uri {
        // FileProvider throws IllegalArgumentException when no provider with this authority is
        // declared or the file lies outside its configured paths.
        return if (Build.VERSION.SDK_INT >= 24) {
            FileProvider.getUriForFile(
                context,
                context.packageName + ".fileprovider",
                file
            )
        } else {
            Uri.fromFile(file)
        }
    }

    /**
     * 创建多媒体文件
     */
    fun createMediaFile(context: Context, fileName: String): File? {
        //照片文件存放在应用私有目录中
        val imageFile = File(
            context.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
            fileName
        )
        return try {
            if (imageFile.exists()) {
                imageFile.delete()
            }
            imageFile.createNewFile()
            imageFile
        } catch (t: Throwable) {
            Logger.printStackTrace(t)
            null
        }
    }

    /**
     *
     * @param outputX 裁剪目标图片的宽度
     * @param outputY 裁剪目标图片的高度
     * @param isFixedRatio 是否是固定比例
     */
    fun pickImage(
        activity: FragmentActivity, outputX: Int, outputY: Int, isFixedRatio: Boolean,
        callback: FileCallback,
    ) {
        // A result with no data Uri, a scheme other than content or file, or a failed copy ends in
        // onCancel.
        HostCallbackToolFragment.startActivityWithResultCallback(
            activity,
            Intent(Intent.ACTION_PICK).setType("image/*")
        ) { resultCode: Int, data: Intent? ->
            if (resultCode == Activity.RESULT_OK) {
                val file = data?.data?.let {
                    getFileUsingFileProvider(activity.applicationContext, it)
                }
                val uri = file?.let {
                    getUriFromFile(activity.applicationContext, it)
                }

                //由于7.0及以上不能向外发送file://格式的Uri
                //否则会遭遇android.os.FileUriExposedException
                if (file != null && uri != null) {
                    //裁剪图片
                    cropImage(
                        activity, outputX, outputY, isFixedRatio, uri, file,
                        callback
                    )
                } else {
                    callback.onCancel()
                }
            } else {
                callback.onCancel()
            }
        }
    }

    /**
     * Passes objectId, which may be null, and the callback through unchanged; this object itself
     * makes no callback calls for video.
     */
    fun pickVideo(objectId: String?, callback: FileCallback) {
        HostServerProvider.getPluginDataService()
            .pickVideoWithPreview(objectId, callback)
    }
}
