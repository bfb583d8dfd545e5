/*
 * Describes List<clazz> as a reflective ParameterizedType: raw type java.util.List, clazz as its
 * only type argument, and no owner type.
 */
package com.kuaishou.athena.reader_core.utils

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.util.List

class ParameterizedTypeImpl(
    private val clazz: Class<*>
) : ParameterizedType {

    override fun getActualTypeArguments(): Array<Type> = arrayOf(clazz)

    override fun getOwnerType(): Type? = null

    override fun getRawType(): Type = List::class.java
}
