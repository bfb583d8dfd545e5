/*
 * Captures List<String> as a Gson type token for parsing JSON string arrays.
 */
package com.kwai.performance.fluency.dynamic.disk.common

import com.google.gson.reflect.TypeToken

class DDCSwitchConfigManagerHookWhiteRegexTypeClosure : TypeToken<List<String>>()
