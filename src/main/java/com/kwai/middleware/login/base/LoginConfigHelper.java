/*
 * Static helpers that take a LoginBaseInitConfig. createGsonBuilder binds LoginInfoDeserializer to
 * the config's service ID, so parsed LoginInfo takes its service token from the "<serviceID>_st"
 * key.
 */
package com.kwai.middleware.login.base;

import com.google.gson.GsonBuilder;
import com.kwai.middleware.login.model.LoginInfo;
import com.kwai.middleware.login.model.LoginInfoDeserializer;
import com.kwai.middleware.login.model.UserProfile;

public final class LoginConfigHelper {

  public static GsonBuilder createGsonBuilder(LoginBaseInitConfig config) {
    return new GsonBuilder()
        .registerTypeAdapter(LoginInfo.class, new LoginInfoDeserializer(config.getLoginServiceID()))
        // 允许序列化Double.NaN、Infinity、-Infinity这类特殊值
        .serializeSpecialFloatingPointValues();
  }

  /**
   * Ignores config and always returns the base UserProfile class.
   */
  public static Class getUserProfileClass(LoginBaseInitConfig config) {
    return UserProfile.class;
  }
}
