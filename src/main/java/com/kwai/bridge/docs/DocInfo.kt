/*
 * Carries one bridge method's documented parameter and callback fields.
 */
package com.kwai.bridge.docs

data class DocInfo(val nameSpace: String, val bridge: String, val des: String, val fieldInfo: List<FieldInfo>?,
                   val returnInfo: List<FieldInfo>?)
