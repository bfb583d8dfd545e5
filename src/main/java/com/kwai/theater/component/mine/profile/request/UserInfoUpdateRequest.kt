/*
 * Builds the profile update body for the logged-in user, with nickname, optional avatar URL and
 * gender, and sends it to ApiHost's update URL.
 */
package com.kwai.theater.component.mine.profile.request

import android.text.TextUtils
import com.kwai.theater.framework.core.LoginManager
import com.kwai.theater.framework.network.ApiHost
import com.kwai.theater.framework.network.core.network.CommonBaseRequest
import org.json.JSONObject

class UserInfoUpdateRequest(
    nickName: String,
    avatarUrl: String?,
    gender: Int?
) : CommonBaseRequest() {
    override fun getUrl(): String {
        return ApiHost.getUserInfoUpdate()
    }

    init {
        putBody("appUserInfo", JSONObject().apply {
            // The id is read from LoginManager when the request is built, not passed in.
            put("appUserId", LoginManager.getInstance().getUserID())
            put("nickName", nickName)
            // A null or empty avatar URL leaves the key out.
            if (!TextUtils.isEmpty(avatarUrl)) {
                put("avatarUrl", avatarUrl)
            }
            // With org.json, putting null removes the key, so a null gender is omitted too.
            put("gender", gender)
        })
    }
}
