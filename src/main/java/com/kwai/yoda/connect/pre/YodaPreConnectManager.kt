/*
 * Sends kernel pre-connect and DNS pre-resolve requests for the hosts listed on an XCacheInfo
 * task, skipping hosts already handled for that task. ksPreConnectOrDNSResolve filters each list
 * through prepareHosts and passes what remains to the matching kernel call. That call records its
 * result and, on success, adds the hosts to the task's pre-connected or resolved set. Start and
 * end times are stamped only on a task's first request.
 */
package com.kwai.yoda.connect.pre

import com.kuaishou.webkit.extension.KsWebExtensionStatics
import com.kwai.yoda.session.logger.webviewload.XCacheInfo
import com.kwai.yoda.kernel.helper.GsonHelper
import com.kwai.yoda.kernel.debug.YodaLogcat
import java.util.concurrent.CopyOnWriteArraySet

/**
 * 负责页面的预连接逻辑
 */
public object YodaPreConnectManager {
  private const val TAG: String  = "YodaPreConnectManager"
  /**
   * Set to true on every ksPreConnectOrDNSResolve call, before filtering, even when no host is
   * sent.
   */
  public var ksPreConnectBefore: Boolean = false

  private fun prepareHosts(prepareHosts: CopyOnWriteArraySet<String>?, prepareTask: XCacheInfo): MutableList<String>? {
    if ((prepareHosts == null) || prepareHosts.isEmpty()) {
      return null
    }
    val resultList: kotlin.collections.MutableList<String>  = mutableListOf()
    prepareHosts.forEach { 
      // A host in either done-set is skipped, so a pre-connected host is not also DNS-resolved;
      // hosts {a, b} with a already connected give [b].
      if ((prepareTask.ksPreConnectHostList?.contains(it) ?: false)) {
        return@forEach
      }
      if ((prepareTask.ksResolveDNSHostList?.contains(it) ?: false)) {
        return@forEach
      }
      resultList.add(it) 
    }
    return resultList
  }
  
  private fun ksPreConnectUrl(
      prepareUrls: MutableList<String>, prepareTask: XCacheInfo, isFirstReq: Boolean): Unit {
    if (isFirstReq) {
      prepareTask.ksPreConnectSt = System.currentTimeMillis()
    }
    // The timestamps bracket only this kernel call.
    val result: Boolean  = KsWebExtensionStatics.startPreconnectUrl(prepareUrls)
    if (isFirstReq) {
      prepareTask.ksPreConnectEt = System.currentTimeMillis()
    }
    // Overwritten on each call, so when both calls run it holds the DNS result.
    prepareTask.ksPreConnectResult = result
    YodaLogcat.d(TAG, "ksPreConnectUrl ${GsonHelper.toJson(prepareUrls)}, result:$result")
    if (result) {
      if (prepareTask.ksPreConnectHostList == null) {
        prepareTask.ksPreConnectHostList = java.util.concurrent.CopyOnWriteArraySet()
      }
      prepareTask.ksPreConnectHostList!!.addAll(prepareUrls)
    }
  }
  
  private fun ksDNSResolveUrls(
      prepareUrls: MutableList<String>, prepareTask: XCacheInfo, isFirstReq: Boolean): Unit {
    if (isFirstReq) {
      prepareTask.ksPreConnectSt = System.currentTimeMillis()
    }
    val result: Boolean  = KsWebExtensionStatics.startPreResolveUrls(prepareUrls)
    if (isFirstReq) {
      prepareTask.ksPreConnectEt = System.currentTimeMillis()
    }
    prepareTask.ksPreConnectResult = result
    YodaLogcat.d(TAG, "ksDNSResolveUrls ${GsonHelper.toJson(prepareUrls)}, result:$result")
    if (result) {
      if (prepareTask.ksResolveDNSHostList == null) {
        prepareTask.ksResolveDNSHostList = java.util.concurrent.CopyOnWriteArraySet()
      }
      prepareTask.ksResolveDNSHostList!!.addAll(prepareUrls)
    }
  }
  
  fun ksPreConnectOrDNSResolve(prepareTask: XCacheInfo): Unit {
    YodaLogcat.d(TAG, "ksPreConnectOrDNSResolve start, preconnetHosts: ${GsonHelper.toJson(prepareTask.prepareConnectHostList)}, dnsHost:${GsonHelper.toJson(prepareTask.prepareDNSHostList)}")
    // True only while neither done-set holds a host; both calls share this flag, so when both run,
    // the DNS call overwrites the pre-connect start and end times.
    val isFirstReq: Boolean  = (prepareTask.ksPreConnectHostList.isNullOrEmpty() && prepareTask.ksResolveDNSHostList.isNullOrEmpty())
    ksPreConnectBefore = true
    prepareHosts(prepareTask.prepareConnectHostList, prepareTask)?.let { 
      if (it.isNotEmpty()) {
        ksPreConnectUrl(it, prepareTask, isFirstReq) 
      }
    }
    prepareHosts(prepareTask.prepareDNSHostList, prepareTask)?.let { 
      if (it.isNotEmpty()) {
        ksDNSResolveUrls(it, prepareTask, isFirstReq) 
      }
    }
  }
}
