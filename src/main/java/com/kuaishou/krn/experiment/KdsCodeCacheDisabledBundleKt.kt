/*
 * Exposes one top-level string constant to Java under the class name set by the JvmName
 * annotation.
 */
@file:JvmName("KdsCodeCacheDisabledBundleKt")

package com.kuaishou.krn.experiment

const val DISABLE_ALL_VERSION = "*"
