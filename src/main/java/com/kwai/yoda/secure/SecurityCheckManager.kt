/*
 * Answers security questions about URLs and bridge calls, using lists delivered by the switch
 * service: blocked URLs by host and path, high-risk and KDS-only commands per namespace,
 * local-storage key allow and block lists, and a per-bridge forbid config. Three lists are read
 * once when the object initializes, and only the KDS-only list is later refreshed by a change
 * listener. The local-storage lists and the bridge blacklist are fetched from the switch on every
 * call instead. Every check catches its own exceptions, logs them and falls back to a fixed
 * answer, so callers never see a throw from here.
 */
package com.kwai.yoda.secure

import android.net.Uri
import android.util.Patterns
import com.google.gson.reflect.TypeToken
import com.kwai.middleware.azeroth.Azeroth2
import com.kwai.middleware.azeroth.kwitch.IKwaiSwitchValueChangeListener
import com.kwai.yoda.kernel.debug.YodaLogcat
import java.lang.reflect.Type

object SecurityCheckManager {
    private const val TAG = "SecurityCheckManager"
    private const val YODA_SWITCH_URL_BLACK_LIST = "yoda_switch_url_black_list"
    private const val YODA_HIGH_RISK_BRIDGE_LIST = "yoda_high_risk_bridge_list"
    private const val YODA_BRIDGE_BC_KDS_USED_ONLY = "yoda_bridge_BC_KDS_used_only"
    private const val YODA_BRIDGE_BLACK_LIST = "yoda_bridge_black_list"
    private const val YODA_BRIDGE_GETLOCALSTORAGE_BLACK_LIST = "yoda_bridge_getLocalStorage_black_list"
    private const val YODA_BRIDGE_GETLOCALSTORAGE_WHITE_LIST = "yoda_bridge_getLocalStorage_white_list"

    /**
     * Gson type for string-to-string-list switch values, shared by every list read in this object.
     */
    val switchType: Type = object : TypeToken<Map<String, List<String>>>() {}.type
    val defaultListValue: Map<String, List<String>> = LinkedHashMap()
    private val switchWhiteLocalStorageType = object : TypeToken<Map<String, WhiteLocalStorageConfig>>() {}.type
    /**
     * Two-level string-keyed map type for the bridge blacklist, used only by getBridgeBlacklist.
     */
    val bridgeBlackListType: Type = object : TypeToken<Map<String, Map<String, BridgeForbidConfig>>>() {}.type

    /**
     * Stays null when the switch is absent or init throws, and the checks that read it then return
     * false.
     */
    private var switchUrlBlackList: Map<String, List<String>>? = null
    private var switchRiskBridgeList: Map<String, List<String>>? = null
    /**
     * The only field replaced after init, by the listener registered below.
     */
    private var switchBcKdsUsedOnly: Map<String, List<String>>? = null

    init {
        try {
            // Read once here; no observer updates the URL black list or the risk list afterwards.
            switchUrlBlackList = Azeroth2.switch?.getValue(key = YODA_SWITCH_URL_BLACK_LIST, typeOfT = switchType, defaultValue = defaultListValue)
            switchRiskBridgeList = Azeroth2.switch?.getValue(key = YODA_HIGH_RISK_BRIDGE_LIST, typeOfT = switchType, defaultValue = defaultListValue)
            switchBcKdsUsedOnly = Azeroth2.switch?.getValue(key = YODA_BRIDGE_BC_KDS_USED_ONLY, typeOfT = switchType, defaultValue = defaultListValue)

            // Keeps the KDS-only list in sync with later switch updates
            val kdsUsedOnlyBCListener = object : IKwaiSwitchValueChangeListener<Map<String, List<String>>> {
                override fun onChanged(key: String, value: Map<String, List<String>>?) {
                    switchBcKdsUsedOnly = value
                }
            }
            // Registered after the first read, so later changes overwrite switchBcKdsUsedOnly. If
            // init throws before this line, no listener exists and the list keeps whatever was
            // read.
            Azeroth2.switch?.addObserver(key = YODA_BRIDGE_BC_KDS_USED_ONLY, typeOfT = switchType, defaultValue = defaultListValue, listener = kdsUsedOnlyBCListener)
        } catch (e: Exception) {
            // Failure is only logged, so object creation still succeeds and the unread fields stay
            // null.
            YodaLogcat.i(TAG, "SecurityCheckManager init, exception: ${e.message}")
        }
    }

    fun isUrlForbid(url: String?): Boolean {
        val uri = try {
            Uri.parse(url)
        } catch (e: Exception) {
            YodaLogcat.i(TAG, "isUrlForbid, parse exception: ${e.message}")
            null
        }

        // Both a parse failure and a failed match end as not forbidden.
        if (uri != null) {
            try {
                return isUrlMatch(switchUrlBlackList, uri)
            } catch (e: Exception) {
                YodaLogcat.i(TAG, "isUrlForbid, exception: ${e.message}")
            }
        }
        return false
    }

