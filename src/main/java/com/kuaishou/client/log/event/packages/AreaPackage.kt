/*
 * Holds a name and a params string, serialized as protobuf fields 1 and 2, with its constructor
 * and both properties marked by KNapi bind annotations.
 */
package com.kuaishou.client.log.event.packages

import com.kwai.kmp.napi.generator.KNapiBindClass
import com.kwai.kmp.napi.generator.KNapiBindConstruct
import com.kwai.kmp.napi.generator.KNapiBindProperty
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
@KNapiBindClass
public data class AreaPackage @KNapiBindConstruct constructor(
  @KNapiBindProperty
  @ProtoNumber(1)
  val name: String = "",
  @KNapiBindProperty
  @ProtoNumber(2)
  val params: String = ""
)
