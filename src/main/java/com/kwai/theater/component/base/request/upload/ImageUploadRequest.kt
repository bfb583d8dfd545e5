/*
 * Posts image bytes to the image upload host as a JSON array of signed byte values, always under
 * the fixed body field uploadParam.
 */
package com.kwai.theater.component.base.request.upload

import com.kwai.theater.framework.network.ApiHost
import com.kwai.theater.framework.network.core.network.CommonBaseRequest
import org.json.JSONArray
import org.json.JSONObject

class ImageUploadRequest(avatarBytes: ByteArray) : CommonBaseRequest() {
    override fun getUrl(): String = ApiHost.getImageUpload()

    init {
        val jsonObject = JSONObject()
        val jsonArray = JSONArray()
        // Bytes above 0x7F turn negative, so 0x80 is sent as -128.
        for (b in avatarBytes) {
            jsonArray.put(b.toInt())
        }
        jsonObject.put("imageFile", jsonArray)
        putBody("uploadParam", jsonObject)
    }
}
