/*
 * Runtime-retained annotation holding one string value, empty by default.
 */
package com.kwai.bridge.annotation

@Retention(AnnotationRetention.RUNTIME)
annotation class Param(val value: String = "")
