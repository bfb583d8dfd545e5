/*
 * These helpers serve the upload request: they give the media types for the text parts and the
 * file part, and they escape the file name sent in the form data.
 */
package com.kwai.performance.uploader.base

import android.text.TextUtils
import android.webkit.MimeTypeMap
import okhttp3.MediaType

private val MULTI_PART_MEDIA = MediaType.parse("multipart/form-data")

internal val TEXT_MEDIA_TYPE = MediaType.parse("text/plain")

// Escapes characters outside printable ASCII as \uXXXX.
internal fun encodeHeadInfo(headInfo: String): String? {
    val headInfoSize = if (TextUtils.isEmpty(headInfo)) 0 else headInfo.length
    val sb = StringBuilder()
    for (i in 0 until headInfoSize) {
        val c = headInfo[i]
        if (c.toInt() <= 31 || c.toInt() >= 127) {
            sb.append("\\u").append(String.format("%04x", c.toInt()))
        } else {
            sb.append(c)
        }
    }
    return sb.toString()
}

internal fun getMimeType(fileExtension: String?): MediaType? {
    val mediaTypeString = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension)
    val fileType = if (!TextUtils.isEmpty(mediaTypeString)) {
        MediaType.parse(mediaTypeString)
    } else null
    // An extension that MimeTypeMap does not know, including an empty one, falls back to
    // multipart/form-data.
    return fileType ?: MULTI_PART_MEDIA
}
