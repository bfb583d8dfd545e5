/*
 * Holds one snapshot of instance counts and thread counts, which Gson serializes under the
 * SerializedName keys, and every snapshot also carries a process-wide session id. Only the
 * constructor properties take part in the generated equals and copy, so reason and the session id
 * are ignored when snapshots are compared or copied.
 */
package com.kuaishou.krn.instance.log

import com.google.gson.annotations.SerializedName
import com.kwai.robust.PatchProxy
import java.util.UUID

internal data class KrnReactInstanceLogParams(
  @SerializedName("totalCount")
  var totalCount: Int = 0,
  @SerializedName("idleCount")
  var idleCount: Int = 0,
  @SerializedName("loadingCount")
  var loadingCount: Int = 0,
  @SerializedName("readyCount")
  var readyCount: Int = 0,
  @SerializedName("businessLoadingCount")
  var businessLoadingCount: Int = 0,
  @SerializedName("dirtyCount")
  var dirtyCount: Int = 0,
  @SerializedName("dirtyDetail")
  var dirtyDetail: MutableList<String> = mutableListOf(),
  @SerializedName("isDevelopMode")
  var isDevelopMode: Boolean = false,
  @SerializedName("preloadCount")
  var preloadCount: Int = 0,
  @SerializedName("activeRIMCount")
  var activeRIMCount: Int = 0,
  @SerializedName("jsThreadCount")
  var jsThreadCount: Int = 0,
  @SerializedName("moduleThreadCount")
  var nativeModuleThreadCount: Int = 0,
) {
  @SerializedName("reason")
  var reason: String = ""
    set(value) {
      if (PatchProxy.applyVoidOneRefs(value, this, KrnReactInstanceLogParams::class.java, "1")) return
      field = value
    }

  @SerializedName("appSessionId")
  private val mAppSessionId = Companion.SESSION_ID

  companion object {
    /**
     * Created once when the companion is first loaded, so every snapshot in the process shares the
     * same value.
     */
    val SESSION_ID = UUID.randomUUID().toString()
  }
}
