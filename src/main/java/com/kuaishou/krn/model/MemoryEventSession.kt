package com.kuaishou.krn.model

import com.google.gson.annotations.SerializedName
import com.kuaishou.krn.apm.MemoryEvent
import com.kuaishou.krn.log.model.KrnLogCommonParams

/**
 * The memory of one page's load (KrnBundleLoadInfo), stage by stage, reported as one event:
 * entering KRN, the bridge up, the bundle's run started and ended, the first screen, and the page
 * going to the background.
 */
class MemoryEventSession(
  @JvmField @SerializedName("bundleId") var bundleId: String,
  @JvmField @SerializedName("loadType") val loadType: String
) {
  @JvmField @SerializedName("entryMemory") var entryMemory: MemoryEvent? = null
  @JvmField @SerializedName("initMemory") var initMemory: MemoryEvent? = null
  @JvmField @SerializedName("startRunMemory") var startRunMemory: MemoryEvent? = null
  @JvmField @SerializedName("endRunMemory") var endRunMemory: MemoryEvent? = null
  @JvmField @SerializedName("contentAppearedMemory") var contentAppearedMemory: MemoryEvent? = null
  @JvmField @SerializedName("onPauseMemory") var onPauseMemory: MemoryEvent? = null
  @JvmField @SerializedName("commonParams") var krnLogCommonParams: KrnLogCommonParams? = null
}

fun setBundleId(session: MemoryEventSession?, bundleId: String?) {
  if (session != null && bundleId != null) {
    session.bundleId = bundleId
  }
}

/** Every stage up to the bundle's run was measured, for a named bundle. */
fun isValid(session: MemoryEventSession): Boolean =
  session.bundleId.isNotEmpty() && session.entryMemory != null && session.initMemory != null &&
    session.startRunMemory != null && session.endRunMemory != null
