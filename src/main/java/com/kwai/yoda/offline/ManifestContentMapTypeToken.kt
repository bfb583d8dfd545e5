/*
 * Gson TypeToken that keeps the generic Map<String, ManifestContentParam> type for parsing.
 */
package com.kwai.yoda.offline

import com.kwai.yoda.offline.model.ManifestContentParam
import com.google.gson.reflect.TypeToken

internal class ManifestContentMapTypeToken :
    TypeToken<Map<String, ManifestContentParam>>()
