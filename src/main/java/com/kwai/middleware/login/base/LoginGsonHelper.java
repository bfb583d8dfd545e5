/*
 * Builds Gson setup for login data: LoginInfo is parsed by a deserializer bound to the config's
 * login service ID, and profiles parse as UserProfile.
 */
package com.kwai.middleware.login.base;

import com.google.gson.GsonBuilder;
import com.kwai.middleware.login.model.LoginInfo;
import com.kwai.middleware.login.model.LoginInfoDeserializer;
import com.kwai.middleware.login.model.UserProfile;

public final class LoginGsonHelper {
    public static GsonBuilder createGsonBuilder(LoginBaseInitConfig config) {
        // Gson otherwise throws when serializing NaN or Infinity values.
        return new GsonBuilder().registerTypeAdapter(LoginInfo.class, new LoginInfoDeserializer(config.getLoginServiceID())).serializeSpecialFloatingPointValues();
    }

    public static Class getUserProfileClass(LoginBaseInitConfig config) {
        return UserProfile.class;
    }
}