    fun isRiskBridge(namespace: String?, command: String?): Boolean {
        return try {
            // Requires an exact command match within the namespace's list; a missing namespace or
            // list gives false.
            switchRiskBridgeList?.get(namespace)?.contains(command) ?: false
        } catch (e: Exception) {
            YodaLogcat.i(TAG, "isRiskBridge, exception: ${e.message}")
            false
        }
    }

    fun isInLocalStorageBridgeWhiteList(namespace: String?, key: String?): Boolean {
        return try {
            // A missing namespace or key is treated as allowed.
            if (namespace.isNullOrEmpty() || key.isNullOrEmpty()) {
                return true
            }
            // Fetched on every call, so switch changes apply without a listener.
            val localStorageWhiteListMap = Azeroth2.switch?.getValue(key = YODA_BRIDGE_GETLOCALSTORAGE_WHITE_LIST, typeOfT = switchWhiteLocalStorageType, defaultValue = LinkedHashMap<String, WhiteLocalStorageConfig>()) as Map<String, WhiteLocalStorageConfig>?

            if (localStorageWhiteListMap != null) {
                // A configured but empty map allows every key, and a null map also allows (see the
                // else branch below).
                if (localStorageWhiteListMap.isEmpty()) {
                    true
                } else {
                    // A namespace absent from the map denies the key. An exact key hit returns
                    // before any regex is tried.
                    localStorageWhiteListMap[namespace]?.let { whiteLocalStorageConfig ->
                        if (whiteLocalStorageConfig.key?.contains(key) == true) {
                            return true
                        } else if (whiteLocalStorageConfig.regex != null) {
                            // The regex must match the whole key, so "user_.*" accepts "user_id"
                            // but not "my_user_id".
                            whiteLocalStorageConfig.regex?.forEach { item ->
                                if (Regex(item).matches(key)) {
                                    return true
                                }
                            }
                        }
                    }
                    false
                }
            } else {
                true
            }
        } catch (e: Exception) {
            YodaLogcat.i(TAG, "isInLocalStorageBridgeWhiteList, exception: ${e.message}")
            // An invalid pattern throws here, so it denies the key rather than allowing it.
            false
        }
    }

    fun isInLocalStorageBridgeBlackList(namespace: String?, key: String?): Boolean {
        try {
            // Read fresh on each call; a null switch or null namespace means the key is not
            // blocked.
            Azeroth2.switch?.getValue(key = YODA_BRIDGE_GETLOCALSTORAGE_BLACK_LIST, typeOfT = switchType, defaultValue = defaultListValue)?.let { localStorageBlackListMap ->
                if (namespace != null) {
                    // Checks for an exact key in the namespace's list; a namespace without a list
                    // gives false.
                    return localStorageBlackListMap[namespace]?.contains(key) == true
                }
            }
        } catch (e: Exception) {
            YodaLogcat.i(TAG, "isInLocalStorageBridgeBlackList, exception: ${e.message}")
        }
        return false
    }

    fun getBridgeBlacklist(): Map<String, Map<String, BridgeForbidConfig>>? {
        try {
            // Returns null when the switch is missing or the read throws, so callers must handle
            // both null and empty results.
            return Azeroth2.switch?.getValue(key = YODA_BRIDGE_BLACK_LIST, typeOfT = bridgeBlackListType, defaultValue = LinkedHashMap<String, Map<String, BridgeForbidConfig>>()) as Map<String, Map<String, BridgeForbidConfig>>?
        } catch (e: Exception) {
            YodaLogcat.i(TAG, "getBridgeBlacklist, exception: ${e.message}")
        }
        return null
    }

    fun isIPAddress(url: String?): Boolean {
        return try {
            var hostname: String? = null
            try {
                val uri = Uri.parse(url)
                if (uri != null) {
                    hostname = uri.host
                }
            } catch (e: Exception) {
                YodaLogcat.i(TAG, "isIPAddress, parse url, exception: ${e.message}")
            }
            hostname?.let { Patterns.IP_ADDRESS.matcher(it).matches() } ?: false
        } catch (e: Exception) {
            YodaLogcat.i(TAG, "isIPAddress, exception: ${e.message}")
            false
        }
    }

    // A "*" entry for the host matches every path
    fun isUrlMatch(urlList: Map<String, List<String>>?, uri: Uri): Boolean {
        val path = if (!uri.path.isNullOrEmpty()) uri.path else "/"
        // Lookup uses the exact host string; an unlisted host or a null list gives false.
        return urlList?.get(uri.host)?.run {
            contains("*") || contains(path)
        } ?: false
    }

    fun isOnlyForKDS(namespace: String?, command: String?): Boolean {
        var isInList = false
        try {
            // Reads the field the listener may replace, so switch updates made after init take
            // effect here.
            switchBcKdsUsedOnly?.get(namespace)?.let {
                isInList = it.contains(command)
            }
        } catch (e: Exception) {
            YodaLogcat.i(TAG, "isOnlyForKDS, exception: ${e.message}")
        }
        return isInList
    }
}
