package com.kwai.middleware.skywalker.ext

/**
 * Case-insensitive equality that takes a null receiver or argument: two nulls are equal.
 */
fun String?.equalsIgnoreCase(other: String?): Boolean = this.equals(other, ignoreCase = true)
