/*
 * Builds a UserInfoUpdateRequest from the nickname, avatar store URI and gender, and parses the
 * response body into UserInfoUpdateResultData.
 */
package com.kwai.theater.component.mine.edit.presenter

import com.kwai.theater.component.mine.edit.request.UserInfoUpdateRequest
import com.kwai.theater.framework.core.response.model.BaseResultData
import com.kwai.theater.framework.network.core.network.Networking
import org.json.JSONObject

class UserInfoUpdateNetworking(
    val nickName: String,
    val avatarStoreUri: String?,
    val gender: Int?
) : Networking<UserInfoUpdateRequest, BaseResultData>() {

    override fun createRequest(): UserInfoUpdateRequest {
        return UserInfoUpdateRequest(nickName, avatarStoreUri, gender)
    }

    /**
     * netData must be a JSON object string; a null or malformed body makes the JSONObject
     * constructor throw.
     */
    override fun parseData(netData: String?): UserInfoUpdateResultData {
        val updateResultData = UserInfoUpdateResultData()
        updateResultData.parseJson(JSONObject(netData))

        return updateResultData
    }
}
