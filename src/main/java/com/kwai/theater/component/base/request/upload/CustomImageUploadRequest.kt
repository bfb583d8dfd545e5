/*
 * Sends image bytes as a JSON array of numbers, wrapped in an object under imageFile and stored in
 * the body field named by the caller's key.
 */
package com.kwai.theater.component.base.request.upload

import com.kwai.theater.framework.network.core.network.CommonBaseRequest
import org.json.JSONArray
import org.json.JSONObject

abstract class CustomImageUploadRequest(avatarBytes: ByteArray, key: String) : CommonBaseRequest() {
    private val avatarBytes: ByteArray
    private val key: String

    init {
        this.avatarBytes = avatarBytes
        this.key = key
        val jsonObject = JSONObject()
        val jsonArray = JSONArray()
        // Each byte goes in as its signed value, so 0xFF is sent as -1, not 255; an empty array
        // yields an empty list.
        for (b in avatarBytes) {
            jsonArray.put(b.toInt())
        }
        jsonObject.put("imageFile", jsonArray)
        putBody(this.key, jsonObject)
    }
}
