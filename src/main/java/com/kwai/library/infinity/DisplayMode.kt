/*
 * Lists four danmaku display modes: normal, rolling, and centered at top or bottom.
 */
package com.kwai.library.infinity

enum class DisplayMode {
    NORMAL,
    ROLLING,
    CENTER_TOP,
    CENTER_BOTTOM
}
