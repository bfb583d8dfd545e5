package com.kuaishou.krn.debug

import android.content.Context
import com.velbeno.utility.SystemUtilExt

/** Puts the text that a debug page's row shows on the clipboard (tap to copy). */
fun Context.copy(text: String) {
    SystemUtilExt.clip(this, text)
}
