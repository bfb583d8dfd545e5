package com.kwai.yoda.session.logger.webviewload

import com.google.gson.annotations.SerializedName
import com.kwai.yoda.offline.model.MatchedResult
import com.kwai.yoda.session.logger.SessionLogger
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CopyOnWriteArraySet

/**
 * What the web cache prepared for a page before it loaded: the offline resources handed to the
 * kernel to inject ("blink") or kept in memory, their code caches, and the hosts connected to or
 * resolved ahead. The prepare* calls sum that up just before the page's load info is reported.
 */
class XCacheInfo {
    @SerializedName("blink_support")
    var blinkSupport: Boolean? = null

    @SerializedName("memory_injected")
    var memoryInjected: Boolean? = null

    /** Resources matched for the kernel to inject. */
    @Transient
    val waitInjectBlinkList: MutableList<MatchedResult> = CopyOnWriteArrayList()

    /** Resources matched and kept in memory for the page's requests. */
    @Transient
    val pendingMatchResults: MutableList<MatchedResult> = CopyOnWriteArrayList()

    @SerializedName("pre_connect_urls")
    val preConnectUrls: MutableSet<String> = CopyOnWriteArraySet()

    @SerializedName("prepare_connect_hosts")
    val prepareConnectHostList: MutableSet<String> = CopyOnWriteArraySet()

    @SerializedName("prepare_dns_hosts")
    val prepareDNSHostList: MutableSet<String> = CopyOnWriteArraySet()

    @SerializedName("ks_pre_connect_hosts")
    var ksPreConnectHostList: MutableSet<String>? = null

    @SerializedName("ks_resolve_dns_hosts")
    var ksResolveDNSHostList: MutableSet<String>? = null

    @SerializedName("ks_pre_connect_st")
    var ksPreConnectSt: Long? = null

    @SerializedName("ks_pre_connect_et")
    var ksPreConnectEt: Long? = null

    @SerializedName("ks_pre_connect_result")
    var ksPreConnectResult: Boolean? = null

    @SerializedName("injected_resource_urls")
    var injectedResourceUrls: List<String?>? = null

    @SerializedName("code_cache_count")
    var codeCacheCount: Int? = null

    @SerializedName("code_cache_error_msgs")
    var codeCacheErrorMsgs: List<String>? = null

    @SerializedName("pre_connect_cost")
    var preConnectCost: Long? = null

    private fun matchedResults(): List<MatchedResult> = waitInjectBlinkList + pendingMatchResults

    /** The URLs of every resource that was matched for the page, in the order they were matched. */
    fun prepareBlinkInfo(logger: SessionLogger) {
        val urls = LinkedHashSet<String?>()
        matchedResults().forEach { urls.addAll(it.needInjectUrls) }
        injectedResourceUrls = if (urls.isEmpty()) null else urls.toList()
    }

    /** How many matched resources came with a code cache, and why the others did not. */
    fun prepareCodeCacheInfo(logger: SessionLogger) {
        val results = matchedResults()
        if (results.isEmpty()) return
        codeCacheCount = results.count { it.codeCacheDatas != null }
        codeCacheErrorMsgs = results.mapNotNull { it.codeCacheErrorMsg }.distinct().takeIf { it.isNotEmpty() }
    }

    /** How long connecting and resolving ahead took, when it ran. */
    fun preparePreConnectInfo(logger: SessionLogger) {
        val start = ksPreConnectSt ?: return
        val end = ksPreConnectEt ?: return
        preConnectCost = end - start
    }
}
