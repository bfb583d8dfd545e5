/*
 * Immutable bundle of text, timestamp string, click and close intents and a bitmap, kept for a
 * push notification view.
 */
package com.kwai.theater.api.host.push

import android.app.PendingIntent
import android.graphics.Bitmap

import androidx.annotation.Keep

@Keep
data class RemoteViewInfo(
    val title: String,
    val subTitle: String,
    val timeStampString: String,
    val clickIntent: PendingIntent,
    val closeIntent: PendingIntent,
    val imageBitmap: Bitmap
)
