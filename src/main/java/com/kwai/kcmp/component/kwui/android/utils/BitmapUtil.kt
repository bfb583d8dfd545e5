/*
 * Decodes bitmaps from content URIs, asset paths and file paths, and can wrap them as drawables.
 * getDrawableFromSrc calls getBitmapFromSrc, which picks a loader by the prefix of src. Asset and
 * unprefixed sources go through getBitmapFromAsset, which resolves them with
 * UriUtil.getMappedPath. Each public method catches exceptions, logs them through KLog and returns
 * null, so callers must handle null on any failure.
 */
package com.kwai.kcmp.component.kwui.android.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import com.kwai.kcmp.component.kwui.android.log.KLog

object BitmapUtil {

    @JvmStatic
    fun getBitmapFromUri(context: Context, uri: Uri): Bitmap? {
        return try {
            // A null stream yields null without decoding, and use closes the stream once decoding
            // ends.
            context.contentResolver.openInputStream(uri)?.use { inputStream ->
                BitmapFactory.decodeStream(inputStream)
            }
        } catch (e: Exception) {
            KLog.e("BitmapUtil", "getBitmapFromUri error: ${e.message}")
            null
        }
    }

    @JvmStatic
    fun getBitmapFromSrc(context: Context, src: String): Bitmap? {
        try {
            when {
                src.startsWith("assets://") -> {
                    return getBitmapFromAsset(context, src)
                }

                // asset:// is normalized to assets://
                src.startsWith("asset://") -> {
                    return getBitmapFromAsset(context, "assets://" + src.substringAfter("asset://"))
                }

                src.startsWith("file://") -> {
                    val filePath = src.substringAfter("file://")
                    return BitmapFactory.decodeFile(filePath)
                }

                else -> {
                    // Sources without a known prefix are still read as assets and passed unchanged
                    // to the mapper.
                    return getBitmapFromAsset(context, src)
                }
            }
        } catch (e: Exception) {
            KLog.e("BitmapUtil", "getBitmapFromPath error: ${e.message}")
            return null
        }
    }

    private fun getBitmapFromAsset(context: Context, src: String): Bitmap? {
        try {
            // If the path cannot be mapped, this returns null before any asset is opened.
            val path = UriUtil.getMappedPath(src, "assets://") ?: return null
            context.assets.open(path).use { inputStream ->
                return BitmapFactory.decodeStream(inputStream)
            }
        } catch (e: Exception) {
            KLog.e("BitmapUtil", "getBitmapFromPath error: ${e.message}")
            return null
        }
    }

    @JvmStatic
    fun getDrawableFromSrc(context: Context, src: String): Drawable? {
        try {
            val bitmap = getBitmapFromSrc(context, src)
            return if (bitmap != null) {
                BitmapDrawable(context.resources, bitmap)
            } else {
                null
            }
        } catch (e: Exception) {
            KLog.e("BitmapUtil", "getDrawableFromPath error: ${e.message}")
            return null
        }
    }
}
