/*
 * Adds overloads to JsonStringBuilder that skip null values. Each one returns the builder
 * unchanged when the value is null, and otherwise delegates to addProperty. A chain of calls
 * therefore keeps working and simply leaves out absent keys.
 */
package com.kwai.theater.api.core.util

import androidx.annotation.NonNull
import com.velbeno.gifshow.util.JsonStringBuilder

/** 数字不为空才会添加属性 */
fun JsonStringBuilder.addPropertyNonNull(
    @NonNull key: String,
    value: Number?
): JsonStringBuilder {
    // Returning this rather than null keeps a chain like addPropertyNonNull(a,
    // x).addPropertyNonNull(b, y) valid.
    if (value == null) return this
    return addProperty(key, value)
}

/** 字符串不为 null 才会添加属性 */
fun JsonStringBuilder.addPropertyNonNull(
    @NonNull key: String,
    value: String?
): JsonStringBuilder {
    if (value == null) return this
    return addProperty(key, value)
}

/** 布尔值不为 null 才会添加属性 */
fun JsonStringBuilder.addPropertyNonNull(
    @NonNull key: String,
    value: Boolean?
): JsonStringBuilder {
    if (value == null) return this
    return addProperty(key, value)
}

/** 字符不为 null 才会添加属性 */
fun JsonStringBuilder.addPropertyNonNull(
    @NonNull key: String,
    value: Char?
): JsonStringBuilder {
    if (value == null) return this
    return addProperty(key, value)
}
