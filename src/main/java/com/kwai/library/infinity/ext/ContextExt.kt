/*
 * Converts dp to pixels by scaling with display density, so 2dp at density 3 gives 6px.
 */
package com.kwai.library.infinity.ext

import android.content.Context

internal fun Context.dp2px(dpValue: Float): Float {
    return dpValue * resources.displayMetrics.density
}
