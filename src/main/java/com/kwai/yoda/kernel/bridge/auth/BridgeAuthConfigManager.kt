/*
 * Keeps the current bridge auth config item, its source type and a remotely controlled switch as
 * shared companion-object state. The switch is read once when the companion is first used, and an
 * observer keeps it current after that. getBridgeAuthConfig turns a page URL into an AuthConfig in
 * two steps: it matches the host against the cached api map, then looks for a path rule inside
 * each matched host config. canIUse then checks a namespace and command against that AuthConfig
 * and the shared private and protected lists. Until setBridgeAuthConfig stores an item, every
 * lookup returns null.
 */
package com.kwai.yoda.kernel.bridge.auth

import android.net.Uri
import com.kwai.middleware.azeroth.Azeroth2
import com.kwai.middleware.azeroth.kwitch.IKwaiSwitchValueChangeListener
import com.kwai.middleware.skywalker.ext.nullAsTrue
import com.kwai.yoda.kernel.YodaException
import com.kwai.yoda.kernel.api.resourceList.AuthConfig
import com.kwai.yoda.kernel.api.resourceList.BridgeAuthConfigItem
import com.kwai.yoda.kernel.api.resourceList.BridgeAuthContent
import com.kwai.yoda.kernel.api.resourceList.HostAuthConfig
import com.kwai.yoda.kernel.debug.YodaLogcat
import com.kwai.yoda.kernel.helper.GsonHelper

/**
 * jsbridge 鉴权配置管理，包括了鉴权信息、配置来源和同步时间等
 */
