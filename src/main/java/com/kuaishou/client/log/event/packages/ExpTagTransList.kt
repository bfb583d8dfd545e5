/*
 * Holds a list of ExpTagTrans entries as protobuf field 1, exposed to native code through the
 * KNapi bindings; a missing field decodes as an empty list.
 */
package com.kuaishou.client.log.event.packages

import com.kwai.kmp.napi.generator.KNapiBindClass
import com.kwai.kmp.napi.generator.KNapiBindConstruct
import com.kwai.kmp.napi.generator.KNapiBindProperty
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
@KNapiBindClass
public data class ExpTagTransList @KNapiBindConstruct constructor(
  @KNapiBindProperty
  @ProtoNumber(1) val expTagTrans: List<ExpTagTrans> = emptyList() // Tag = 1 ExpTagTrans 实验tag信息
)
