package com.kwai.kmp.conan.model

import com.kwai.kmp.napi.generator.KNapiBindClass
import com.kwai.kmp.napi.generator.KNapiBindProperty

/**
 * A stat event as it crosses to the app's conan reporter: the encoded StatPackage and the page,
 * common params and feed context it was logged under.
 */
@KNapiBindClass
public class StatBridgeData(

    @KNapiBindProperty
    var logPage: LogPage? = null,

    @KNapiBindProperty
    var statByteArray: ByteArray? = null,

    @KNapiBindProperty
    var commonParams: CommonParams? = null,

    @KNapiBindProperty
    var feedLogCtx: FeedLogCtx? = null
)
