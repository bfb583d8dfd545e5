/*
 * Holds one render node's memory data with a Gson name for each field. The three string setters
 * let PatchProxy intercept a write, and then the field keeps its old value.
 */
package com.kuaishou.krn.profile

import com.google.gson.annotations.SerializedName
import com.kwai.robust.PatchProxy

open class RenderNodeMemoryInfo {
  /**
   * Unlike the string fields, pss and tagId have plain setters with no PatchProxy check.
   */
  @SerializedName("pss")
  var pss = 0L

  @SerializedName("tagId")
  var tagId = 0

  @SerializedName("viewManagerName")
  var viewManagerName = ""
    set(value) {
      if (PatchProxy.applyVoidOneRefs(value, this, RenderNodeMemoryInfo::class.java, "1")) {
        return
      }
      field = value
    }

  @SerializedName("props")
  var props = ""
    set(value) {
      if (PatchProxy.applyVoidOneRefs(value, this, RenderNodeMemoryInfo::class.java, "2")) {
        return
      }
      field = value
    }

  @SerializedName("screenShot")
  var screenShot = ""
    set(value) {
      if (PatchProxy.applyVoidOneRefs(value, this, RenderNodeMemoryInfo::class.java, "3")) {
        return
      }
      field = value
    }
}
