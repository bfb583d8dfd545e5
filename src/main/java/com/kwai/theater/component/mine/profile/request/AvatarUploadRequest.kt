/*
 * Builds an avatar upload request: the user id and the image bytes go into the "appUserInfo" body
 * object, and the URL comes from ApiHost.
 */
package com.kwai.theater.component.mine.profile.request

import com.kwai.theater.framework.network.ApiHost
import com.kwai.theater.framework.network.core.network.CommonBaseRequest
import org.json.JSONArray
import org.json.JSONObject

class AvatarUploadRequest(
    userId: String,
    avatarBytes: ByteArray
) : CommonBaseRequest() {
    init {
        putBody("appUserInfo", JSONObject().apply {
            put("appUserId", userId)
            val jsonArray = JSONArray().apply {
                // Kotlin bytes are signed, so each value becomes an integer from -128 to 127 (0xFF
                // becomes -1). Empty input gives an empty array.
                for (byte in avatarBytes) {
                    put(byte.toInt())
                }
            }
            // 将 JSONArray 放入请求体
            put("avatarByte", jsonArray)
        })
    }

    override fun getUrl(): String {
        return ApiHost.getAvatarUpload()
    }
}
