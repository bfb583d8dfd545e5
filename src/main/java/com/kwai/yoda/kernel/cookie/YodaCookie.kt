/*
 * Manages WebView cookies for the app. It keeps a set of root domains that may receive app cookies
 * and maps a URL, or an IDC-replaced host, to one of those domains. It then builds CookieModel
 * lists from the processor's common and http-only maps and writes or expires them through a lazily
 * created CookieManagerWrapper, either inline or on a named executor. init must run first so that
 * config-driven expiry, host lists and the secure black and white lists take effect.
 * updateCookieHosts replaces the domain set, expires cookies on dropped domains and announces the
 * change on MessageBus.
 */
package com.kwai.yoda.kernel.cookie

import android.webkit.WebView
import androidx.annotation.RestrictTo
import com.kwai.middleware.azeroth.Azeroth2
import com.kwai.middleware.skywalker.bus.MessageBus
import com.kwai.middleware.skywalker.ext.equalsIgnoreCase
import com.kwai.middleware.skywalker.ext.filterRootDomainList
import com.kwai.middleware.skywalker.ext.getHost
import com.kwai.middleware.skywalker.ext.getRootDomainInList
import com.kwai.middleware.skywalker.ext.nullAsFalse
import com.kwai.yoda.kernel.config.YodaCookieConfig
import com.kwai.yoda.kernel.debug.YodaLogcat
import com.kwai.yoda.kernel.helper.GsonHelper
import com.kwai.yoda.kernel.helper.YodaSwitchHelper
import com.kwai.yoda.kernel.idc.IDCLoadInfo
import hm.NamedExecutorFactory
import io.reactivex.Observable
import java.util.ArrayList
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.Pair

/**
 * Cookie工具封装
 */

object YodaCookie {

    private const val TAG = "YodaCookie"

    /**
     * 就绪
     */
    fun prepare() {
        // Reading the property is enough to run its lazy initializer. The value itself is
        // discarded.
        mCookieManager
    }

    /**
     * Built on first access using Kotlin's default synchronized lazy, so one wrapper instance
     * serves every cookie call in this object.
     */
    private val mCookieManager: CookieManagerWrapper by lazy(YodaCookieMCookieManagerClosure2)

    const val NATIVE_USER_TOKEN_REFRESHED = "native_user_token_refreshed"

    /**
     * 异步任务操作
     */
    private var executor = NamedExecutorFactory.newExecutor("yoda_cookie", 0)

    /**
     * Cookie代理
     */
    var cookieParamProcessor = CookieParamProcessor()

    /**
     * cookie白名单
     */
    private const val YODA_COOKIE_SECURE_HOST_WHITE_LIST = "yoda_cookie_secure_host_white_list"
    /**
     * cookie黑名单
     */
    private const val YODA_COOKIE_SECURE_HOST_BLACK_LIST = "yoda_cookie_secure_host_black_list"

    /**
     * Starts empty. It becomes null when Azeroth2.switch is null at init. isHttpsOnlyHost treats
     * null as having no entries.
     */
    internal var cookieSecureWhiteList: List<String>? = ArrayList()

    internal var cookieSecureBlackList: List<String>? = ArrayList()

    /**
     * Cookie的Domain列表，当WebView为该域名的子级或相同domain时，需要设置Yoda Cookie.
     */
    private val mCookieEnableHosts: CopyOnWriteArrayList<String> by lazy(YodaCookieMCookieEnableHostsClosure2)

    /**
     * Stays null until init. Until then there are no app hosts and no degrade hosts, and lat, lon
     * and ll keys always expire.
     */
    private var mConfig: YodaCookieConfig? = null

    @Suppress("UNCHECKED_CAST")
    private fun initCookieSecureHostList() {
        // The same type is used to parse both switch lists and both observers.
        val switchType = YodaCookieInitCookieSecureHostListSwitchTypeClosure().type
        // One shared empty list is the default for both reads and both observers. When neither
        // switch has a value, both lists may refer to this same instance.
        val cookieSecure: MutableList<String> = ArrayList()

        cookieSecureWhiteList =
            Azeroth2.switch?.getValue(
                null,
                YODA_COOKIE_SECURE_HOST_WHITE_LIST,
                switchType, cookieSecure
            )
        cookieSecureBlackList =
            Azeroth2.switch?.getValue(
                null,
                YODA_COOKIE_SECURE_HOST_BLACK_LIST,
                switchType, cookieSecure
            )

        // A single listener instance is registered for both keys.
        val idcListChangeListener = YodaCookieInitCookieSecureHostListIdcListChangeListenerClosure(cookieSecure)

        // 动态更新Cookie白名单
        Azeroth2.switch?.addObserver(
            key = YODA_COOKIE_SECURE_HOST_WHITE_LIST,
            typeOfT = switchType,
            defaultValue = cookieSecure,
            listener = idcListChangeListener
        )

        // 动态更新Cookie黑名单
        Azeroth2.switch?.addObserver(
            key = YODA_COOKIE_SECURE_HOST_BLACK_LIST,
            typeOfT = switchType,
            defaultValue = cookieSecure,
            listener = idcListChangeListener
        )
    }

