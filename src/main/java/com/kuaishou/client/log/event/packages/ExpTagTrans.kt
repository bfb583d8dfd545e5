/*
 * Pairs the server and client tag strings in one protobuf message, with the class, constructor and
 * both properties marked with the KNapiBind annotations.
 */
package com.kuaishou.client.log.event.packages

import com.kwai.kmp.napi.generator.KNapiBindClass
import com.kwai.kmp.napi.generator.KNapiBindConstruct
import com.kwai.kmp.napi.generator.KNapiBindProperty
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

/**
 * Both fields default to empty strings, so a decoded message that lacks field 1 or 2 still builds.
 */
@Serializable
@KNapiBindClass
data class ExpTagTrans @KNapiBindConstruct constructor(
    @ProtoNumber(1)
    @KNapiBindProperty
    val serverExpTag: String = "",

    @ProtoNumber(2)
    @KNapiBindProperty
    val clientExpTag: String = ""
)
