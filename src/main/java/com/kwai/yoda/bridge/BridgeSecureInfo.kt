/*
 * Decides whether a bridge call made from a page URL is blocked, using a
 * namespace-to-command-to-BridgeForbidConfig map loaded once from SecurityCheckManager.
 * isBridgeForbidden is the entry point: it parses the URL and caches the result, looks up the
 * config for the call, and then applies the whitelist check, the params regex and the blacklist
 * check. A missing config, namespace or command, or an unparsable URL, gives "not forbidden". Any
 * exception thrown during matching is logged and also gives false.
 */
package com.kwai.yoda.bridge

import android.net.Uri
import android.text.TextUtils
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import com.kwai.yoda.secure.BridgeForbidConfig
import com.kwai.yoda.secure.SecurityCheckManager
import com.kwai.yoda.kernel.debug.YodaLogcat

class BridgeSecureInfo {

    /**
     * uri and currentUrl act as a one-entry cache shared across calls, so the same URL is not
     * parsed twice in a row.
     */
    private var uri: Uri? = null
    private var bridgeBlackList: Map<String, Map<String, BridgeForbidConfig>>? = null
    private var currentUrl: String? = null

    companion object {
        const val TAG = "BridgeSecureInfo"
    }

    /**
     * If loading the config throws, bridgeBlackList stays null and every later isBridgeForbidden
     * call returns false.
     */
    init {
        if (!PatchProxy.applyVoid(this, BridgeSecureInfo::class.java, "5")) {
            try {
                bridgeBlackList = SecurityCheckManager.getBridgeBlacklist()
            } catch (e: Exception) {
                YodaLogcat.i(TAG, "BridgeSecureInfo init error, " + e.message)
            }
        }
    }

    private fun isBridgeParamsForbid(bridgeForbidConfigParams: String?, params: String?): Boolean {
        val patchProxyResult = PatchProxy.applyTwoRefs(bridgeForbidConfigParams, params, this, BridgeSecureInfo::class.java, "2")
        if (patchProxyResult != PatchProxyResult::class.java) {
            return patchProxyResult as Boolean
        }
        // 配置参数为空时视为匹配所有参数
        if (bridgeForbidConfigParams.isNullOrEmpty()) {
            return true
        }
        // Regex.matches requires the whole params string to match; for example, a pattern of "a.*"
        // matches "abc" but not "xa". A malformed pattern throws here, and isBridgeForbidden
        // catches that and returns false.
        val paramsPattern = Regex(bridgeForbidConfigParams)
        return paramsPattern.matches(params ?: "")
    }

    private fun isInBlackList(urlList: Map<String, List<String>>?, uri: Uri?): Boolean {
        val patchProxyResult = PatchProxy.applyTwoRefs(urlList, uri, this, BridgeSecureInfo::class.java, "3")
        if (patchProxyResult != PatchProxyResult::class.java) {
            return patchProxyResult as Boolean
        }
        if (urlList.isNullOrEmpty()) {
            // 黑名单为空时视为禁用
            return true
        }
        if (uri == null) {
            // url 为空无法匹配黑名单端配置，因此当 url 为空时视为不禁用
            return false
        }
        // Matching against the URL list is left entirely to SecurityCheckManager.isUrlMatch.
        return SecurityCheckManager.isUrlMatch(urlList, uri)
    }

    private fun isInWhiteList(urlList: Map<String, List<String>>?, uri: Uri?): Boolean {
        val patchProxyResult = PatchProxy.applyTwoRefs(urlList, uri, this, BridgeSecureInfo::class.java, "4")
        if (patchProxyResult != PatchProxyResult::class.java) {
            return patchProxyResult as Boolean
        }
        // 白名单为空或无法取得 host 时视为处于白名单
        if (urlList.isNullOrEmpty()) {
            return true
        }
        if (uri == null) {
            return true
        }
        val originHost = uri.host
        val path = uri.path
        if (originHost.isNullOrEmpty()) {
            return true
        }
        // A host entry matches if it equals the page host, or if it contains a dot and the page
        // host ends with it as a dot-prefixed suffix. For example, "b.c" matches "a.b.c" but not
        // "ab.c", and "c" only matches exactly. A path entry matches if the list holds "*", the
        // exact path, or any non-empty entry that appears as a substring of the path; for example,
        // "/pay" matches "/pay/order".
        urlList.forEach { (host, pathList) ->
            if ((TextUtils.equals(host, originHost) || (originHost.endsWith(if (host.startsWith(".")) host else ".$host") && host.contains(".")))
                && (pathList.contains("*") || pathList.contains(path) || pathList.filter { it.isNotEmpty() }
                    .any { path?.contains(it) == true })) {
                return true
            }
        }
        // 遍历到最后也未处于白名单
        return false
    }

    fun isBridgeForbidden(namespace: String?, command: String?, params: String?, url: String?): Boolean {
        val patchProxyResult = PatchProxy.applyFourRefs(namespace, command, params, url, this, BridgeSecureInfo::class.java, "1")
        if (patchProxyResult != PatchProxyResult::class.java) {
            return patchProxyResult as Boolean
        }
        // With no config loaded or no identifiers given, there is nothing to check against, so the
        // call is allowed.
        if (bridgeBlackList.isNullOrEmpty() || namespace.isNullOrEmpty() || command.isNullOrEmpty()) {
            return false
        }

        // Caches the parsed Uri per URL; if parsing throws, uri is cleared for that URL.
        if (!TextUtils.equals(url, currentUrl)) {
            try {
                uri = Uri.parse(url)
                currentUrl = url
            } catch (e: Exception) {
                uri = null
                currentUrl = url
                YodaLogcat.i(TAG, "isBridgeForbidden, parse url error, " + e.message)
            }
        }

        // url为null时，黑白名单配置都需要跳过，因此取消流程
        if (uri == null) {
            return false
        }

        try {
            // 获取bridge配置
            val bridgeForbidConfig = bridgeBlackList?.get(namespace)?.get(command)
            // When there is no config for this namespace and command, the code falls through to
            // return false.
            if (bridgeForbidConfig != null) {
                // 当配置不为空时开始匹配白、黑名单与参数
                if (!isInWhiteList(bridgeForbidConfig.whiteUrlList, uri)) {
                    // 如果不在白名单中直接禁用
                    YodaLogcat.i(TAG, "isBridgeForbid, not in white list")
                    return true
                } else if (!bridgeForbidConfig.whiteUrlList.isNullOrEmpty()) {
                    // 对于已经位于白名单的url，只需要匹配params
                    if (bridgeForbidConfig.params.isNullOrEmpty()) {
                        YodaLogcat.i(TAG, "isBridgeForbid, in white list, params is null")
                        return false
                    }
                    if (isBridgeParamsForbid(bridgeForbidConfig.params, params)) {
                        YodaLogcat.i(TAG, "isBridgeForbid, in white list, params is forbid")
                        return true
                    }
                    YodaLogcat.i(TAG, "isBridgeForbid, in white list, params not forbid")
                    return false
                } else if (isBridgeParamsForbid(bridgeForbidConfig.params, params) && isInBlackList(bridgeForbidConfig.urlList, uri)) {
                    YodaLogcat.i(TAG, "isBridgeForbid, in black list")
                    return true
                }
            }
        } catch (e: Exception) {
            YodaLogcat.i(TAG, "isBridgeForbid, exception: ${e.message}")
        }
        return false
    }
    
}
