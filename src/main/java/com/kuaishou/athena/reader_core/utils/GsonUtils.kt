package com.kuaishou.athena.reader_core.utils

import com.google.gson.Gson

/**
 * The reader's shared Gson instance (BookChapter parses its chapter variables with it).
 */
@JvmField
val GSON: Gson = Gson()
