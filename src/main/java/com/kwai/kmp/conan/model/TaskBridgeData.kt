package com.kwai.kmp.conan.model

import com.kwai.kmp.napi.generator.KNapiBindClass
import com.kwai.kmp.napi.generator.KNapiBindProperty

/**
 * A task event as it crosses to the app's conan reporter: the encoded TaskEvent.
 */
@KNapiBindClass
public class TaskBridgeData(

    @KNapiBindProperty
    var taskByteArray: ByteArray? = null
)
