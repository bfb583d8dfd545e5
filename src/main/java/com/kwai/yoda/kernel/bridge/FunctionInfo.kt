/*
 * Identifies a bridge function by namespace and command; the command is read from and written to
 * JSON as "name". Equality and hashing use both fields, so instances work as set and map keys;
 * changing a field after insertion breaks lookups.
 */
package com.kwai.yoda.kernel.bridge

import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField

/**
 * Class that encapsulates Bridge Function Information
 */
class FunctionInfo(

    @SerializedName("namespace") @JvmField var namespace: String,

    @SerializedName("name") @JvmField var command: String) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FunctionInfo) {
            return false
        }
        if (namespace != other.namespace) {
            return false
        }
        if (command != other.command) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        var result = namespace.hashCode()
        result = 31 * result + command.hashCode()
        return result
    }
}
