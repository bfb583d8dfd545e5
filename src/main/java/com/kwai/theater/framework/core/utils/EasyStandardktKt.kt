/*
 * String extensions that trim whitespace, turn non-breaking spaces into plain spaces and strip
 * leading and trailing newlines.
 */
@file:JvmName("EasyStandardktKt")

package com.kwai.theater.framework.core.utils

fun String.trimReduce() = this.trim().replace("\u00A0", " ").trimNewlines()

/**
 * 剪裁\n
 */
fun String.trimNewlines(): String {
    var text = this
    while (text.startsWith("\n")) {
        text = text.substring(1)
    }
    while (text.endsWith("\n")) {
        text = text.substring(0, text.length - 1)
    }
    return text
}
