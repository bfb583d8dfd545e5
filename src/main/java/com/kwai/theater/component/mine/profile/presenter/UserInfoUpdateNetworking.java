/*
 * Holds the values for one profile update, turns them into a UserInfoUpdateRequest, and parses the
 * reply into a UserInfoUpdateResultData.
 */
package com.kwai.theater.component.mine.profile.presenter;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.mine.profile.request.UserInfoUpdateRequest;
import com.kwai.theater.framework.core.response.model.BaseResultData;
import com.kwai.theater.framework.network.core.network.Networking;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

public final class UserInfoUpdateNetworking extends Networking<UserInfoUpdateRequest, BaseResultData> {
    /**
     * The three fields are final and set once by the constructor, so an instance describes exactly
     * one update.
     */
    public final String avatarStoreUri;

    @Nullable
    public final Integer gender;
    public final String nickName;

    public UserInfoUpdateNetworking(String nickName, String avatarStoreUri, @Nullable Integer gender) {
        this.nickName = nickName;
        this.avatarStoreUri = avatarStoreUri;
        this.gender = gender;
    }

    @Override
    @NotNull
    public UserInfoUpdateRequest createRequest() throws JSONException {
        Object apply = PatchProxy.apply(this, UserInfoUpdateNetworking.class, "1");
        if (apply != PatchProxyResult.class) {
            return (UserInfoUpdateRequest) apply;
        }
        // Built from the stored fields, so every request from one instance carries the same
        // values; a null avatar URI or gender is passed on unchanged.
        return new UserInfoUpdateRequest(this.nickName, this.avatarStoreUri, this.gender);
    }

    @Override
    @NotNull
    public UserInfoUpdateResultData parseData(@Nullable String json) throws JSONException {
        Object applyOneRefs = PatchProxy.applyOneRefs(json, this, UserInfoUpdateNetworking.class, "2");
        if (applyOneRefs != PatchProxyResult.class) {
            return (UserInfoUpdateResultData) applyOneRefs;
        }
        UserInfoUpdateResultData userInfoUpdateResultData = new UserInfoUpdateResultData();
        // The reply must be a JSON object, or the JSONObject constructor throws the JSONException
        // that this method declares.
        userInfoUpdateResultData.parseJson(new JSONObject(json));
        return userInfoUpdateResultData;
    }
}
