package com.kwai.middleware.skywalker.ext

fun Boolean?.nullAsFalse(): Boolean = this ?: false

fun Boolean?.nullAsTrue(): Boolean = this ?: true

fun String?.nullIfEmpty(): String? = if (this.isNullOrEmpty()) null else this
