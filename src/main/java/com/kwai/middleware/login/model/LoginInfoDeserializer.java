/*
 * Gson deserializer that assembles a LoginInfo by hand, reading each field of a login response
 * with a default. The token block comes from a nested "tokenInfo" object if that key exists, else
 * from the root object. In the root case the service token is read under a key built from the
 * service ID given at construction. The profile class comes from LoginBaseManager's config, so
 * LoginBaseManager.init must have run first.
 */
package com.kwai.middleware.login.model;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.kwai.middleware.login.base.LoginBaseManager;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class LoginInfoDeserializer implements JsonDeserializer<LoginInfo> {

  private String loginServiceID;

  public LoginInfoDeserializer(String loginServiceID) {
    if (PatchProxy.applyVoidOneRefs(loginServiceID, this, LoginInfoDeserializer.class, "1")) {
      return;
    }
    this.loginServiceID = loginServiceID;
  }

  @Override
  public LoginInfo deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

    Object result = PatchProxy.applyThreeRefs(json, typeOfT, context, this, LoginInfoDeserializer.class, "2");
    if (result != PatchProxyResult.class) {
      return (LoginInfo) result;
    }
    // The element must be a JSON object; any other kind fails this cast.
    JsonObject jsonObject = (JsonObject) json;

    boolean isNewUser = JsonUtils.optBoolean(jsonObject, LoginInfo.KEY_IS_NEW_USER, false);

    JsonElement snsProfileJsonElement = JsonUtils.optElement(jsonObject, LoginInfo.KEY_SNS_PROFILE);

    UserProfile userProfile = context.deserialize(
            JsonUtils.optElement(jsonObject, LoginInfo.KEY_USER_PROFILE), LoginBaseManager.get().getConfig().getUserProfileClass());

    TokenInfo tokenInfo;
    // has() is also true for "tokenInfo": null, which yields a null TokenInfo and so isLogined()
    // false.
    if (jsonObject.has(LoginInfo.KEY_TOKEN_INFO)) {
      tokenInfo = context.deserialize(
              JsonUtils.optElement(jsonObject, LoginInfo.KEY_TOKEN_INFO), TokenInfo.class);
    } else {
      // 无tokenInfo时从根对象读取，serviceToken取自"<serviceID>_st"字段
      tokenInfo = context.deserialize(jsonObject, TokenInfo.class);
      // With loginServiceID "svc" this reads "svc_st". A missing key gives "", replacing any
      // serviceToken Gson took from the root.
      tokenInfo.setServiceToken(JsonUtils.optString(jsonObject, loginServiceID + "_st", ""));
    }
    // A missing or non-numeric result falls back to 1, LoginInfo.SUCCESS_CODE.
    int errCode = JsonUtils.optInt(jsonObject, LoginInfo.KEY_ERRORCODE, 1);
    // The TypeToken keeps the List<UserInfo> element type; a missing userInfos gives null.
    List<UserInfo> multiUserInfos = context.deserialize(JsonUtils.optElement(jsonObject, LoginInfo.KEY_USERINFOS), new TypeToken<List<UserInfo>>() {
    }.getType());
    String multiUserToken = JsonUtils.optString(jsonObject, LoginInfo.KEY_MULTIUSERTOKEN, "");
    String captchaUrl = JsonUtils.optString(jsonObject, LoginInfo.KEY_CAPTCHAURL, "");


    LoginInfo loginInfo = new LoginInfo();
    loginInfo.setErrorCode(errCode);
    loginInfo.setMultiUserInfos(multiUserInfos);
    loginInfo.setMultiUserToken(multiUserToken);
    loginInfo.setCaptchaUrl(captchaUrl);
    loginInfo.setIsNewUser(isNewUser);
    loginInfo.setTokenInfo(tokenInfo);
    // Stores the element's JSON text, so a quoted profile string is kept as the unwrapped JSON;
    // absent gives "".
    loginInfo.setSnsProfileJson(snsProfileJsonElement != null ? snsProfileJsonElement.toString() : "");
    loginInfo.setUserProfile(userProfile);
    return loginInfo;
  }
}
