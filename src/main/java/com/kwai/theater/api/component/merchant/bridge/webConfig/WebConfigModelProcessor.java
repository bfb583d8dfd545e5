/*
 * Keeps a string-to-string map of web configuration that is loaded lazily from one JSON string
 * held by YodaSpHelper and written back whole after each change. Callers reach the single shared
 * instance through get(), which returns Holder's static instance. getWebConfigValue and
 * saveWebConfigParams both call checkWebConfig first, so the map is parsed on first use, and both
 * are synchronized on the instance. Each method starts with a PatchProxy call, and any result
 * other than PatchProxyResult.class is returned in place of the method's own work.
 */
package com.kwai.theater.api.component.merchant.bridge.webConfig;

import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.api.component.web.api.XFKwaiWebApi;
import com.kwai.theater.api.component.web.sp.YodaSpHelper;
import com.kwai.theater.api.core.util.ArrayUtil;

import com.google.gson.reflect.TypeToken;

import java.util.concurrent.ConcurrentHashMap;

public class WebConfigModelProcessor {
    /**
     * Null until the first checkWebConfig call; after that it holds whatever map
     * getWholeWebConfigContent built, and that method's own body never yields null.
     */
    private ConcurrentHashMap<String, String> mWebConfig;

    public WebConfigModelProcessor() {
        if (PatchProxy.applyVoid(this, WebConfigModelProcessor.class, "1")) {
            return;
        }
        this.mWebConfig = null;
    }

    /**
     * Runs whenever ArrayUtil.mapIsEmpty reports the map empty, so a map emptied by removals is
     * parsed again from storage on the next access.
     */
    private void checkWebConfig() {
        if (PatchProxy.applyVoid(this, WebConfigModelProcessor.class, "5")) {
            return;
        }
        if (ArrayUtil.mapIsEmpty(this.mWebConfig)) {
            this.mWebConfig = getWholeWebConfigContent();
        }
    }

    /**
     * Holder's instance is built when Holder is first loaded, which happens on the first call that
     * reaches Holder.sInstance.
     */
    public static WebConfigModelProcessor get() {
        Object result = PatchProxy.apply(null, WebConfigModelProcessor.class, "2");
        return result != PatchProxyResult.class ? (WebConfigModelProcessor) result : Holder.sInstance;
    }

    /**
     * Turns the stored JSON into a mutable map. An empty stored string, a parse result of null
     * (Gson gives null for the text "null"), and malformed JSON caught as JsonSyntaxException each
     * lead to a new empty map.
     */
    private ConcurrentHashMap<String, String> getWholeWebConfigContent() {
        Object result = PatchProxy.apply(this, WebConfigModelProcessor.class, "6");
        if (result != PatchProxyResult.class) {
            return (ConcurrentHashMap) result;
        }
        ConcurrentHashMap<String, String> concurrentHashMap;
        String webConfigKey = YodaSpHelper.getWebConfigKey();
        if (!(TextUtils.isEmpty(webConfigKey))) {
            try {
                concurrentHashMap = (ConcurrentHashMap) XFKwaiWebApi.getGson().fromJson(webConfigKey, new TypeToken<ConcurrentHashMap>() {
                }.getType());
                if (concurrentHashMap == null) {
                    return new ConcurrentHashMap();
                }
                return concurrentHashMap;
            } catch (JsonSyntaxException e) {
                return new ConcurrentHashMap();
            }
        }
        concurrentHashMap = new ConcurrentHashMap();
        return concurrentHashMap;
    }

    /**
     * A null or empty key returns "" without loading anything; an absent key also returns "", so
     * callers cannot tell a missing entry from a stored empty value.
     */
    public synchronized String getWebConfigValue(String key) {
        Object result = PatchProxy.applyOneRefs(key, this, WebConfigModelProcessor.class, "4");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        checkWebConfig();
        return this.mWebConfig.containsKey(key) ? this.mWebConfig.get(key) : "";
    }

    /**
     * A null value removes the key and any other value replaces it. Every accepted call rewrites
     * the whole map as JSON, even removing an absent key; for example, {"a":"1"} plus
     * save("b","2") stores both entries.
     */
    public synchronized void saveWebConfigParams(String key, String value) {
        if (PatchProxy.applyVoidTwoRefs(key, value, this, WebConfigModelProcessor.class, "3")) {
            return;
        }
        if (TextUtils.isEmpty(key)) {
            return;
        }
        checkWebConfig();
        if (value == null) {
            this.mWebConfig.remove(key);
        } else {
            this.mWebConfig.put(key, value);
        }
        YodaSpHelper.setWebConfigKey(XFKwaiWebApi.getGson().toJson(this.mWebConfig));
    }

    /**
     * Holds the shared instance so it is created lazily through class loading rather than when
     * WebConfigModelProcessor itself loads.
     */
    public static class Holder {
        private static final WebConfigModelProcessor sInstance = new WebConfigModelProcessor();

        private Holder() {
        }
    }
}
