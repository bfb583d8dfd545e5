/*
 * Gson-mapped per-key page switch settings: falsePrefixSet holds page-identity prefixes that force
 * a switch off, and pageSwitches maps page identities, or MATCH_ALL, to on/off values.
 */
package com.kuaishou.krn.apm.pageswitch

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import kotlin.jvm.JvmField

class PageSwitchConfig {
        @SerializedName("falsePrefixSet")
        @JvmField
        var falsePrefixSet: HashSet<String>? = null

        @SerializedName("pageSwitches")
        @JvmField
        var pageSwitches: HashMap<String, Boolean> = HashMap()

    override fun toString(): String {
        val proxyResult = PatchProxy.apply(this, PageSwitchConfig::class.java, "1")
        if (proxyResult != PatchProxyResult::class.java) {
            return proxyResult as String
        }
        // A fresh Gson serialises the whole object, so the text uses the JSON field names.
        return Gson().toJson(this)
    }
    companion object {
        /**
         * A pageSwitches key whose value overrides every exact-page entry.
         */
        const val MATCH_ALL = "*"
    }
}
