package com.kwai.kmp.sdk.business.slide.tools

/**
 * 颜色工具类
 */
object ColorUtils {
    
    /**
     * 解析十六进制颜色字符串
     * @param colorString 例如 "#FF5733" 或 "#FF5733FF"
     * @param defaultColor 解析失败时的默认颜色
     * @return Long 格式的颜色值 (ARGB)
     */
    fun parseColor(colorString: String?, defaultColor: Long): Long {
        if (colorString.isNullOrEmpty() || !colorString.startsWith("#")) {
            return defaultColor
        }
        
        return try {
            val hex = colorString.substring(1)
            when (hex.length) {
                6 -> {
                    // RGB 格式，添加 Alpha 通道
                    val rgb = hex.toLong(16)
                    // Six hex digits get a fully opaque alpha, so "#FF5733" becomes 0xFFFF5733.
                    0xFF000000L or rgb
                }
                8 -> {
                    // ARGB 格式
                    hex.toLong(16)
                }
                else -> defaultColor
            }
        } catch (e: Exception) {
            // Non-hex characters such as "#GG0000" make toLong throw, so the default is returned.
            defaultColor
        }
    }
}
