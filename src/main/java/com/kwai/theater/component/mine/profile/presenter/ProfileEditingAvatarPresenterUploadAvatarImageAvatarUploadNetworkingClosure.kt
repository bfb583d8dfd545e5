/*
 * Builds and parses the avatar upload call. createRequest pairs the logged-in user's ID with the
 * held image bytes, and parseData turns the response body into AvatarUploadResultData. Each method
 * first asks PatchProxy for a substitute result.
 */
package com.kwai.theater.component.mine.profile.presenter

import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import com.kwai.theater.component.mine.profile.request.AvatarUploadRequest
import com.kwai.theater.component.mine.profile.request.AvatarUploadResultData
import com.kwai.theater.framework.core.LoginManager
import com.kwai.theater.framework.network.core.network.Networking
import org.json.JSONObject

class ProfileEditingAvatarPresenterUploadAvatarImageAvatarUploadNetworkingClosure(
    private val avatarBytes: ByteArray,
) : Networking<AvatarUploadRequest, AvatarUploadResultData>() {
    override fun createRequest(): AvatarUploadRequest {
        val patchResult = PatchProxy.apply(
            this,
            ProfileEditingAvatarPresenterUploadAvatarImageAvatarUploadNetworkingClosure::class.java,
            "1"
        )
        // PatchProxy returns the PatchProxyResult class itself as a marker when it supplies
        // nothing, so only another value replaces the default request.
        return if (patchResult != PatchProxyResult::class.java) (patchResult as AvatarUploadRequest) else AvatarUploadRequest(
            LoginManager.getInstance().userID,
            avatarBytes
        )
    }

    override fun parseData(dataBody: String): AvatarUploadResultData {
        // The response body is handed to PatchProxy as the single argument.
        val patchResult = PatchProxy.applyOneRefs(
            dataBody,
            this,
            ProfileEditingAvatarPresenterUploadAvatarImageAvatarUploadNetworkingClosure::class.java,
            "2"
        )
        return if (patchResult != PatchProxyResult::class.java) patchResult as AvatarUploadResultData else {
            val resultData = AvatarUploadResultData()
            // The JSONObject constructor throws JSONException when the body is not valid JSON, so
            // a malformed body fails here.
            resultData.parseJson(JSONObject(dataBody))
            resultData
        }
    }
}
