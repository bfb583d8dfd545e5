/*
 * A mutable documentation node; subInfo holds the nested fields of object-typed values.
 */
package com.kwai.bridge.docs

class FieldInfo {
    var name = ""
    var type = ""
    var des = ""
    var subInfo: List<FieldInfo>? = null
}
