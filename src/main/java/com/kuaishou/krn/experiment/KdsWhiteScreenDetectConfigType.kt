/*
 * Lets Gson recover the full KrnWsdConfig type when deserializing configuration.
 */
package com.kuaishou.krn.experiment

import com.kuaishou.krn.apm.wsd.KrnWsdConfig

import com.google.gson.reflect.TypeToken as a_2

/**
 * Subclassing TypeToken keeps the type argument readable at runtime through reflection.
 */
internal class KdsWhiteScreenDetectConfigType : a_2<KrnWsdConfig>()
