package com.kuaishou.novel.read.help.config

/**
 * App-wide drawing switches of the reader.
 */
object AppConfig {
    /** Whether the page's text and image paints smooth their edges. */
    var useAntiAlias: Boolean = true
}
