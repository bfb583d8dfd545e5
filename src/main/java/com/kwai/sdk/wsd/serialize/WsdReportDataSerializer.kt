/*
 * Turns a WsdReportData into a JsonObject by reading its fields through reflection. It walks the
 * class chain, drops excluded fields, names each field by its @SerializedName value or its own
 * name, and hands each value to the Gson context. The "common" map declared on WsdReportData
 * itself is handled differently: its entries are written at the top level beside the other keys. A
 * field that throws while being read or serialized is logged and left out, and the remaining
 * fields are still written.
 */
package com.kwai.sdk.wsd.serialize

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.google.gson.annotations.SerializedName
import com.google.gson.internal.Excluder
import com.google.gson.internal.reflect.ReflectionAccessor
import com.kwai.sdk.wsd.interfaces.IWsdLogger
import com.kwai.sdk.wsd.model.WsdReportData

import java.lang.reflect.Field
import java.lang.reflect.Type
import java.util.HashMap
import java.util.LinkedList

open class WsdReportDataSerializer(var mLogger: IWsdLogger? = null) :
    JsonSerializer<WsdReportData> {
    companion object {
        private const val TAG = "WsdReportDataSerializer"
        const val COMMON_FIELD_NAME = "common"
    }

    private var excluder = Excluder.DEFAULT

    private fun excludeField(f: Field): Boolean {
        return f.getAnnotation(Exclude::class.java) != null
                || excluder.excludeClass(f.type, true)
                || excluder.excludeField(f, true)
    }

    /**
     * Collects declared fields from the given class up to, but not including, Object, then
     * reverses the list, so superclass fields come first. Child(a, b) over Base(x, y) gives [a, b,
     * x, y], which becomes [y, x, b, a].
     */
    private fun getAllFields(clazz: Class<*>): List<Field> {
        var clz: Class<*>? = clazz
        val fieldList = LinkedList<Field>()
        while (clz != Any::class.java && clz != null) {
            val fields = clz.declaredFields
            // The superclass is read before the empty check, so the `continue` still moves up the
            // chain and cannot loop forever.
            clz = clz.superclass
            if (fields.isEmpty()) {
                continue
            }
            fieldList.addAll(fields)
        }
        fieldList.reverse()
        return fieldList
    }

    private fun getFieldName(f: Field): String {
        val serializedName = f.getAnnotation(SerializedName::class.java)
        return serializedName?.value ?: f.name
    }

    /**
     *
     * 对于WsdReportData的common字段需要特殊处理，将它额外的键值对与其它业务key同级
     *
     */
    private fun serializeCommonField(
        clz: Class<*>,
        fieldName: String,
        fieldValue: Any?,
        data: JsonObject,
        context: JsonSerializationContext
    ): Boolean {
        // Returns true only when it has written the entries itself. Returning false makes the
        // caller write the field normally. A subclass's field, any other name, null, or a map that
        // is not a HashMap all return false.
        return when {
            clz != WsdReportData::class.java -> false
            COMMON_FIELD_NAME != fieldName -> false
            fieldValue !is HashMap<*, *> -> false
            else -> {
                fieldValue.entries.forEach {
                    // Keys go through the context first. A primitive key keeps its plain string
                    // form, so an Int key 5 becomes "5". Any other key becomes its JSON text.
                    val entryKey = context.serialize(it.key)
                    if (entryKey != null) {
                        var key = entryKey.toString()
                        if (entryKey is JsonPrimitive) {
                            key = entryKey.asString
                        }
                        val value = context.serialize(it.value)
                        // JsonObject.add replaces an existing key, so an entry that matches
                        // another field's name overwrites whichever was written earlier.
                        data.add(key, value)
                    }
                }
                true
            }
        }
    }
    
    override fun serialize(
        src: WsdReportData,
        typeOfSrc: Type,
        context: JsonSerializationContext
    ): JsonElement {
        val data = JsonObject()
        getAllFields(src.javaClass).forEach {
            if (excludeField(it)) {
                return@forEach
            }
            try {
                // This is needed before reading private fields through Field.get.
                ReflectionAccessor.getInstance().makeAccessible(it)
                val fieldName = getFieldName(it)
                val fieldValue = it[src]
                val clz = it.declaringClass
                if (!serializeCommonField(clz, fieldName, fieldValue, data, context)) {
                    val jsonElement = context.serialize(fieldValue)
                    data.add(fieldName, jsonElement)
                }
            } catch (e: Throwable) {
                mLogger?.i("$TAG serialize: field=${it.name} got exception=${e.localizedMessage}")
            }
        }
        return data
    }
}
