/*
 * Resource-list item whose "inlineContent" JSON field is parsed as BridgeAuthContent.
 */
package com.kwai.yoda.kernel.api.resourceList

import com.google.gson.annotations.SerializedName

class BridgeAuthConfigItem : EkkoConfigItem() {
  @SerializedName("inlineContent")
  @JvmField
  var inlineContent: BridgeAuthContent? = null
}