    @RestrictTo(value = [RestrictTo.Scope.LIBRARY_GROUP])
    fun init(config: YodaCookieConfig?) {
        // The config is stored before the blocker and secure lists are set up, so later reads of
        // mConfig see it.
        mConfig = config
        cookieParamProcessor.setCookieBlocker(config?.cookieParamBlocker)
        initCookieSecureHostList()
    }

    /**
     * 设置可同步Cookie的Domain列表
     * @param hosts
     */
    fun updateCookieHosts(hosts: List<String>?) {
        // Caller hosts and the config's app hosts are merged. A null argument contributes nothing,
        // and duplicates are left for the root-domain filter.
        val cookieHosts = ArrayList<String>()
        hosts?.apply {
            cookieHosts.addAll(this)
        }
        mConfig?.appCookieHosts?.get()?.apply {
            cookieHosts.addAll(this)
        }
        val rootDomainHosts = cookieHosts.filterRootDomainList()
        // Old domains are cleared only when the new root list is non-empty. For example, stored
        // [a.com, b.com] and new [a.com] clears b.com. An empty result skips clearing but still
        // empties the set below.
        if (rootDomainHosts.isNotEmpty()) {
            //内存中保存的是一级Domain() 当hosts只含有二级缺少一级时直接丢弃
            for (mHost in mCookieEnableHosts) {
                if (!rootDomainHosts.contains(mHost)) {
                    //如果已经有的不再匹配，清空对应cookie
                    clearHostCookie(mHost, true)
                }
            }
        }
        // Clearing and refilling are two steps. A reader in between sees an empty list and gets
        // the degrade hosts instead.
        mCookieEnableHosts.clear()
        mCookieEnableHosts.addAll(rootDomainHosts)

        notifyCookieEnableHostUpdated()
    }

    /**
     * 降级匹配API filter cookie host
     */
    fun getDegradeCookieEnableHosts(): List<String>? {
        return mConfig?.degradeCookieHosts
    }

    /**
     *  获取可同步Cookie的Domain列表
     */
    fun getCookieEnableHosts(): List<String> {
        // An empty set falls back to the config's degrade hosts, or to an empty list before init.
        // Otherwise a snapshot copy is returned.
        if (mCookieEnableHosts.isEmpty()) {
            // 动态接口更新失败, 降级匹配API filter cookie host
            return getDegradeCookieEnableHosts() ?: arrayListOf()
        }
        return mCookieEnableHosts.toList()
    }

    /**
     * 获取CookieHost
     *
     * @param url
     * @param idcLoadInfo
     * @return
     */
    fun getCookieHost(url: String?, idcLoadInfo: IDCLoadInfo?): String? {
        if (url.isNullOrEmpty()) {
            return null
        }
        // With an IDC replacement, the real load host's root domain wins if it is in the enable
        // list. If only the URL's own host matches, the real load host itself is returned, not a
        // root domain. For example, with URL host m.a.com, a.com enabled and realLoadHost
        // x.other.net, the result is x.other.net.
        if (idcLoadInfo?.isReplace.nullAsFalse()) {
            val realHost = idcLoadInfo?.realLoadHost.getRootDomainInList(getCookieEnableHosts())
            if (!realHost.isNullOrEmpty()) {
                return realHost
            }
            val rawHost = url.getHost()
            if (rawHost.isEmpty()) {
                return null
            }
            val rawRootHost = rawHost.getRootDomainInList(getCookieEnableHosts())
            if (!rawRootHost.isNullOrEmpty()) {
                return idcLoadInfo?.realLoadHost
            }
        }
        // This is the plain path, also reached when neither replaced check matched. It returns the
        // enabled root domain of the URL host, or null.
        val rawHost = url.getHost()
        if (rawHost.isEmpty()) {
            return null
        }
        return rawHost.getRootDomainInList(getCookieEnableHosts())
    }

