/*
 * Exposes StringUtils.md5 as an extension on String.
 */
package com.kwai.asuka.gradle.util

fun String.md5(): String {
    return StringUtils.md5(this)
}
