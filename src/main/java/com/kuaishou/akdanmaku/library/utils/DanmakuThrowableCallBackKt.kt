/*
 * Event and error keys for DanmakuThrowableCallBack reports, each string equal to its constant's
 * name. JvmName fixes the Java class that holds them as DanmakuThrowableCallBackKt.
 */
@file:JvmName("DanmakuThrowableCallBackKt")

package com.kuaishou.akdanmaku.library.utils

const val KEY_ERROR_OUT_OF_MEMORY = "KEY_ERROR_OUT_OF_MEMORY"
const val KEY_CHOREOGRAPHER_START = "KEY_CHOREOGRAPHER_START"
const val KEY_CHOREOGRAPHER_END = "KEY_CHOREOGRAPHER_END"
const val KEY_ERROR_CHOREOGRAPHER = "KEY_ERROR_CHOREOGRAPHER"
const val KEY_BIND_VIEW = "KEY_BIND_VIEW"
const val KEY_CONFIG_COPY = "KEY_CONFIG_COPY"
