package com.kuaishou.krn.debug

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

/** Puts the text that a debug page's row shows on the clipboard (tap to copy). */
fun Context.copy(text: String) {
    val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager ?: return
    clipboard.setPrimaryClip(ClipData.newPlainText("kds debug", text))
}
