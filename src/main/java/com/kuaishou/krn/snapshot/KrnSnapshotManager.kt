package com.kuaishou.krn.snapshot

import com.facebook.react.config.KrnRuntimeConfig
import com.kuaishou.krn.instance.BaseJsExecutorType
import com.kuaishou.krn.logcat.KrnLog

/**
 * KRN's JS snapshots: a core engine's heap saved after start, so that the next cold start of the
 * engine type can begin from it (used only while the switch KdsEnableSnapshot_v1 turns
 * KrnRuntimeConfig.useSnapshot on). Saving and validating a snapshot is the JS engine's own work;
 * the engine here is the native-boundary stand-in (stubs/), which keeps no heap, so each call
 * states whether a snapshot was asked for and finds none.
 */
object KrnSnapshotManager {
  private const val TAG = "KrnSnapshotManager"

  /** Saves the core engines' snapshot, when snapshots are used. */
  @JvmStatic
  fun snapshot() {
    if (!KrnRuntimeConfig.useSnapshot) {
      return
    }
    KrnLog.i("$TAG: the JS engine keeps no heap to save")
  }

  /** Reads and validates the engine type's saved snapshot ahead of its first use. */
  @JvmStatic
  fun preAsyncGetValidatedSnapshotCache(type: BaseJsExecutorType.Type) {
    if (!KrnRuntimeConfig.useSnapshot) {
      return
    }
    KrnLog.i("$TAG: no saved snapshot for $type")
  }
}
