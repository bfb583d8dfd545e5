/*
 * Holds a storage entry's key, value, source type and namespace; the constructor fills the fields
 * directly, bypassing the setters, while each later assignment first goes through
 * PatchProxy.applyVoidOneRefs.
 */
package com.kwai.kds.watermark

import com.kwai.robust.PatchProxy

class KrnDebugStorageInfo(
  key: String,
  value: String,
  source: KrnStorageSourceType,
  namespace: String,
) {
  var storageKey: String = key
    set(value) {
      // A true result drops the new value and keeps the old one; each setter passes its own id,
      // "1" to "4".
      if (PatchProxy.applyVoidOneRefs(value, this, KrnDebugStorageInfo::class.java, "1")) {
        return
      }
      field = value
    }
  var storageValue: String = value
    set(value) {
      if (PatchProxy.applyVoidOneRefs(value, this, KrnDebugStorageInfo::class.java, "2")) {
        return
      }
      field = value
    }
  var storageSource: KrnStorageSourceType = source
    set(value) {
      if (PatchProxy.applyVoidOneRefs(value, this, KrnDebugStorageInfo::class.java, "3")) {
        return
      }
      field = value
    }
  var storageNamespace: String = namespace
    set(value) {
      if (PatchProxy.applyVoidOneRefs(value, this, KrnDebugStorageInfo::class.java, "4")) {
        return
      }
      field = value
    }

}
