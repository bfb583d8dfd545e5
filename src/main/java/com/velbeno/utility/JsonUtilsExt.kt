/*
 * Reads a float member from a Gson JsonObject, returning the default when it is missing, JSON
 * null, or not numeric.
 */
package com.velbeno.utility

import com.google.gson.JsonObject

object JsonUtilsExt {
    @JvmStatic
    fun optFloat(obj:JsonObject,name:String?, defaultValue:Float):Float{
        var value = defaultValue
        val e = obj.get(name)
        if (e != null && e.isJsonPrimitive && e.asJsonPrimitive.isNumber){
            value = e.asFloat
        }
        return value
    }
}
