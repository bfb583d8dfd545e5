/*
 * Builds documentation trees for bridge methods by reflection. generateDocInfo walks annotated
 * parameters, and each Serializable type is expanded into nested FieldInfo through the configured
 * scanner, recursing once per field. One dealTypes set is shared across a method's parameters, so
 * a type already expanded shows no sub-fields when it appears again. Callback fields come from the
 * @Doc class name and use a fresh set.
 */
package com.kwai.bridge.docs

import com.kwai.bridge.BridgeCenter
import com.kwai.bridge.MethodBridge
import com.kwai.bridge.annotation.Doc

import java.io.Serializable

import org.json.JSONArray
import org.json.JSONObject

object DocsHelper {
    private fun generateFieldInfo(name: String, type: Class<*>, dealTypes: MutableSet<Class<out Any>>): FieldInfo {
        val fieldInfo = FieldInfo()
        fieldInfo.name = name
        fieldInfo.type = getTypeStr(type)
        fieldInfo.subInfo = generateObjFieldInfoList(type, dealTypes)
        return fieldInfo
    }

    private fun generateObjFieldInfoList(type: Class<*>,
        dealTypes: MutableSet<Class<out Any>>): List<FieldInfo>? {
        // Primitive and other non-Serializable classes are leaves with an empty sub-field list.
        if (!Serializable::class.java.isAssignableFrom(type)) {
            return emptyList()
        }

        // 已处理过的类型不再展开，避免循环引用
        if (dealTypes.contains(type)) {
            return emptyList()
        } else {
            dealTypes.add(type)
        }
        val result = ArrayList<FieldInfo>()
        // With no scanner configured, every Serializable type also yields an empty list, though
        // the type stays recorded in dealTypes.
        val scanner = BridgeCenter.config?.serializableFieldScanner
        scanner?.let {
            scanner.getSerializableField(type)?.forEach {
                result.add(generateFieldInfo(it.first, it.second.type, dealTypes))
            }
        } ?: return emptyList()
        return result
    }


    private fun generateReturnFieldInfos(methodBridge: MethodBridge<Any>):List<FieldInfo>? {
        val annotation = methodBridge.method.getAnnotation(Doc::class.java)
        return if (annotation != null) {
            // A missing or unloadable class name, or any other throwable, gives null return
            // fields.
            val type = try {
                Class.forName(annotation.callbackBeanClass)
            } catch (e: Throwable) {
                null
            }
            type?.let { generateObjFieldInfoList(it,HashSet()) }
        } else {
            null
        }
    }

    private fun getTypeStr(type: Class<*>): String {
        // Matching is by exact class equality, and the Kotlin number classes here are the
        // primitive types. So boxed types such as java.lang.Integer, and implementations such as
        // ArrayList, fall through to Object.
        return when (type) {
            Int::class.java -> "Number"
            Long::class.java -> "Number"
            Float::class.java -> "Number"
            Double::class.java -> "Number"
            Boolean::class.java -> "Bool"
            String::class.java -> "String"
            JSONObject::class.java -> "Object"
            JSONArray::class.java -> "Array"
            List::class.java -> "Array"
            Array<Any>::class.java-> "Array"
            Set::class.java -> "Array"
            else -> "Object"
        }
    }

    fun generateDocInfo(nameSpace: String, bridge: String, methodBridge: MethodBridge<Any>): DocInfo {
        val infoMap = HashMap<String, FieldInfo>()
        val dealTypes = HashSet<Class<out Any>>()
        methodBridge.paramInfos.forEach outer@{ paramInfo ->
            if (!paramInfo.hasAnnotation) {
                return@outer
            }
            // An unnamed parameter is flattened: its object's fields become top-level entries, and
            // a later entry with the same name replaces the earlier one.
            if (paramInfo.name == "") {
                generateObjFieldInfoList(paramInfo.type, dealTypes)?.forEach {
                    infoMap[it.name] = it
                }
            } else {
                infoMap[paramInfo.name] = generateFieldInfo(paramInfo.name, paramInfo.type, dealTypes)
            }
        }
        val returnFieldInfos = generateReturnFieldInfos(methodBridge)
        // The description is left empty, and parameter order is not kept because the values come
        // from a HashMap.
        return DocInfo(nameSpace, bridge, "", infoMap.values.toList(), returnFieldInfos)
    }
}