    fun notifyUpdateCookie() {
        MessageBus.post(UpdateCookieEvent())
    }

    fun notifyRefreshCookie() {
        MessageBus.post(RefreshCookieEvent())
    }

    private fun notifyCookieEnableHostUpdated() {
        MessageBus.post(CookieEnableHostUpdatedEvent())
    }

    fun isUrlCookieEnable(url: String?): Boolean {
        // No IDC info is passed, so only the URL's own host decides.
        return getCookieHost(url, null)?.isNotEmpty() ?: false
    }

    fun registerUpdateCookieEvent(): Observable<UpdateCookieEvent> {
        return MessageBus.toObservable(UpdateCookieEvent::class.java)
    }

    fun registerRefreshCookieEvent(): Observable<RefreshCookieEvent> {
        return MessageBus.toObservable(RefreshCookieEvent::class.java)
    }

    fun setAcceptThirdPartyCookie(webView: WebView) {
        // Third-party cookies are enabled for this WebView only.
        mCookieManager.setAcceptThirdPartyCookies(webView, true)
    }

    /**
     * 清除所有Cookie
     */
    fun removeAllCookies() {
        YodaLogcat.i("yoda removeAllCookies start")
        innerRemoveAllCookie()
        YodaLogcat.i("yoda removeAllCookies finish")
    }

    /**
     * 清除Cookie
     *
     * @param async 是否异步执行
     */
    fun clearHostCookie(host: String, async: Boolean = false) {
        // Wraps the single host in a list and uses the collection overload.
        clearHostCookie(listOf(host), async)
    }


    /**
     * 清除Cookie
     * @param hosts
     * @param async 是否异步执行
     */
    fun clearHostCookie(hosts: Collection<String>, async: Boolean = false) {
        if (async) {
            // The async path returns immediately, and clearing happens later on the executor.
            executor.execute(YodaCookieClearHostCookieClosure(hosts))
        } else {
            innerClearHostCookie(hosts)
        }
    }

    /**
     * 内部清除Cookie
     * @param hosts
     */
    internal fun innerClearHostCookie(hosts: Collection<String>) {
        // Clearing writes the processor's current keys with forced expiry. Only keys present in
        // these maps now are expired, and other cookies on the host are untouched.
        val commonCookie = cookieParamProcessor.commonCookie
        val httpOnlyCookie = cookieParamProcessor.httpOnlyCookie
        val commonCookieParams = getCookieParams(commonCookie, false, true)
        val httpOnlyCookieParams = getCookieParams(httpOnlyCookie, true, true)
        YodaLogcat.i("innerClearHostCookie, hosts:" + GsonHelper.toJson(hosts) +
                ", commonCookieParams:" + GsonHelper.toJson(commonCookieParams) +
                ", " +
                "  httpOnlyCookieParams:" + GsonHelper.toJson(httpOnlyCookieParams))
        val cookieParams = ArrayList<CookieModel>()
        cookieParams.addAll(commonCookieParams)
        cookieParams.addAll(httpOnlyCookieParams)
        // Empty host strings are skipped. Each remaining host gets the same combined list.
        hosts.filter { it.isNotEmpty() }.forEach {
            innerSetHostCookie(it, cookieParams)
        }
    }

    /**
     * get cookie to host
     * @param url
     */
    fun getCookieAndSetToUrl(url: String?, async: Boolean = false): CookieSetResult {
        val cookieHost = getCookieHost(url, null)
        // A URL outside the enabled domains yields an empty result, and nothing is written.
        return if (cookieHost.isNullOrEmpty()) {
            CookieSetResult(emptyMap(), emptyMap())
        } else getCookieAndSetToHost(cookieHost, async)
    }

    /**
     * get cookie to host
     * @param host
     */
    fun getCookieAndSetToHost(host: String?, async: Boolean = false): CookieSetResult {
        return getCookieAndSetToHost(listOf(host), async)
    }

    /**
     * get cookie to host
     * @param host
     */
    fun getCookieAndSetToHost(host: Collection<String?>, async: Boolean = false): CookieSetResult {
        return if (async) {
            // The async result is always empty because nothing has been written yet. Callers
            // needing the cookie maps must use the sync path.
            executor.execute(YodaCookieGetCookieAndSetToHostClosure(host))
            CookieSetResult(emptyMap(), emptyMap())
        } else {
            innerGetCookieAndSetToHost(host)
        }
    }

