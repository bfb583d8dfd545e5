package com.velbeno.passport;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.kwai.middleware.login.model.TokenInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * The passport's tokens, one a service ID, kept as one JSON map in the "passport" preferences (the
 * same preferences that {@link PassportProvider} serves to the app's other processes).
 */
public class PassportStorage {
    private static final String PREFERENCES_NAME = "passport";
    private static final String KEY_TOKEN_MAP = "token_map";
    private static volatile PassportStorage sInstance;

    private final SharedPreferences mPreferences;
    private final Gson mGson = new Gson();

    private PassportStorage(Context context) {
        mPreferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static PassportStorage getInstance(Context context) {
        if (sInstance == null) {
            synchronized (PassportStorage.class) {
                if (sInstance == null) {
                    sInstance = new PassportStorage(context.getApplicationContext());
                }
            }
        }
        return sInstance;
    }

    public SharedPreferences getPreferences() {
        return mPreferences;
    }

    /** A copy of the stored map; empty when nothing is stored or the stored text is unreadable. */
    public synchronized Map<String, TokenInfo> getTokenMap() {
        String json = mPreferences.getString(KEY_TOKEN_MAP, null);
        if (TextUtils.isEmpty(json)) {
            return new HashMap<>();
        }
        try {
            Map<String, TokenInfo> map =
                    mGson.fromJson(json, new TypeToken<HashMap<String, TokenInfo>>() {}.getType());
            return map != null ? map : new HashMap<>();
        } catch (JsonParseException e) {
            return new HashMap<>();
        }
    }

    public synchronized void saveTokenMap(Map<String, TokenInfo> tokenMap) {
        mPreferences.edit().putString(KEY_TOKEN_MAP, mGson.toJson(tokenMap)).commit();
    }

    public synchronized TokenInfo getToken(String serviceID) {
        return getTokenMap().get(serviceID);
    }

    public synchronized void setToken(String serviceID, TokenInfo tokenInfo) {
        Map<String, TokenInfo> tokenMap = getTokenMap();
        if (tokenInfo == null) {
            tokenMap.remove(serviceID);
        } else {
            tokenMap.put(serviceID, tokenInfo);
        }
        saveTokenMap(tokenMap);
    }
}
