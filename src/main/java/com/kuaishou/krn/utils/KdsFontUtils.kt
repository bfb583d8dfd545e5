package com.kuaishou.krn.utils

import android.content.Context
import com.kuaishou.krn.R
import com.kuaishou.krn.logcat.KrnLog
import fonts.FontManager

/**
 * A missing font must not stop startup, so any failure is only logged.
 */
fun addCustomFont(context: Context) {
  try {
    FontManager.getInstance().addCustomFont(context, "alte-din", R.font.alte_din)
  } catch (e: Throwable) {
    KrnLog.w("add font failed", e)
  }
}
