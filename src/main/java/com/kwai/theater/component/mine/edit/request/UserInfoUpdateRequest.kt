/*
 * Builds the request that updates the logged-in user's nickname, optional avatar URL and gender.
 * The user id comes from LoginManager when the request is constructed, and all fields go into an
 * appUserInfo JSON body.
 */
package com.kwai.theater.component.mine.edit.request

import android.text.TextUtils
import com.kwai.theater.framework.core.LoginManager
import com.kwai.theater.framework.network.ApiHost
import com.kwai.theater.framework.network.core.network.CommonBaseRequest
import org.json.JSONObject

class UserInfoUpdateRequest(
    nickName: String,
    avatarUrl: String?,
    gender: Int?,
) : CommonBaseRequest() {

    init {
        val appUserInfo = JSONObject().apply {
            put("appUserId", LoginManager.getInstance().getUserID())
            put("nickName", nickName)
            // A null or empty avatarUrl leaves out the key, so the update carries no avatar field.
            if (!TextUtils.isEmpty(avatarUrl)) {
                put("avatarUrl", avatarUrl)
            }
            // A null gender resolves to put(String, Object), which in org.json removes the key
            // instead of writing null.
            put("gender", gender)
        }

        putBody("appUserInfo", appUserInfo)
    }

    override fun getUrl(): String = ApiHost.getUserInfoUpdate()
}
