/*
 * Adds an md5 extension on String that delegates to StringUtils.md5.
 */
package com.kwai.asuka.gradle.util

fun String.md5() = StringUtils.md5(this)
