/*
 * Registers offline package resources with the web kernel extension per hyId and keeps a
 * process-wide concurrent set of the hyIds currently registered. injectHyIds calls injectHyId for
 * each id, which loads match info, builds resource entries that point into the package folder,
 * hands them to KsWebExtensionStatics and then registers a domain map. An id already in the set
 * skips resource registration but still gets its domain map refreshed. updateHyId re-injects only
 * ids that are already registered, and removeHyId unregisters an id and drops it from the set.
 */
package com.kwai.yoda.cache.offline

import com.kuaishou.webkit.extension.KsWebExtensionStatics
import com.kwai.middleware.skywalker.ext.nullAsFalse
import com.kwai.yoda.Yoda
import com.kwai.yoda.helper.YodaSwitchHelper
import com.kwai.yoda.kernel.idc.IDCLoadInfo
import com.kwai.yoda.offline.OfflinePackageHandler
import com.kwai.yoda.offline.model.ManifestContentParam
import com.kwai.yoda.store.db.offline.OfflinePackageMatchInfoDB
import com.kwai.yoda.kernel.debug.YodaLogcat
import java.util.concurrent.CopyOnWriteArraySet

public class OfflineInjector  {
  public companion object {
    const val TAG: String  = "OfflineInjector"
    /**
     * An id is added only after the kernel accepts its resources and is dropped in removeHyId, so
     * membership means currently registered.
     */
    private val injectedHyIds: CopyOnWriteArraySet<String> = CopyOnWriteArraySet()

    private fun hasInjectBefore(hyId: String): Boolean {
      return injectedHyIds.contains(hyId)
    }
    
    private fun getHyIdResources(matchInfo: OfflinePackageMatchInfoDB): MutableList<KsWebExtensionStatics.OfflineResource>? {
      // With the UDE top-N switch on, an invalid package, or a missing handler through
      // nullAsFalse, yields null.
      if (YodaSwitchHelper.udeConfig.useUDETopN()) {
        if (!Yoda.get().offlinePackageHandler?.isOfflinePackageValid(matchInfo.hyId).nullAsFalse()) {
          return null
        }
      }
      val hyId: String  = matchInfo.hyId
      val packageDir: java.io.File?  = OfflinePackageHandler.getPackageFileFolder(hyId)
      if ((packageDir == null || !packageDir.exists())) {
        return null
      }
      val absPackageDir: String  = packageDir.absolutePath
      val resourceList: kotlin.collections.MutableList<KsWebExtensionStatics.OfflineResource>  = mutableListOf()
      matchInfo.contentMap.forEach { 
        (key: String, item: ManifestContentParam) ->
        // Strip trailing path separators from the resource key
        val url: String  = key.trimEnd(java.io.File.separatorChar)
        // The local path is the package folder, a separator, then the trimmed key; key "js/a.js/"
        // gives url "js/a.js" and path "<dir>/js/a.js".
        resourceList.add(KsWebExtensionStatics.OfflineResource(url, "${absPackageDir}${java.io.File.separatorChar}$url", item.contentType, "", hyId, item.alias, item.headerMap)) 
      }
      return resourceList
    }
    
    private fun injectHyId(hyId: String, idcLoadInfo: IDCLoadInfo?): Boolean {
      val matchInfo: OfflinePackageMatchInfoDB  = Yoda.get().offlinePackageHandler?.getMatchInfo(hyId) ?: return false
      // Repeat calls return true and only re-register the domain map, so new IDC info updates host
      // mapping without adding resources again.
      if (hasInjectBefore(hyId)) {
        YodaLogcat.i(TAG, "injectHyId, inject before, hyId:$hyId")
        addOfflineResourceDomainMap(hyId, idcLoadInfo, matchInfo.domainFileMap)
        return true
      }
      val resources: MutableList<KsWebExtensionStatics.OfflineResource>?  = getHyIdResources(matchInfo)
      if (((resources == null) || resources.isEmpty())) {
        return false
      }
      val result: Boolean  = KsWebExtensionStatics.addOfflineResources(hyId, resources)
      YodaLogcat.i(TAG, "injectHyIds, hyId:$hyId, result: $result")
      if (!result) {
        return false
      }
      // Recorded only on kernel success, so a failed id can be retried by a later call.
      injectedHyIds.add(hyId)
      addOfflineResourceDomainMap(hyId, idcLoadInfo, matchInfo.domainFileMap)
      return true
    }
    
    private fun addOfflineResourceDomainMap(
        hyId: String, idcLoadInfo: IDCLoadInfo?, domainMap: Map<String, String>): Unit {
      // Uses the package's own map unless IDC replaced the host and both realLoadUrl and
      // originalHost are set; then a copy gets one extra realLoadUrl to originalHost entry,
      // leaving domainMap unchanged.
      if (((idcLoadInfo == null) || (!idcLoadInfo.isReplace) || idcLoadInfo.realLoadUrl.isNullOrEmpty() || idcLoadInfo.originalHost.isNullOrEmpty())) {
        KsWebExtensionStatics.addOfflineResourceDomainMap(hyId, domainMap)
      } else {
        val newMap: MutableMap<String, String>  = domainMap.toMutableMap()
        newMap.put(idcLoadInfo.realLoadUrl ?: "", idcLoadInfo.originalHost ?: "")
        KsWebExtensionStatics.addOfflineResourceDomainMap(hyId, newMap)
      }
    }
    
    /**
     * Returns null for null or empty input, otherwise the ids injectHyId accepted, in input order.
     */
    fun injectHyIds(hyIds: MutableList<String>?, idcLoadInfo: IDCLoadInfo?): MutableList<String>? {
      YodaLogcat.i(TAG, "injectHyIds, hyIds:$hyIds")
      if ((hyIds == null) || hyIds.isEmpty()) {
        return null
      }
      val injectedList: kotlin.collections.MutableList<String>  = mutableListOf()
      hyIds.forEach { 
        if (injectHyId(it, idcLoadInfo)) {
          injectedList.add(it) 
        }
      }
      return injectedList
    }
    
    fun updateHyId(hyId: String): Unit {
      try {
        if (!injectedHyIds.contains(hyId)) {
          return 
        }
        // Removing first clears the set entry, so injectHyId rebuilds resources from current match
        // info; with null IDC info only the package domain map is registered.
        removeHyId(hyId)
        injectHyId(hyId, null)
      } catch (e: java.lang.Exception) {
        YodaLogcat.i(TAG, "updateHyId error:${e.message}")
      }
    }
    
    fun removeHyIds(hyIds: List<String>?): Unit {
      hyIds?.forEach { 
        removeHyId(it) 
      }
    }
    
    fun removeHyId(hyId: String): Unit {
      try {
        if (!injectedHyIds.contains(hyId)) {
          return 
        }
        // The set entry is dropped whatever the kernel returns; if the call throws, the error is
        // logged and the entry stays.
        val result: Boolean  = KsWebExtensionStatics.removeOfflineResources(hyId)
        YodaLogcat.i(TAG, "removeOffline hyId:$hyId, result:$result")
        injectedHyIds.remove(hyId)
      } catch (e: java.lang.Exception) {
        YodaLogcat.e(TAG, "removeOffline error:${e.message}")
      }
    }
  }
}
