/*
 * Filters preload file entries in an RxJava stream, keeping only those whose isMatchedPlatform
 * check returns true.
 */
package com.kwai.yoda.hybrid

import com.kwai.yoda.model.AppConfigParams

import io.reactivex.functions.Predicate

/**
 * 一个 Predicate，只保留与当前平台匹配的 PreloadFileInfo
 */
object PlatformMatchFilter : Predicate<AppConfigParams.PreloadFileInfo> {
    override fun test(preloadFile: AppConfigParams.PreloadFileInfo): Boolean {
        return preloadFile.isMatchedPlatform()
    }
}
