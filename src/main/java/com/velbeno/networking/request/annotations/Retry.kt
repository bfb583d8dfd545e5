package com.velbeno.networking.request.annotations

import kotlin.annotation.AnnotationTarget
import kotlin.annotation.MustBeDocumented
import kotlin.annotation.Target

/**
 * @param reties, 重试次数, 0 无重试
 * @param multi, 重试回避倍数, 毫秒数
 */
@Target(AnnotationTarget.PROPERTY_GETTER, AnnotationTarget.PROPERTY_SETTER, AnnotationTarget.FUNCTION)
@MustBeDocumented
annotation class Retry(val reties: Int, val multi: Int)
