package com.kwai.asuka.gradle.util

/**
 * remove prefix and the first `/` if exists.
 * we could get relativize path
 */
internal fun String.relativize(path: String) = path.removePrefix(this).removePrefix("/")
