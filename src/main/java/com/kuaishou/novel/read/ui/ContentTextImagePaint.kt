/*
 * Lazily builds the reader's image paint, with anti-aliasing taken from AppConfig.
 */
package com.kuaishou.novel.read.ui

import android.graphics.Paint
import com.kuaishou.novel.read.help.config.AppConfig

object ContentTextImagePaint : Function0<Paint> {
    override fun invoke() = Paint().apply {
        isAntiAlias = AppConfig.useAntiAlias
    }

}
