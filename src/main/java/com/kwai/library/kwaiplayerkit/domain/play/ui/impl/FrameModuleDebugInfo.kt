/*
 * Holds a snapshot of a frame view's cover, surface and layout state and turns it into a flat JSON
 * object for troubleshooting, reported under the fixed key "frame_module_state". Before building
 * the JSON, toJsonVal asks PatchProxy.apply for a value and returns that instead whenever one
 * comes back.
 */
package com.kwai.library.kwaiplayerkit.domain.play.ui.impl

import com.kwai.library.kwaiplayerkit.framework.troubleshooting.IModuleDebugData
import com.kwai.library.kwaiplayerkit.framework.troubleshooting.UiVisibility
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import org.json.JSONException
import org.json.JSONObject

data class FrameModuleDebugInfo(
    val coverViewVisibility: UiVisibility,
    val surfaceCreated: Boolean,
    val surfaceUpdated: Boolean,
    val surfaceType: SurfaceTypeReport,
    val top: Int,
    val left: Int,
    val width: Int,
    val height: Int,
    val isShown: Boolean,
    val coverFlags: String
) :  IModuleDebugData {


    /**
     * Every instance returns the same constant, so all frame debug data is grouped under one key.
     */
    override val jsonKey: String
        get() = KEY

    @Throws(JSONException::class)
    override fun toJsonVal(): Any {
        val result = PatchProxy.apply(
            this,
            FrameModuleDebugInfo::class.java,
            "1"
        )
        // The PatchProxyResult class object is the marker for "no value supplied"; any other
        // result, even null, is returned as is, and no JSON is built.
        if (result != PatchProxyResult::class.java) {
            return result as Any
        } else {

                val json = JSONObject()
                // Both enums are written by name, so a texture-view surface appears as
                // "TEXTURE_VIEW", never as an ordinal.
                json.put("coverview_visibility", coverViewVisibility.name)
                json.put("surface_created", surfaceCreated)
                json.put("surface_updated", surfaceUpdated)
                json.put("surface_type", surfaceType.name)
                json.put("top", top)
                json.put("left", left)
                json.put("width", width)
                json.put("height", height)
                json.put("is_shown", isShown)
                json.put("cover_flags", coverFlags)
            return  json
        }
    }
    companion object {
        const val KEY = "frame_module_state"
    }
}
