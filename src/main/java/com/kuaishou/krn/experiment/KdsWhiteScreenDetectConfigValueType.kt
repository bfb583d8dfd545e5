/*
 * Gson type token whose type lets getValue parse KrnWsdConfig values.
 */
package com.kuaishou.krn.experiment

import com.kuaishou.krn.apm.wsd.KrnWsdConfig
import com.google.gson.reflect.TypeToken as TypeReference

class KdsWhiteScreenDetectConfigValueType : TypeReference<KrnWsdConfig>()
