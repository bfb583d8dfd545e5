/*
 * Stores string config values in one SharedPreferences file, with optional groups written as
 * "group/key". Companion.init must run before any read or write, since every access goes through
 * the static pref set there. update replaces the whole file with a JSON object, flattening nested
 * objects into slash-joined keys. It then raises the static updateKey that BaseConfig compares
 * against to drop its caches. getValue and setValue read and write single entries and leave
 * updateKey unchanged.
 */
package com.kwai.theater.component.novel.utils.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import kotlin.jvm.internal.DefaultConstructorMarker;
import cv.Intrinsics;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ConfigStorage {
    /**
     * Counts bulk updates: starts at 0 and rises by one per update call, unless set through
     * setUpdateKey.
     */
    private static int updateKey;

    private static SharedPreferences pref;

    @NotNull
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final int getUpdateKey() {
            Object result = PatchProxy.apply(this, Companion.class, "1");
            if (result != PatchProxyResult.class) {
                return ((Number) result).intValue();
            }
            return ConfigStorage.updateKey;
        }

        public final void setUpdateKey(int i) {
            if (PatchProxy.applyVoidInt(Companion.class, "2", this, i)) {
                return;
            }
            ConfigStorage.updateKey = i;
        }

        public final void init(@NotNull Context context, @NotNull String file) {
            if (PatchProxy.applyVoidTwoRefs(context, file, this, Companion.class, "3")) {
                return;
            }
            Intrinsics.p(context, "context");
            Intrinsics.p(file, "file");
            // Mode 0 is MODE_PRIVATE; calling init again switches every later read and write to
            // the new file.
            SharedPreferences pref = context.getSharedPreferences(file, 0);
            Intrinsics.o(pref, "context.getSharedPrefere\u2026le, Context.MODE_PRIVATE)");
            ConfigStorage.pref = pref;
        }
    }

    private final void save(String str, JsonObject jsonObject, SharedPreferences.Editor editor) {
        String str2;
        String str3;
        if (PatchProxy.applyVoidThreeRefs(str, jsonObject, editor, this, ConfigStorage.class, "4")) {
            return;
        }
        // A null or empty prefix writes keys as given; otherwise each key gets "prefix/" in front.
        if (str == null || str.length() == 0) {
            str2 = "";
        } else {
            str2 = str + '/';
        }
        for (Map.Entry<String, JsonElement> entry : jsonObject.entrySet()) {
            Intrinsics.o(entry, "jo.entrySet()");
            String key = entry.getKey();
            JsonElement value = entry.getValue();
            if (key != null) {
                if (value != null && !value.isJsonNull()) {
                    // Primitives are stored as their string form, e.g. 5 as "5" and true as
                    // "true".
                    if (value.isJsonPrimitive()) {
                        editor.putString(str2 + key, value.getAsString());
                    } else {
                        // Arrays and objects are stored whole as JSON text, and objects are
                        // flattened too: {"a":{"b":1}} yields "a" = {"b":1} and "a/b" = "1".
                        editor.putString(str2 + key, value.toString());
                        if (value.isJsonObject()) {
                            str3 = str2 + key;
                            JsonObject v = value.getAsJsonObject();
                            Intrinsics.o(v, "v.asJsonObject");
                            // The joined prefix is passed down, so deeper levels become keys like
                            // "a/b/c".
                            save(str3, v, editor);
                        }
                    }
                } else {
                    // The removal uses the prefixed key, so under a nested object it leaves the
                    // top-level entry of that name alone.
                    editor.remove(str2 + key);
                }
            }
        }
    }

    @Nullable
    public final String getValue$feature_novel_release(@NotNull String key, @Nullable String str) {
        Object result = PatchProxy.applyTwoRefs(key, str, this, ConfigStorage.class, "1");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        Intrinsics.p(key, "key");
        SharedPreferences sharedPreferences = null;
        // A null or empty group reads the bare key; any other group reads "group/key", the same
        // layout save writes for nested objects.
        if (str == null || str.length() == 0) {
            SharedPreferences sharedPreferences2 = pref;
            if (sharedPreferences2 == null) {
                Intrinsics.S("pref");
            } else {
                sharedPreferences = sharedPreferences2;
            }
            // A missing key gives null, which BaseConfig turns into its default.
            return sharedPreferences.getString(key, null);
        }
        SharedPreferences sharedPreferences3 = pref;
        if (sharedPreferences3 == null) {
            Intrinsics.S("pref");
        } else {
            sharedPreferences = sharedPreferences3;
        }
        return sharedPreferences.getString(str + '/' + key, null);
    }

    public final void setValue$feature_novel_release(@NotNull String key, @Nullable String str, @Nullable String str2) {
        if (PatchProxy.applyVoidThreeRefs(key, str, str2, this, ConfigStorage.class, "2")) {
            return;
        }
        Intrinsics.p(key, "key");
        SharedPreferences sharedPreferences = null;
        if (str2 == null || str2.length() == 0) {
            SharedPreferences sharedPreferences2 = pref;
            if (sharedPreferences2 == null) {
                Intrinsics.S("pref");
            } else {
                sharedPreferences = sharedPreferences2;
            }
            // apply updates the in-memory values at once and writes to disk in the background.
            sharedPreferences.edit().putString(key, str).apply();
            return;
        }
        SharedPreferences sharedPreferences3 = pref;
        if (sharedPreferences3 == null) {
            Intrinsics.S("pref");
        } else {
            sharedPreferences = sharedPreferences3;
        }
        sharedPreferences.edit().putString(str2 + '/' + key, str).apply();
    }

    public final void update$feature_novel_release(@NotNull JsonObject config) {
        if (PatchProxy.applyVoidOneRefs(config, this, ConfigStorage.class, "3")) {
            return;
        }
        Intrinsics.p(config, "config");
        SharedPreferences sharedPreferences = pref;
        if (sharedPreferences == null) {
            Intrinsics.S("pref");
            sharedPreferences = null;
        }
        SharedPreferences.Editor edit = sharedPreferences.edit();
        // SharedPreferences runs clear before the puts of the same editor, so afterwards the file
        // holds exactly the new config and values written through setValue are gone.
        edit.clear();
        Intrinsics.o(edit, "editor");
        save(null, config, edit);
        edit.apply();
        // Raised so BaseConfig caches filled before this update stop matching and read storage
        // again.
        updateKey++;
    }
}
