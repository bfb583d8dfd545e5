package com.kuaishou.krn.instance

import com.kuaishou.krn.instance.manager.ReactInstanceParams
import com.kuaishou.krn.model.BundleMeta
import com.kuaishou.krn.storage.KrnDebugStorage

/**
 * Whether a page may run in an engine that another page of its bundle already runs: when the page
 * forces it (its link's "forceShareEngine"), when the bundle's publisher allows it (BundleMeta's
 * shareEngine), or when the debug switch forces sharing for every page.
 */
object KrnShareEngineUtils {

  @JvmStatic
  fun isShareEngineEnabled(params: ReactInstanceParams, bundleMeta: BundleMeta?): Boolean {
    return isShareEngineEnabled(params.forceShareEngine, bundleMeta)
  }

  @JvmStatic
  fun isShareEngineEnabled(forceShareEngine: Boolean, bundleMeta: BundleMeta?): Boolean {
    return forceShareEngine
        || bundleMeta?.shareEngine == true
        || KrnDebugStorage.get().isForceShareEngineEnabled
  }
}
