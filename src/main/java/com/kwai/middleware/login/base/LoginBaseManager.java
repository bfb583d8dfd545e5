/*
 * Process-wide holder for the login configuration. init copies the delegator and GsonBuilder out
 * of a LoginBaseInitConfig, and the getters hand them out afterwards; the Gson is built from that
 * builder on first use. init must run before getSnsLoginDelegator or getGson. It must also run
 * before any LoginInfo is parsed, because LoginInfoDeserializer reads the profile class through
 * get().getConfig(). Several methods first consult PatchProxy and return its value whenever it is
 * not the PatchProxyResult.class sentinel.
 */
package com.kwai.middleware.login.base;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

public final class LoginBaseManager {

  private LoginBaseInitConfig mInitConfig;
  private ISnsLoginDelegator mSnsLoginDelegator;

  private GsonBuilder mGsonBuilder;
  private Gson mGson;

  public static LoginBaseManager get() {
    Object result = PatchProxy.apply(null, LoginBaseManager.class, "1");
    if (result != PatchProxyResult.class) {
      return (LoginBaseManager) result;
    }
    return LoginBaseManager.Holder.sInstance;
  }

  public LoginBaseInitConfig getConfig() {
    return mInitConfig;
  }

  public Gson getGson() {
    Object result = PatchProxy.apply(this, LoginBaseManager.class, "4");
    if (result != PatchProxyResult.class) {
      return (Gson) result;
    }
    // Built once from the builder that init stored. A later init replaces mGsonBuilder, but this
    // cached Gson is kept.
    if (mGson == null) {
      mGson = mGsonBuilder.create();
    }
    return mGson;
  }

  public GsonBuilder getGsonBuilder() {
    return mGsonBuilder;
  }

  public ISnsLoginDelegator getSnsLoginDelegator() {
    Object result = PatchProxy.apply(this, LoginBaseManager.class, "3");
    if (result != PatchProxyResult.class) {
      return (ISnsLoginDelegator) result;
    }
    if (mSnsLoginDelegator == null) {
      throw new IllegalStateException("Please invoke init first!!");
    }
    return mSnsLoginDelegator;
  }

  public void init(@NonNull LoginBaseInitConfig config) {
    if (PatchProxy.applyVoidOneRefs(config, this, LoginBaseManager.class, "2")) {
      return;
    }
    mInitConfig = config;
    mSnsLoginDelegator = config.createSnsLoginDelegator();
    mGsonBuilder = config.createGsonBuilder();
  }

  public static final class Holder {
    private static LoginBaseManager sInstance = new LoginBaseManager();

    private Holder() {}
  }
}
