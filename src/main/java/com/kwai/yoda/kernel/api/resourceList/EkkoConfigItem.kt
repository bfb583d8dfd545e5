/*
 * Serializable Gson base model for resource-list items, whose fields stay null when their JSON key
 * is absent. Subclasses add the typed payload, as BridgeAuthConfigItem does with inlineContent.
 */
package com.kwai.yoda.kernel.api.resourceList

import com.google.gson.annotations.SerializedName

import java.io.Serializable

open class EkkoConfigItem : Serializable {
  /**
   * deliveryMode, contentType and operation are plain strings. Nothing here limits them to the
   * constants declared in DeliveryMode, ContentType or Operation.
   */
  @SerializedName("deliveryMode")
  @JvmField
  var deliveryMode: String? = null

  @SerializedName("contentType")
  @JvmField
  var contentType: String? = null

  @SerializedName("downloadContent")
  @JvmField
  var downloadContent: String? = null

  @SerializedName("operation")
  @JvmField
  var operation: String? = null

  @SerializedName("resourceId")
  @JvmField
  var resourceId: String? = null

  @SerializedName("createTime")
  @JvmField
  var createTime: Long? = null

  @SerializedName("updateTime")
  @JvmField
  var updateTime: Long? = null

  @SerializedName("lastSyncTime")
  @JvmField
  var lastSyncTime: Long? = null

  @SerializedName("versionName")
  @JvmField
  var versionName: String? = null

  @SerializedName("versionCode")
  @JvmField
  var versionCode: Int? = null

  @SerializedName("reason")
  @JvmField
  var reason: String? = null
}
