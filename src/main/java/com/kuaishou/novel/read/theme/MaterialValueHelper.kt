package com.kuaishou.novel.read.theme

import android.content.Context
import android.graphics.Color
import android.util.TypedValue

/**
 * The theme's accent colour (the colour of the text being read aloud); the platform's
 * `colorAccent` of the context's theme, or a plain blue where the theme names none.
 */
fun Context.getAccentColor(): Int {
    val value = TypedValue()
    return if (theme.resolveAttribute(android.R.attr.colorAccent, value, true) &&
        value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT
    ) {
        value.data
    } else {
        Color.parseColor("#FF3F7FE0")
    }
}
