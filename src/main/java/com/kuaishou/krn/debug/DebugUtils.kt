package com.kuaishou.krn.debug

import android.content.Context
import android.widget.Toast

/** Shows a debug page's short notice (file class DebugUtilsKt, as the pages' Java copies call it). */
fun Context.showShortToast(msg: String) {
    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
}
