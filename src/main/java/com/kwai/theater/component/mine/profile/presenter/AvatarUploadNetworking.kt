/*
 * Uploads avatar image bytes through the networking framework: createRequest pairs the bytes with
 * the logged-in user's ID, and parseData turns the response body into result data.
 */
package com.kwai.theater.component.mine.profile.presenter

import com.kwai.theater.component.mine.profile.request.AvatarUploadRequest
import com.kwai.theater.component.mine.profile.request.AvatarUploadResultData
import com.kwai.theater.framework.core.LoginManager
import com.kwai.theater.framework.network.core.network.Networking
import org.json.JSONObject

class AvatarUploadNetworking(private val avatarBytes: ByteArray) : Networking<AvatarUploadRequest, AvatarUploadResultData>() {
    override fun createRequest(): AvatarUploadRequest {
        return AvatarUploadRequest(LoginManager.getInstance().userID, avatarBytes)
    }

    override fun parseData(dataBody: String): AvatarUploadResultData {
        return AvatarUploadResultData().apply {
            // JSONObject throws JSONException if the body is not a JSON object.
            parseJson(JSONObject(dataBody))
        }
    }
}
