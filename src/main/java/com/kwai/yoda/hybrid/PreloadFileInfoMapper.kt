/*
 * Converts each PreloadFileInfo in an RxJava stream into a PreloadFileItemDB through
 * PreloadFileItemDB.create, producing exactly one output per input.
 */
package com.kwai.yoda.hybrid

import com.kwai.yoda.hybrid.db.PreloadFileItemDB
import com.kwai.yoda.model.AppConfigParams

import io.reactivex.functions.Function

/**
 * Function to map PreloadFileInfo to PreloadFileItemDB
 */
object PreloadFileInfoMapper :
    Function<AppConfigParams.PreloadFileInfo, PreloadFileItemDB> {
    override fun apply(preloadFile: AppConfigParams.PreloadFileInfo): PreloadFileItemDB {
        return PreloadFileItemDB.create(preloadFile)
    }
}
