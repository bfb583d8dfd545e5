/*
 * Registers the bundled alte-din font with React Native's font manager; any failure is logged as a
 * warning, not thrown.
 */
package com.kuaishou.krn.utils

import android.content.Context
import com.kuaishou.krn.logcat.KrnLog
import com.facebook.react.views.text.ReactFontManager as FontManager

fun addCustomFont(context: Context) {
  try {
    FontManager.getInstance().addCustomFont(context, "alte-din", com.kuaishou.krn.R.font.alte_din)
  } catch (e: Throwable) {
    KrnLog.w("add font failed", e)
  }
}
