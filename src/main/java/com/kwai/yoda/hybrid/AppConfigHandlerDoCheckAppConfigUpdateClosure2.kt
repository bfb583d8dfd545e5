/*
 * Turns a list of strings into one printable string by copying it to an array and formatting it
 * with Arrays.toString.
 */
package com.kwai.yoda.hybrid

import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

import io.reactivex.functions.Function

import java.util.Arrays

object AppConfigHandlerDoCheckAppConfigUpdateClosure2 : Function<List<String>, String> {
    override fun apply(list: List<String>): String {
        val patchProxyResult = PatchProxy.applyOneRefs(list, this, AppConfigHandlerDoCheckAppConfigUpdateClosure2::class.java, "1");
        // Only the PatchProxyResult class object lets the normal body run; any other result is
        // cast to String and returned.
        if(patchProxyResult != PatchProxyResult::class.java){
            return patchProxyResult as String
        }
        
        val toTypedArray = list.toTypedArray()
        // For example, ["a", "b"] becomes "[a, b]".
        return Arrays.toString(toTypedArray)
    }
}
