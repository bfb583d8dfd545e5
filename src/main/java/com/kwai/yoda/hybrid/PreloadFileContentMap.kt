/*
 * Builds a new map with one key per key of Const.PRELOAD_FILE_DEFAULT, each mapped to an empty
 * string, unless PatchProxy supplies the map.
 */
package com.kwai.yoda.hybrid

import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import com.kwai.yoda.bridge.Const

import java.util.HashMap

object PreloadFileContentMap : Function0<HashMap<String, String>> {
    override fun invoke(): HashMap<String, String> {
        val result = PatchProxy.apply(this, PreloadFileContentMap::class.java, "1")
        // A result other than the PatchProxyResult class marker is taken as the map and cast
        // unchecked.
        return if (result != PatchProxyResult::class.java) {
            result as HashMap<String, String>
        } else {
            HashMap<String, String>(4).apply {
                Const.PRELOAD_FILE_DEFAULT.keys.forEach {
                    put(it, "")
                }
            }
        }
    }
}
