/*
 * Base for typed config entries used as Kotlin property delegates: getValue reads a string from
 * the shared ConfigStorage and converts it with the subclass's convert. It falls back to def on a
 * missing value, a null result or an exception. cacheLevel picks the caching: 0 reads storage on
 * each get, 1 keeps the raw string, and 2 or more also keeps the converted object. Cached data
 * counts only while cacheKey equals ConfigStorage's updateKey, which bulk updates raise and
 * setValue undoes by resetting cacheKey. The key comes from the constructor or, on first use, from
 * the property name.
 */
package com.kwai.theater.component.novel.utils.config;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import kotlin.jvm.internal.DefaultConstructorMarker;
import cv.Intrinsics;

import kotlin.reflect.KProperty;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class BaseConfig<T> {

    @NotNull
    public static final Companion Companion = new Companion(null);

    /**
     * Taken from ConfigManager when the class is initialized and shared by every config instance.
     */
    @NotNull
    private static final ConfigStorage storage = ConfigManager.INSTANCE.getStorage$feature_novel_release();
    @Nullable
    private String cachedRaw;

    @Nullable
    private T cacheObj;

    public String key;

    private T def;
    @Nullable
    private String group;
    private int cacheLevel;
    private int cacheKey;

    public abstract T convert(@NotNull String str);

    public BaseConfig(@Nullable String str, T t, @Nullable String str2, int i) {
        if (PatchProxy.isSupport(BaseConfig.class)
                && PatchProxy.applyVoidFourRefs(str, t, str2, i, this, BaseConfig.class, "1")) {
            return;
        }
        this.def = t;
        this.group = str2;
        this.cacheLevel = i;
        // -1 marks no valid cache; updateKey starts at 0 and update only raises it.
        this.cacheKey = -1;
        if (str != null) {
            setKey(str);
        }
    }

    public BaseConfig(String str, Object obj, String str2, int i, int i2, DefaultConstructorMarker marker) {
        // Kotlin default-argument bridge: mask bit 1 drops the key, bit 4 the group, and bit 8
        // sets cache level 0; e.g. mask 13 gives (null, obj, null, 0).
        this((i2 & 1) != 0 ? null : str, (T) obj, (i2 & 4) != 0 ? null : str2, (i2 & 8) != 0 ? 0 : i);
    }

    @NotNull
    public final String getKey() {
        Object result = PatchProxy.apply(this, BaseConfig.class, "2");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        String str = this.key;
        if (str != null) {
            return str;
        }
        Intrinsics.S("key");
        return null;
    }

    public final T getValue(@Nullable Object obj, @NotNull KProperty<?> property) {
        Object result = PatchProxy.applyTwoRefs(obj, property, this, BaseConfig.class, "4");
        if (result != PatchProxyResult.class) {
            return (T) result;
        }
        Intrinsics.p(property, "property");
        if (this.key == null) {
            setKey(property.getName());
        }
        if (this.cacheLevel > 0 && this.cacheKey == ConfigStorage.Companion.getUpdateKey()) {
            // Level 2 or more returns the stored object without converting again; if that object
            // is null, the raw string below is tried.
            if (this.cacheLevel > 1 && this.cacheObj != null) {
                return this.cacheObj;
            }
            if (this.cachedRaw != null) {
                T fromRaw = valueFromRaw(this.cachedRaw);
                if (this.cacheLevel > 1) {
                    this.cacheObj = fromRaw;
                }
                return fromRaw;
            }
        }
        // A missing value returns def without setting cacheKey, so the next read goes to storage
        // again.
        String str = storage.getValue$feature_novel_release(getKey(), group);
        if (str == null) {
            return this.def;
        }
        this.cacheKey = ConfigStorage.Companion.getUpdateKey();
        if (this.cacheLevel > 0) {
            this.cachedRaw = str;
        }
        T fromRaw2 = valueFromRaw(str);
        if (this.cacheLevel > 1) {
            this.cacheObj = fromRaw2;
        }
        return fromRaw2;
    }

    private final T valueFromRaw(String str) {
        Object result = PatchProxy.applyOneRefs(str, this, BaseConfig.class, "5");
        if (result != PatchProxyResult.class) {
            return (T) result;
        }
        try {
            // Exceptions from convert are printed and swallowed, so malformed stored text yields
            // def instead of an error.
            T convert = convert(str);
            if (convert == null) {
                convert = this.def;
            }
            return convert;
        } catch (Exception e) {
            e.printStackTrace();
            return this.def;
        }
    }

    @NotNull
    public String serialize(T t) {
        Object result = PatchProxy.applyOneRefs(t, this, BaseConfig.class, "7");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        return String.valueOf(t);
    }

    public final void setKey(@NotNull String str) {
        if (PatchProxy.applyVoidOneRefs(str, this, BaseConfig.class, "3")) {
            return;
        }
        Intrinsics.p(str, "<set-?>");
        this.key = str;
    }

    public final void setValue(@Nullable Object obj, @NotNull KProperty<?> property, @Nullable T t) {
        if (PatchProxy.applyVoidThreeRefs(obj, property, t, this, BaseConfig.class, "6")) {
            return;
        }
        Intrinsics.p(property, "property");
        if (this.key == null) {
            setKey(property.getName());
        }
        // A null value goes to putString as null, which SharedPreferences treats like removing the
        // key.
        storage.setValue$feature_novel_release(getKey(), t != null ? serialize(t) : null, group);
        // Resetting cacheKey forces the next getValue back to storage, since a single write does
        // not change updateKey.
        this.cacheKey = -1;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
