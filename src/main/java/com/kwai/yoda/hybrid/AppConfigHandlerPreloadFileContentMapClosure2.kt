/*
 * Builds a fresh map holding every key of Const.PRELOAD_FILE_DEFAULT, each paired with an empty
 * string, so callers start with all default names present but no content yet.
 */
package com.kwai.yoda.hybrid

import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import com.kwai.yoda.bridge.Const

import java.util.HashMap

object AppConfigHandlerPreloadFileContentMapClosure2: () -> HashMap<String, String> {
    override fun invoke(): HashMap<String, String> {
        val patchProxyResult = PatchProxy.apply(this, AppConfigHandlerPreloadFileContentMapClosure2::class.java, "1");
        if(patchProxyResult != PatchProxyResult::class.java){
            return patchProxyResult as HashMap<String, String>
        }
        
        // The capacity of 4 is only a sizing hint; the map still grows if there are more keys.
        return HashMap<String, String>(4).apply {
            Const.PRELOAD_FILE_DEFAULT.keys.forEach { key ->
                put(key, "")
            }
        }
    }
}
