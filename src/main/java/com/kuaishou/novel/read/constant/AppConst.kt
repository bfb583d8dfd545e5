/*
 * Supplies one lazily built formatter for 24-hour hour:minute time strings.
 */
package com.kuaishou.novel.read.constant

import android.annotation.SuppressLint
import java.text.SimpleDateFormat

@SuppressLint("SimpleDateFormat")
object AppConst {
    val timeFormat by lazy {
        SimpleDateFormat("HH:mm")
    }
}
