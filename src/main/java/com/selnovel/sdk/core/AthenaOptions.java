package com.selnovel.sdk.core;

import com.selnovel.sdk.api.service.IDeviceIdProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * Athena SDK 全局配置类。
 *
 * <p>使用 Builder 模式构造，汇总 SDK 全局所需的参数。包含：
 * <ul>
 *   <li>App ID — 每个 SDK 必需的应用标识</li>
 *   <li>App 类型 — 标识 SDK 运行在哪种 App 环境（如宿主、独立应用等）</li>
 *   <li>宿主包名 — 宿主 App 的包名，用于环境判定</li>
 *   <li>宿主版本号 — 宿主 App 的版本号，用于环境判定</li>
 *   <li>Extras — 各 SDK 特有配置参数，key-value 形式灵活扩展</li>
 * </ul>
 *
 * <p>使用示例：
 * <pre>
 * AthenaOptions options = new AthenaOptions.Builder()
 *     .appId("xxx")
 *     .appType("normal")
 *     .hostPackageName("com.example.host")
 *     .hostVersionName("1.0.0")
 *     .deviceIdProvider(provider)
 *     .extra("debug_mode", true)
 *     .extra("max_ad_count", 5)
 *     .build();
 * </pre>
 */
public final class AthenaOptions {

    /**
     * Fields are final, but nothing checks them. Builder setters accept null, so any of these can
     * be null despite the builder defaults.
     */
    public final String appId;
    public final String userId;
    public final String appType;
    public final String hostPackageName;
    public final String hostVersionName;
    public final String apiVersionName;
    public final IDeviceIdProvider deviceIdProvider;
    /**
     * This is the builder's own map, not a copy. Mutating it through getExtras(), the builder, or
     * a map passed to extras(Map) changes this instance too.
     */
    public final Map<String, Object> extras;

    /**
     * The constructor is public and reads builder fields directly, so it matches build().
     */
    public AthenaOptions(Builder builder) {
        this.appId = builder.appId;
        this.userId = builder.userId;
        this.appType = builder.appType;
        this.hostPackageName = builder.hostPackageName;
        this.hostVersionName = builder.hostVersionName;
        this.apiVersionName = builder.apiVersionName;
        this.deviceIdProvider = builder.deviceIdProvider;
        this.extras = builder.extras;
    }

    /**
     * 获取应用 ID。
     *
     * @return 应用 ID
     */
    public final String getAppId() {
        return appId;
    }

    /**
     * 获取用户 ID。
     *
     * @return 用户 ID
     */
    public final String getUserId() {
        return userId;
    }

    /**
     * 获取 App 类型标识。
     * <p>用于区分 SDK 运行的 App 环境类型，默认值为 {@code "normal"}。
     *
     * @return App 类型标识
     */
    public final String getAppType() {
        return appType;
    }

    /**
     * 获取宿主 App 包名。
     * <p>当 SDK 运行在宿主 App 内部时，此字段存储宿主包名；
     * 未设置时为空字符串。
     *
     * @return 宿主 App 包名
     */
    public final String getHostPackageName() {
        return hostPackageName;
    }

    /**
     * 获取宿主 App 版本号。
     * <p>当 SDK 运行在宿主 App 内部时，此字段存储宿主版本号；
     * 未设置时为空字符串。
     *
     * @return 宿主 App 版本号
     */
    public final String getHostVersionName() {
        return hostVersionName;
    }

    /**
     * 获取 API 版本号。
     * <p>用于标识 SDK 所使用的 API 版本号。
     *
     * @return API 版本号
     */
    public final String getApiVersionName() {
        return apiVersionName;
    }

    /**
     * 获取设备唯一标识提供者。
     * <p>由使用方注入自定义实现。
     * 返回 null 表示未设置。
     *
     * @return IDeviceIdProvider 实例，可能为 null
     */
    public final IDeviceIdProvider getDeviceIdProvider() {
        return deviceIdProvider;
    }

    /**
     * 获取各 SDK 特有配置参数。
     * <p>以 key-value 形式存储。
     * 使用方可通过 {@link Map#get(Object)} 获取指定参数。
     *
     * @return 配置参数 Map
     */
    public final Map<String, Object> getExtras() {
        // This returns the live mutable map shared with the builder, so callers may see or make
        // later changes.
        return extras;
    }

