/*
 * Supplies LoginBaseManager.init with four things: the login service ID, the ISnsLoginDelegator, a
 * GsonBuilder, and the UserProfile class that LoginInfoDeserializer parses profiles into.
 */
package com.kwai.middleware.login.base;

import androidx.annotation.NonNull;

import com.google.gson.GsonBuilder;
import com.kwai.middleware.login.model.UserProfile;

public interface LoginBaseInitConfig {

    @NonNull
    String getLoginServiceID();

    @NonNull
    ISnsLoginDelegator createSnsLoginDelegator();

    GsonBuilder createGsonBuilder();

    Class<? extends UserProfile> getUserProfileClass();
}
