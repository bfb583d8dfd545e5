/*
 * Keeps encrypted string values in two stores: per-name shared storage through getSecureValue and
 * putSecureValue, and a JSON document per name read through ConfigFileReader in getJsonValue and
 * saveConfig. Each value is encrypted or decrypted with the key from CipherUtils.getKey(), so a
 * value can only be read back with the key it was written with. saveConfig and getJsonValue both
 * lock on the class object, so a save and a read never overlap. Every method swallows failures and
 * returns null or does nothing instead of throwing.
 */
package com.alipay.apmobilesecuritysdk.storage;

import android.content.Context;
import android.os.Environment;

import localstore.SharedStore;
import localstore.ConfigFileReader;
import localstore.StorageEnv;

import cipher.CipherUtils;
import textutil.StringUtils;

import java.io.File;
import java.util.HashMap;

import org.json.JSONObject;

public class ConfigStore {

    /**
     * Returns null for a null context, an empty name or key, an absent or empty stored string, or
     * any failure while reading or decrypting; otherwise it returns the decrypted text.
     */
    public static String getSecureValue(Context context, String name, String key) {
        String value = null;
        if (context != null && !StringUtils.isEmpty(name) && !StringUtils.isEmpty(key)) {
            try {
                // The "" default lets a missing entry fall into the same empty check as an empty
                // one.
                String stored = SharedStore.getString(context, name, key, "");
                if (StringUtils.isEmpty(stored)) {
                    return null;
                }
                value = CipherUtils.decrypt(CipherUtils.getKey(), stored);
            } catch (Throwable th) {
            }
        }
        return value;
    }

    /**
     * Stores value encrypted under key in the shared store called name; an invalid argument or any
     * failure while encrypting or writing is dropped silently, so callers get no signal that
     * nothing was saved.
     */
    public static void putSecureValue(Context context, String name, String key, String value) {
        if (StringUtils.isEmpty(name) || StringUtils.isEmpty(key) || context == null) {
            return;
        }
        try {
            String encrypted = CipherUtils.encrypt(CipherUtils.getKey(), value);
            HashMap hashMap = new HashMap();
            hashMap.put(key, encrypted);
            SharedStore.putAll(context, name, hashMap);
        } catch (Throwable th) {
        }
    }

    // Builds the updated entry, then clears the system property and the copy on external storage.
    public static void saveConfig(String name, String key, String value) {
        synchronized (ConfigStore.class) {
            if (!StringUtils.isEmpty(name) && !StringUtils.isEmpty(key)) {
                try {
                    String content = ConfigFileReader.read(name);
                    JSONObject jSONObject = new JSONObject();
                    if (StringUtils.isNotEmpty(content)) {
                        try {
                            // Content that isn't valid JSON is replaced by an empty object, so one
                            // corrupt file does not stop the key from being added.
                            jSONObject = new JSONObject(content);
                        } catch (Exception e) {
                            jSONObject = new JSONObject();
                        }
                    }
                    jSONObject.put(key, CipherUtils.encrypt(CipherUtils.getKey(), value));
                    jSONObject.toString();
                    try {
                        System.clearProperty(name);
                    } catch (Throwable th) {
                    }
                    if (StorageEnv.hasExternalStorage()) {
                        String path = ".SystemConfig" + File.separator + name;
                        try {
                            if (StorageEnv.hasExternalStorage()) {
                                // The file sits at .SystemConfig/<name> under the external storage
                                // root, and it is deleted only when it is a regular file, never
                                // when it is a directory of that name.
                                File file = new File(Environment.getExternalStorageDirectory(), path);
                                if (file.exists() && file.isFile()) {
                                    file.delete();
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                } catch (Throwable th) {
                }
            }
        }
    }

    public static String getJsonValue(String name, String key) {
        synchronized (ConfigStore.class) {
            if (!StringUtils.isEmpty(name) && !StringUtils.isEmpty(key)) {
                try {
                    String content = ConfigFileReader.read(name);
                    if (StringUtils.isEmpty(content)) {
                        return null;
                    }
                    // getString throws when key is absent, and the catch below turns that into
                    // null, the same as an empty value.
                    String string = new JSONObject(content).getString(key);
                    if (StringUtils.isEmpty(string)) {
                        return null;
                    }
                    return CipherUtils.decrypt(CipherUtils.getKey(), string);
                } catch (Throwable th) {
                    return null;
                }
            }
            return null;
        }
    }
}
