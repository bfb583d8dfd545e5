package com.kwai.theater.component.novel.app

import android.content.Context
import java.io.File

/**
 * The novel's folders, made when the novel component starts (NovelComponentImpl.init): book
 * resources under the app's files, temporary files under its cache.
 */
object AppDirs {
    lateinit var RESOURCE_DIR: File

    lateinit var TMP_DIR: File

    @JvmStatic
    fun init(context: Context) {
        RESOURCE_DIR = File(context.filesDir, "novel/resource").apply { mkdirs() }
        TMP_DIR = File(context.cacheDir, "novel/tmp").apply { mkdirs() }
    }
}
