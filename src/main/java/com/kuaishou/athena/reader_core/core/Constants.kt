package com.kuaishou.athena.reader_core.core

/**
 * The reader core's settings that its client sets when it is built.
 */
object Constants {
    /**
     * The reader's font file; ReaderClient.Builder sets it when a font path is given.
     */
    @JvmField
    var FONT_PATH: String = ""
}
