/*
 * Holds seven string identifiers as a serializable value whose protobuf field numbers run 1 to 7.
 * Every field defaults to an empty string, so a decoded message that lacks a field yields ""
 * rather than failing.
 */
package com.kuaishou.protobuf.log

import com.kwai.kmp.napi.generator.KNapiBindClass
import com.kwai.kmp.napi.generator.KNapiBindConstruct
import com.kwai.kmp.napi.generator.KNapiBindProperty
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@KNapiBindClass
@Serializable()
data class StidContainer @KNapiBindConstruct constructor(
  @KNapiBindProperty
  @SerialName("stRecoId")
  @ProtoNumber(1)
  val stRecoId: String = "",
  @KNapiBindProperty
  @SerialName("stAdId")
  @ProtoNumber(2)
  val stAdId: String = "",
  @KNapiBindProperty
  @SerialName("stKsOrderId")
  @ProtoNumber(3)
  val stKsOrderId: String = "",
  @KNapiBindProperty
  @SerialName("stSsid")
  @ProtoNumber(4)
  val stSsid: String = "",
  @KNapiBindProperty
  @SerialName("stPushId")
  @ProtoNumber(5)
  val stPushId: String = "",
  @KNapiBindProperty
  @SerialName("stDplinkId")
  @ProtoNumber(6)
  val stDplinkId: String = "",
  @KNapiBindProperty
  @SerialName("stRecoStgyId")
  @ProtoNumber(7)
  val stRecoStgyId: String = "",
) {
  /**
   * Passes an empty string for all seven fields, which gives the same result as the primary
   * constructor's defaults, but as its own constructor marked for binding.
   */
  @KNapiBindConstruct constructor() : this("", "", "", "", "", "", "")
}
