/*
 * Builds an avatar upload request. The constructor packs the user id and the raw avatar bytes into
 * an appUserInfo JSON body, and getUrl sends it to the avatar upload endpoint.
 */
package com.kwai.theater.component.mine.edit.request

import com.kwai.theater.framework.network.ApiHost
import com.kwai.theater.framework.network.core.network.CommonBaseRequest
import org.json.JSONArray
import org.json.JSONObject

class AvatarUploadRequest(
    userId: String,
    avatarBytes: ByteArray,
) : CommonBaseRequest() {

    init {
        val appUserInfo = JSONObject().apply {
            put("appUserId", userId)
            // Every byte becomes its own JSON array element, so the body grows in step with the
            // avatar's size.
            put("avatarByte", JSONArray().apply {
                avatarBytes.forEach {
                    put(it)
                }
            })
        }

        putBody("appUserInfo", appUserInfo)
    }

    override fun getUrl(): String = ApiHost.getAvatarUpload()
}
