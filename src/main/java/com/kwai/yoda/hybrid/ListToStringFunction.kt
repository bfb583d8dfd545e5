/*
 * Renders a list of strings as one bracketed string, so ["a", "b"] becomes [a, b] and an empty
 * list becomes [].
 */
package com.kwai.yoda.hybrid

import io.reactivex.functions.Function

/**
 * 一个 Function，用于把 List 转换为 String
 */
object ListToStringFunction : Function<List<String>, String> {
    override fun apply(fileList: List<String>): String {
        return fileList.toTypedArray().contentToString()
    }
}
