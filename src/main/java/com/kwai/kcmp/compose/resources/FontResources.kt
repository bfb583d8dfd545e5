/*
 * Builds fonts from a resource string and turns a font list into one comma-joined family string.
 */
package com.kwai.kcmp.compose.resources

import com.kwai.kcmp.compose.ui.text.font.Font
import com.kwai.kcmp.compose.ui.text.font.FontStyle
import com.kwai.kcmp.compose.ui.text.font.FontWeight
import com.kwai.kcmp.compose.ui.text.font.KuiklyFont
import com.kwai.kcmp.compose.ui.util.fastJoinToString

/**
 * Passes the resource string, weight and style to a KuiklyFont as they are.
 */
fun Font(
    resource: String,
    weight: FontWeight = FontWeight.Normal,
    style: FontStyle = FontStyle.Normal
): Font = KuiklyFont(
    resource,
    weight,
    style
)

/**
 * 将字体列表转换为以逗号分隔的字体名称字符串，非 KuiklyFont 的字体记为 "Unknown"
 */
fun List<Font>.toKuiklyFontFamily(): String {
    // Two fonts where only the first is a KuiklyFont named "A" give "A,Unknown".
    return fastJoinToString(",") {
        val font = it as? KuiklyFont
        font?.fontName ?: "Unknown"
    }
}