    /**
     * 内部get cookie to host
     * @param urls
     */
    internal fun innerGetCookieAndSetToHost(urls: Collection<String?>): CookieSetResult {
        val commonCookie = cookieParamProcessor.commonCookie
        val httpOnlyCookie = cookieParamProcessor.httpOnlyCookie
        // forceExpire is false here. lat, lon and ll can still expire depending on config, through
        // shouldExpire.
        val commonCookieParams = getCookieParams(commonCookie, false, false)
        val httpOnlyCookieParams = getCookieParams(httpOnlyCookie, true, false)
        YodaLogcat.i("innerGetCookieAndSetToHost, urls:" + GsonHelper.toJson(urls)
                + ", commonCookieParams:" + GsonHelper.toJson(commonCookieParams))

        // Http-only cookie pairs are logged only when this switch is on.
        if (YodaSwitchHelper.printTokenEnable) {
            httpOnlyCookieParams.forEach {
                YodaLogcat.i(
                        TAG,
                        "innerGetCookieAndSetToHost, urls:${GsonHelper.toJson(urls)}, " +
                                " httpOnlyCookieParams:${it.cookiePairInfo}"
                )
            }
        }

        val cookieParams = arrayListOf<CookieModel>()
        cookieParams.addAll(commonCookieParams)
        cookieParams.addAll(httpOnlyCookieParams)
        // The filter removes null and empty entries, so the non-null assertion below holds.
        urls.filter { !it.isNullOrEmpty() }.forEach {
            innerSetHostCookie(it!!, cookieParams)
        }
        // Returns the maps read at the start, not the CookieModel list that was written.
        return CookieSetResult(commonCookie, httpOnlyCookie)
    }

    /**
     * 获取全部Common Cookie
     */
    fun getCommonCookie(): Map<String, String> {
        return cookieParamProcessor.commonCookie
    }

    /**
     * 获取全部HttpOnly Cookie
     */
    fun getHttpOnlyCookie(): Map<String, String> {
        return cookieParamProcessor.httpOnlyCookie
    }

    /**
     * get all cookie
     */
    fun getAllCookieStr(url: String?): String {
        // An empty or null URL returns without touching the cookie manager.
        if (url.isNullOrEmpty()) {
            return ""
        }
        return mCookieManager.getAllCookieStr(url)
    }

    /**
     * get cookie str for url
     */
    fun getCookieStr(url: String?): List<String> {
        if (url.isNullOrEmpty()) {
            return emptyList()
        }
        return mCookieManager.getCookieStr(url)
    }

    /**
     * get cookie pair for url
     */
    fun getCookiePair(url: String?): List<Pair<String, String>> {
        if (url.isNullOrEmpty()) {
            return emptyList()
        }
        return mCookieManager.getCookiePair(url)
    }


    /**
     * 移除对应Cookie key值的Cookie
     *
     * @param host
     * @param cookieMap
     */
    fun removeCookies(
            host: String,
            cookieMap: Map<String, String>,
            httpOnly: Boolean = false,
            async: Boolean = false
    ) {
        // Removal is a write of the same keys with forced expiry.
        val cookieParams = getCookieParams(cookieMap, httpOnly, true)
        YodaLogcat.i("removeCookies, async:" + async + " , host:" + host + ", cookieParams:" +
                GsonHelper.toJson(cookieParams))
        setCookies(host, cookieParams, async)
    }

    /**
     * 设置Cookie,key-value形式
     *
     * @param host
     * @param cookieMap key-value形式
     * @param async 是否异步执行
     */
    fun setCookies(
            host: String,
            cookieMap: Map<String, String>,
            httpOnly: Boolean = false,
            async: Boolean = false
    ) {
        // Sets with forceExpire false, so only the config-gated location keys may still come out
        // expired.
        val cookieParams = getCookieParams(cookieMap, httpOnly, false)
        YodaLogcat.i("setCookies, async:" + async + " , host:" + host + ",  cookieParams:"
                + GsonHelper.toJson(cookieParams))
        setCookies(host, cookieParams, async)
    }

