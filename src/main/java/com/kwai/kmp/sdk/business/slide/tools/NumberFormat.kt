/*
 * Turns counts and millisecond durations into short display text. Large counts are scaled to units
 * of 万, 亿, 万亿 or 兆, and formatDecimal keeps one truncated decimal.
 */
package com.kwai.kmp.sdk.business.slide.tools

/**
 * 数字格式化工具
 */
fun formatNumber(count: Long): String {
    return when {
        // Zero, negative numbers and values up to 9999 are shown as they are. For example, 12345
        // becomes 1.2345, which prints as "1.2万".
        count <= 9999L -> count.toString()
        count < 100000000L -> formatDecimal(count / 10000.0) + "万"
        count < 1000000000000L -> formatDecimal(count / 1E8) + "亿"
        count < 1000000000000000L -> formatDecimal(count / 1E12) + "万亿"
        else -> formatDecimal(count / 1E15) + "兆"
    }
}

/**
 * 格式化视频时长
 * @param duration 时长（毫秒）
 * @return 格式化后的时长字符串（mm:ss）
 */
fun formatDuration(duration: Long): String {
    // Minutes are not capped at 59. For example, 3725000 ms gives "62:05".
    val totalSeconds = duration / 1000
    val minutes = totalSeconds / 60
    val seconds = totalSeconds % 60
    
    val minutesStr = minutes.toString().padStart(2, '0')
    val secondsStr = seconds.toString().padStart(2, '0')
    
    return "$minutesStr:$secondsStr"
}

private fun formatDecimal(value: Double): String {
    // This truncates rather than rounds, so 1.99 gives "1.9". The 1e-9 offsets float error.
    val tenths = (value * 10 + 1e-9).toLong()
    val wholePart = tenths / 10
    val decimalPart = (tenths % 10).toInt()
    return if (decimalPart == 0) {
        wholePart.toString()
    } else {
        "$wholePart.$decimalPart"
    }
}