    /**
     * Builder 构造器，用于创建 {@link AthenaOptions} 实例。
     *
     * <p>链式调用设置各项参数，调用 {@link #build()} 创建最终实例。
     */
    public static class Builder {

        /**
         * Defaults are empty strings rather than null, so options built without setters have no
         * null strings. Only deviceIdProvider defaults to null.
         */
        public String appId = "";
        public String userId = "";
        /**
         * This is the only non-empty default. Setting appType(null) replaces it with null.
         */
        public String appType = "normal";
        public String hostPackageName = "";
        public String hostVersionName = "";
        public String apiVersionName = "";
        public IDeviceIdProvider deviceIdProvider;
        /**
         * Each builder starts with its own map. Every options object built from the same builder
         * shares it, so extra() after build() also changes earlier results.
         */
        public Map<String, Object> extras = new HashMap<>();

        /**
         * 设置应用 ID。
         *
         * @param appId 应用 ID
         * @return Builder 实例，支持链式调用
         */
        public final Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        /**
         * 设置用户 ID。
         *
         * @param userId 用户 ID
         * @return Builder 实例，支持链式调用
         */
        public final Builder userId(String userId) {
            this.userId = userId;
            return this;
        }

        /**
         * 设置 App 类型标识。
         * <p>默认为 {@code "normal"}。用于区分 SDK 运行的 App 环境类型。
         *
         * @param appType App 类型标识
         * @return Builder 实例，支持链式调用
         */
        public final Builder appType(String appType) {
            this.appType = appType;
            return this;
        }

        /**
         * 设置宿主 App 包名。
         * <p>默认为空字符串。当 SDK 运行在宿主 App 内部时设置此字段，
         * 运行在独立 App 时保持为空。
         *
         * @param hostPackageName 宿主 App 包名
         * @return Builder 实例，支持链式调用
         */
        public final Builder hostPackageName(String hostPackageName) {
            this.hostPackageName = hostPackageName;
            return this;
        }

        /**
         * 设置宿主 App 版本号。
         * <p>默认为空字符串。当 SDK 运行在宿主 App 内部时设置此字段，
         * 运行在独立 App 时保持为空。
         *
         * @param hostVersionName 宿主 App 版本号
         * @return Builder 实例，支持链式调用
         */
        public final Builder hostVersionName(String hostVersionName) {
            this.hostVersionName = hostVersionName;
            return this;
        }

        /**
         * 设置 API 版本号。
         * <p>非必填字段，用于标识 SDK 运行的 API 版本号。
         *
         * @param apiVersionName API 版本号
         * @return Builder 实例，支持链式调用
         */
        public final Builder apiVersionName(String apiVersionName) {
            this.apiVersionName = apiVersionName;
            return this;
        }

        /**
         * 设置设备唯一标识提供者。
         *
         * @param deviceIdProvider 自定义实现，返回设备唯一标识
         * @return Builder 实例，支持链式调用
         */
        public final Builder deviceIdProvider(IDeviceIdProvider deviceIdProvider) {
            this.deviceIdProvider = deviceIdProvider;
            return this;
        }

        /**
         * 添加单个自定义配置参数。
         *
         * @param key 参数键，用于各 SDK 识别配置项
         * @param value 参数值，可为任意类型
         * @return Builder 实例，支持链式调用
         */
        public final Builder extra(String key, Object value) {
            // A repeated key replaces the earlier value. After extras(null) this throws
            // NullPointerException.
            this.extras.put(key, value);
            return this;
        }

        /**
         * 批量设置自定义配置参数。
         * <p>传入的 Map 引用将直接存储，后续对传入 Map 的修改会影响最终配置。
         *
         * @param extras 配置参数 Map，key 为参数键，value 为参数值
         * @return Builder 实例，支持链式调用
         */
        public final Builder extras(Map<String, Object> extras) {
            // This replaces the whole map, discarding earlier extra() entries. Later extra() calls
            // then write into the caller's map.
            this.extras = extras;
            return this;
        }

        /**
         * 构造 {@link AthenaOptions} 实例。
         *
         * @return 配置好的 AthenaOptions 实例
         */
        public final AthenaOptions build() {
            // Calling this again on the same builder yields objects that share one extras map.
            return new AthenaOptions(this);
        }
    }
}