    /**
     * 批量设置Cookie，自由度更高，可设置如Domain\HttpOnly\过期时间，参考{@link CookieModel}
     *
     * @param host
     * @param cookieParams
     * @param async 是否异步执行
     */
    fun setCookies(
            host: String,
            cookieParams: List<CookieModel>,
            async: Boolean = false
    ) {
        // The async branch queues the write and returns before it happens. The sync branch writes
        // immediately.
        val cookieSetResult = if (async) {
            executor.execute(YodaCookieSetCookiesClosure(host, cookieParams))
            CookieSetResult(emptyMap(), emptyMap())
        } else {
            innerSetHostCookie(host, cookieParams)
        }
    }

    /**
     * 将Cookie格式化为单条Cookie所需格式
     *
     * @param key
     * @param value
     * @param httpOnly
     * @param expireTime
     * @return
     */
    fun getCookieParam(
            key: String,
            value: String,
            httpOnly: Boolean,
            expireTime: String
    ): CookieModel {
        return CookieModel(key, value, httpOnly, expireTime)
    }

    /**
     * 设置一组key-value形式的Cookie
     *
     * @param cookieMap
     * @param httpOnly
     * @param forceExpire 是置空
     * @return
     */
    fun getCookieParams(
            cookieMap: Map<String, String>,
            httpOnly: Boolean,
            forceExpire: Boolean
    ): List<CookieModel> {
        val cookieList = arrayListOf<CookieModel>()
        for (entry in cookieMap.entries) {
            val key = entry.key
            // The elvis guards against null values that a Java-supplied map may still carry,
            // turning them into empty strings.
            val value = entry.value ?: ""
            // Entries with empty keys are dropped, so the result can be shorter than the map.
            if (key.isEmpty()) {
                continue
            }
            cookieList.add(CookieModel(key, value, httpOnly, shouldExpire(key, forceExpire)))
        }
        return cookieList
    }

    /**
     * 设置Cookie，格式化为单条Cookie所需格式
     *
     * @param key
     * @param value
     * @param httpOnly
     * @param forceExpire 是置空
     * @return
     */
    fun getCookieParam(
            key: String,
            value: String,
            httpOnly: Boolean,
            forceExpire: Boolean
    ): CookieModel {
        // Same expiry rule as getCookieParams, for a single key.
        return CookieModel(key, value, httpOnly, shouldExpire(key, forceExpire))
    }

    /**
     * 判断Cookie是否需要过期
     *
     * @param cookieKey
     * @param forceExpire
     * @return
     */
    private fun shouldExpire(cookieKey: String, forceExpire: Boolean = false): Boolean {
        // Forced expiry overrides all config checks.
        if (forceExpire) {
            //强制过期
            return true
        }
        //地理位置相关信息，配置未允许写入的情况下，置空
        if (cookieKey.equalsIgnoreCase("lat") || cookieKey.equalsIgnoreCase("lon")) {
            // Key matching ignores case. For example, key LAT with enableSetLocationToCookie
            // missing or false returns true. ll is gated separately, and any other key returns
            // false.
            if (!mConfig?.enableSetLocationToCookie?.get().nullAsFalse()) {
                return true
            }
        } else if (cookieKey.equalsIgnoreCase("ll")) {
            if (!mConfig?.enableSetLLToCookie?.get().nullAsFalse()) {
                return true
            }
        }

        return false
    }

    /**
     * 设置Host对应的Cookie
     * @param realHost
     * @param cookieParams
     */
    internal fun innerSetHostCookie(realHost: String, cookieParams: List<CookieModel>) {
        // An empty list skips the manager call entirely.
        if (cookieParams.isEmpty()) {
            return
        }
        mCookieManager.setHostCookies(realHost, cookieParams)
    }

    /**
     * 内部移除Cookie
     */
    private fun innerRemoveAllCookie() {
        mCookieManager.removeAllCookies()
    }

    /**
     * The black list is checked first, so it wins. A * entry in it makes every host false.
     * Matching is exact string equality with no subdomain logic. For example, with black [a.com]
     * and white [*], a.com is false and b.com is true.
     */
    fun isHttpsOnlyHost(host: String): Boolean {
        if (cookieSecureBlackList?.contains("*").nullAsFalse()) {
            return false
        }
        if (cookieSecureBlackList?.contains(host).nullAsFalse()) {
            return false
        }
        if (cookieSecureWhiteList?.contains("*").nullAsFalse()) {
            return true
        }
        if (cookieSecureWhiteList?.contains(host).nullAsFalse()) {
            return true
        }
        return false
    }
}