class BridgeAuthConfigManager {
    companion object {

        const val TAG = "BridgeAuthConfigManager"

        // 缓存 bridge auth 内容
        private var bridgeAuthConfigItem: BridgeAuthConfigItem? = null

        // bridge auth 内容来源
        private var bridgeAuthContentSourceType: String? = null

        /**
         * 是否是新的API
         */
        fun isNewApi() = yodaBridgeAuthConfigSwitch?.newApi ?: false

        /**
         * 免疫机制开关
         */
        fun isImmunityValid() = yodaBridgeAuthConfigSwitch?.immunityValid ?: true

        /**
         * 是否使用新的鉴权方法
         * 需要同时开启 isNewApi 和 auth 开关
         */
        fun isNewAuth(): Boolean {
            // Elvis binds tighter than &&, so this reads as isNewApi() && (auth ?: false); a
            // missing switch or a null auth flag gives false.
            return isNewApi() && yodaBridgeAuthConfigSwitch?.auth ?: false
        }

        /**
         * The item and its source type are replaced together. Passing a null item clears the
         * content, so getBridgeAuthConfig returns null and canIUse skips its private and protected
         * checks.
         */
        fun setBridgeAuthConfig(item: BridgeAuthConfigItem?, type: String) {
            YodaLogcat.i(TAG, "setBridgeAuthContent:$type, ${GsonHelper.toJson(item)}")
            bridgeAuthConfigItem = item
            bridgeAuthContentSourceType = type
        }

        /**
         * domain -> path
         * 支持多 domain 匹配和不同 path 权限
         */
        private fun getMatchHostAuthConfigs(hostAuthConfigs: Map<String, HostAuthConfig>, host: String?): Map<String, HostAuthConfig>? {
            // A missing or empty host never matches any config.
            if (host.isNullOrEmpty()) {
                return null
            }
            val hostConfigs = mutableMapOf<String, HostAuthConfig>()
            // There are three rules. Example for host "a.b.com": a key "b.com" matches by suffix
            // and is stored under "b.com"; a domains list containing "a.b.com" is stored under the
            // host itself; a domains entry "b.com" matches by suffix and is stored under "b.com".
            // A later entry overwrites an earlier one with the same name. The leading dot stops
            // "xb.com" from matching "b.com".
            hostAuthConfigs.forEach { entry ->
                if (host == entry.key || host.endsWith(".${entry.key}")) {
                    hostConfigs[entry.key] =  entry.value
                }
                if (entry.value.domains?.contains(host) == true) {
                    hostConfigs[host] =  entry.value
                }
                entry.value.domains?.forEach {
                    if (host.endsWith(".${it}")) {
                        hostConfigs[it] =  entry.value
                    }
                }
            }
            // When nothing matches, this returns an empty map rather than null, and the caller
            // treats both alike.
            return hostConfigs
        }

        /**
         * 根据传入的 path pathAuthConfigs map 匹配其一返回
         * 若匹配到完全一致的则返回
         * 若存在多个可匹配且上层可匹配的，重新按照匹配到的最长匹配为准返回
         * 若不存在完全匹配以及上层匹配的 path 或者 pathAuthConfigs 为空则返回 null
         */
        private fun getMatchPathAuthConfig(
            path: String?,
            pathAuthConfigs: Map<String, AuthConfig>?
        ): AuthConfig? {
            if (pathAuthConfigs != null) {
                // first match same path
                if (path != null) {
                    // An exact path key wins over any prefix match.
                    val authConfig = pathAuthConfigs[path]
                    if (authConfig != null) {
                        return authConfig
                    }
                }
            }
            // Keys are tried longest first, so the path "/a/b/c" with keys "/a" and "/a/b" picks
            // "/a/b". This is a plain string prefix test, so key "/a" also matches "/ab".
            if (pathAuthConfigs != null) {
                // then match the closest path
                pathAuthConfigs.entries
                    .sortedByDescending { it.key.length }
                    .forEach { entry ->
                        if (path?.startsWith(entry.key) == true) {
                            return entry.value
                        }
                    }
            }
            return null
        }

        /**
         * @param namespace 接口命名空间
         * @param command 接口名称
         * @param authConfig 接口权限列表
         *
         * @return true: 表示可调用；false: 表示不可调用
         */
        @Throws(YodaException::class)
        fun canIUse(namespace: String, command: String, authConfig: AuthConfig?): Boolean {

            // A URL with no config is denied outright.
            if (authConfig == null) {
                return false
            }

            // A null isKwai counts as true. Only an explicit false limits the page to the commands
            // listed in add.
            if (!authConfig.isKwai.nullAsTrue()) {
                // isKwai 为 false 时仅允许 add 中声明的接口
                return authConfig.add?.get(namespace)?.contains(command) ?: false
            }

            // private 内的接口不可调用
            if (getBridgeAuthContent()?.level?.privateBridges?.get(namespace)
                    ?.contains(command) == true) {
                throw YodaException(
                    125019,
                    "the function only for kds, details in https://docs.example/k/home/VLzWX4kcsn5g/fcAA0EHjW_wzaTIeaqjM56DQk"
                )
            }
            // protected 内的接口需要在 add 中声明
            if (getBridgeAuthContent()?.level?.protectedBridges?.get(namespace)?.contains(command) == true) {
                // public add
                if (authConfig.add?.get(namespace)?.contains(command) == true) {
                    return true
                }
                throw YodaException(
                    125017,
                    "The function forbidden, details in https://docs.example/k/home/VK1QhjJ2qpyc/fcAA9r1Z4F3xAyI2A9VodEAGM"
                )
            }
            // On isKwai pages, any command that is neither private nor protected is allowed.
            return true
        }

        /**
         * 根据url获取bridge的权限
         */
        fun getBridgeAuthConfig(url: String?): AuthConfig? {
            // Any exception from parsing ends the lookup with null.
            val uri = try {
                Uri.parse(url)
            } catch (e: Exception) {
                null
            } ?: return null

            // 获取缓存数据
            val hostAuthConfigMap = getBridgeAuthContent()?.api
            if (hostAuthConfigMap.isNullOrEmpty()) {
                return null
            }
            val authConfigs = getMatchHostAuthConfigs(hostAuthConfigMap, uri.host)
            if (authConfigs.isNullOrEmpty()) {
                return null
            }
            // Holds the host config with the longest matched name, so it is returned when no path
            // rule matches at all.
            var result: AuthConfig? = null
            // 按照 key 的长度倒序排列，取最长匹配
            authConfigs.entries
                .sortedByDescending { it.key.length }
                .forEach { entry ->
                    if (result == null) {
                        result = entry.value
                    }
                    // When this host config has no matching path rule, the loop moves on to the
                    // next, shorter host match.
                    val authConfig = getMatchPathAuthConfig(uri.path, entry.value.path) ?: return@forEach
                    // A path rule with no isKwai inherits it from its host config. This writes to
                    // the cached object itself, so later lookups see the inherited value.
                    if(authConfig.isKwai == null) {
                        authConfig.isKwai = entry.value.isKwai
                    }
                    return authConfig
                }
            return result
        }

        /**
         * This is null until setBridgeAuthConfig stores an item.
         */
        fun getBridgeAuthContent() = bridgeAuthConfigItem?.inlineContent

        fun getBridgeAuthContentSourceType() = bridgeAuthContentSourceType

        fun getConfigLastSyncTime() = bridgeAuthConfigItem?.lastSyncTime

        // bridge客户端灰度开关
        private var yodaBridgeAuthConfigSwitch: BridgeNewAuthSwitch? = null

        // 定义 switch 开关
        private const val YODA_BRIDGE_AUTH_NEW_CONFIG = "yoda_bridge_auth_new_config"

        /**
         * The default value is an object whose fields are all null, so isNewApi reads false and
         * isImmunityValid reads true. The observer may deliver null, and that gives the same
         * results. Any exception is only logged, which leaves the switch null.
         */
        init {
            try {
                yodaBridgeAuthConfigSwitch = Azeroth2.getSwitch()?.getValue(
                    key = YODA_BRIDGE_AUTH_NEW_CONFIG,
                    typeOfT = BridgeNewAuthSwitch::class.java,
                    defaultValue = BridgeNewAuthSwitch()
                )
                // 开关值变化后更新缓存的开关
                val bridgeAuthConfigListener = object : IKwaiSwitchValueChangeListener<BridgeNewAuthSwitch> {
                    override fun onChanged(key: String, value: BridgeNewAuthSwitch?) {
                        yodaBridgeAuthConfigSwitch = value
                    }
                }
                Azeroth2.getSwitch()?.addObserver(
                    key = YODA_BRIDGE_AUTH_NEW_CONFIG,
                    typeOfT = BridgeNewAuthSwitch::class.java,
                    defaultValue = null,
                    listener = bridgeAuthConfigListener
                )
            } catch (e: Exception) {
                YodaLogcat.i(TAG, "initBridgeAuthConfig:${e.message}")
            }
        }
    }
}
